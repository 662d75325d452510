/*
 * Shows the language settings list and passes row clicks up to the parent fragment. onAttach must
 * run first: it stores the host Activity and casts parentFragment to LangugaeFragmentInteraction,
 * and both setAdapter and onItemClick depend on them. onViewCreated fills the list, giving each
 * known setting row the language currently saved under its preference key as its subtitle, and
 * updateData rebuilds it the same way. A click forwards the row position to the parent and logs an
 * analytics event named by the row's title.
 */
package com.dalbenix.sott.ui.profile.languagesettings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentLanguageSettingsBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants

class LanguageSettingsFragment : Fragment(), AdapterView.OnItemClickListener {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var mactivity: Activity
    private lateinit var mcontext: Context
    private lateinit var langugaeFragmentInteraction: LangugaeFragmentInteraction
    private lateinit var binding: FragmentLanguageSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // param1 and param2 come from the Bundle that newInstance fills; a missing key leaves them
        // null.
        if (arguments != null) {
            param1 = arguments?.getString(ARG_PARAM1)
            param2 = arguments?.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_language_settings, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter(0)
        binding.languagesettingList.requestFocus()
    }

    private fun setAdapter(position: Int) {
        val langsLabel =
            resources.getStringArray(R.array.language_settings_titles)
        val description = resources.getStringArray(R.array.language_titles)

        // Walks the titles by index: a title equal to the app language, audio language or subtitle
        // string gets the saved language for that key as its description, and any other title
        // keeps its default text from language_titles. Example: if the second title equals the
        // audiolanguage string, description[1] becomes the stored audio language.
        try {
            var pos = 0
            for (lang in langsLabel) {
                if (langsLabel.isNotEmpty()) {
                    if (langsLabel[pos] == resources.getString(R.string.app_language)) {
                        // description is indexed by title position, so language_titles needs at
                        // least as many entries as language_settings_titles.
                        description[pos] = updateLanguage(AppConstants.DEFAULT_APP_LANGUAGE)
                    } else if (langsLabel[pos] == resources.getString(R.string.audiolanguage)) {
                        description[pos] = updateLanguage(AppConstants.DEFAULT_AUDIO_LANGUAGE)
                    } else if (langsLabel[pos] == resources.getString(R.string.subtitle)) {
                        description[pos] = updateLanguage(AppConstants.DEFAULT_SUBTITLE_LANGUAGE)
                    }
                } else {
                    LogUtils.e("SELECTED_LANG", "array_size_is_0")
                }
                pos++
            }
        } catch (e: NullPointerException) {
            LogUtils.e("SELECTED_LANG_EXCEPTION", e.message.toString())
        }
        // mactivity is set in onAttach, so this only works once the fragment is attached.
        val langAdapter = LanguageAdapter(
            mactivity, langsLabel,
            description
        )
        binding.languagesettingList.adapter = langAdapter
        binding.languagesettingList.onItemClickListener = this
    }

    private fun updateLanguage(langkey: String): String {
        return SharedPrefHelper.getInstance().getLang(langkey)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
        // The host context must be an Activity, or this cast throws.
        mactivity = context as Activity
        val frag = parentFragment
        // The parent fragment must implement LangugaeFragmentInteraction; a missing parent or one
        // that does not implement it makes this cast throw during attachment.
        langugaeFragmentInteraction = frag as LangugaeFragmentInteraction
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LanguageSettingsFragment.
         */
        @JvmStatic
        fun newInstance(
            param1: String,
            param2: String
        ): LanguageSettingsFragment {
            // The values travel in the arguments Bundle so onCreate can read them back, including
            // after the system re-creates the fragment.
            val fragment = LanguageSettingsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Positions 0, 1 and 2 are forwarded unchanged; a click on any other position reaches no
        // callback but is still logged below.
        when (position) {
            0 -> langugaeFragmentInteraction.onLanguageItemClicked(
                position
            )
            1 -> langugaeFragmentInteraction.onLanguageItemClicked(
                position
            )
            2 -> langugaeFragmentInteraction.onLanguageItemClicked(
                position
            )
        }
        // The title is re-read from the same resource array the list was built from, so position
        // names the row that was clicked.
        FirebaseEventManager.selectLanguageSettingEvent(
            resources.getStringArray(R.array.language_settings_titles)[position].toString()
        )
    }

    /**
     * Rebuilds the whole list, so every row's subtitle shows the language saved at that moment.
     */
    fun updateData(position: Int) {
        setAdapter(position)
    }

    /**
     * Implemented by the parent fragment: onLanguageItemClicked receives the clicked row position,
     * and onLangugaeSelected receives an index and a language type.
     */
    interface LangugaeFragmentInteraction {
        fun onLangugaeSelected(position: Int, languageType: Int)
        fun onLanguageItemClicked(position: Int)
    }
}
/**
 * Bundle keys shared by newInstance and onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
