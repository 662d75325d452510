/*
 * Shows a one-column grid of choices for one language type and reports the chosen entry to
 * ProfileFragment. The "Lang_type" argument picks the list: 0 app languages, 1 audio, 2 subtitles,
 * each from AppCommonMethod. The entry equal to the saved preference for that type is preselected.
 * onAttach finds ProfileFragment by tag, then onCreate sets the click listener and builds the
 * grid, so arguments must already be present. A click stores the index, reports it with the type
 * and logs an event, and that index is reapplied when the fragment is shown again or
 * onCalendarClosed is called.
 */
package com.dalbenix.sott.ui.profile.languagesettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.kaltura.client.types.Asset
import com.dalbenix.sott.LanguageGridPresentor
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardpresenter.CalendarGridPresenter
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.ui.profile.ProfileFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants

class LanguageVerticalGridFragment : VerticalGridSupportFragment(), OnItemViewClickedListener,
    OnItemViewSelectedListener {

    private var asset: Asset? = null
    private lateinit var mAdapter: ArrayObjectAdapter
    private lateinit var mcontext: Context
    /**
     * 0 app, 1 audio, 2 subtitle; -1 until setupFragment reads the argument.
     */
    private var langugaeType = -1
    /**
     * Index in mAdapter of the chosen language; stays -1 when the saved value is not in the list,
     * since indexOf returns -1.
     */
    private var selectedLanguage = -1
    /**
     * Set only if a fragment tagged "ProfileFragment" exists at attach time; onItemClicked needs
     * it.
     */
    private lateinit var profileFragment: ProfileFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEventListeners()
        setupFragment()
    }

    override fun onAttach(context: Context) {
        mcontext = context
        super.onAttach(context)
        when {
            parentFragmentManager.findFragmentByTag("ProfileFragment") != null -> {
                profileFragment =
                    parentFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment
            }
            else -> LogUtils.e("LANGUAGE_FRAG", "not added")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The theme is applied to the inflater's context before the grid layout is inflated, so
        // its views are styled with MyMaterialTheme.
        inflater.context.setTheme(R.style.MyMaterialTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requestFocus()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupFragment() {
        val gridPresenter =
            LanguageGridPresentor()
        // NUM_COLUMNS is 1, so the grid behaves as a single vertical list.
        gridPresenter.numberOfColumns = NUM_COLUMNS
        gridPresenter.setShadowEnabled(false)
        setGridPresenter(gridPresenter)
        gridPresenter.onItemViewSelectedListener = this
        mAdapter = ArrayObjectAdapter(CalendarGridPresenter(false))
        val type = arguments?.getInt("Lang_type", -1)
        // With no arguments the !! throws; a missing "Lang_type" key yields -1, so no branch below
        // adds items.
        langugaeType = type!!
        if (langugaeType == 0) {
            mAdapter.addAll(0, AppCommonMethod.getAppLang())
            // indexOf matches by equals, so the saved string must equal one item exactly; if it
            // equals the third item, selectedLanguage becomes 2.
            selectedLanguage = mAdapter.indexOf(
                SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_APP_LANGUAGE)
            )
        } else if (langugaeType == 1) {
            mAdapter.addAll(0, AppCommonMethod.getAudio())
            selectedLanguage = mAdapter.indexOf(
                SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_AUDIO_LANGUAGE)
            )
        } else if (langugaeType == 2) {
            mAdapter.addAll(0, AppCommonMethod.getSubtitle())
            selectedLanguage = mAdapter.indexOf(
                SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_SUBTITLE_LANGUAGE)
            )
        }
        adapter = mAdapter
        setSelectedPosition(selectedLanguage)
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, contentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // indexOf returns the first equal item, and the same index goes to ProfileFragment
        // together with langugaeType.
        selectedLanguage = mAdapter.indexOf(contentItem)
        profileFragment.onLangugaeSelected(mAdapter.indexOf(contentItem), langugaeType)
        // The second value is the settings title at index langugaeType, so the type must be a
        // valid index into language_settings_titles.
        FirebaseEventManager.selectLanguageEvent(
            contentItem.toString(),
            resources.getStringArray(R.array.language_settings_titles)[langugaeType].toString()
        )
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each time the fragment becomes visible again, the highlight returns to the last chosen
        // index.
        if (!hidden) {
           setSelectedPosition(selectedLanguage)
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Reapplies the stored selection, the same way as when the fragment becomes visible.
     */
    fun onCalendarClosed() {
        setSelectedPosition(selectedLanguage)
    }

    companion object {
        private const val NUM_COLUMNS = 1
    }
}
