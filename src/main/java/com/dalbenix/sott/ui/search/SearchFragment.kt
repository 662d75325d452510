/*
 * Runs the TV search screen: keys on the on-screen keyboard, picked suggestions and genre filters
 * all write into the search bar, and queries go out once per media type, with results handed to a
 * child HomeFragment. A text change of three or more trimmed characters feeds a 400 ms debounced
 * stream, which starts an autocomplete request, and a successful autocomplete then starts the full
 * search. startSearch walks mediaTypeList one index per response through mediaSearchCounter and
 * calls itself until the walk ends. searchChain numbers each walk, so responses from a replaced
 * walk, or for text no longer in the bar, are dropped. An attempt made while offline records a
 * code in lastActionPerformed, and refresh replays it.
 */
package com.dalbenix.sott.ui.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TabBaseTVFragment
import com.dalbenix.sott.callbacks.DataUpdateCallBack
import com.dalbenix.sott.callbacks.OnNoInternetListener
import com.dalbenix.sott.databinding.FragmentSearchBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.models.SearchGenreModel
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.home.HomeFragment
import com.dalbenix.sott.utils.EditTextUtils
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.enums.SearchType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as its own focus, click, key and genre-list item listener, so the views wired up in
 * onCreateView send their events back into the methods below.
 */
class SearchFragment : Fragment(), View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var fragmentSearchBinding: FragmentSearchBinding
    private lateinit var mactivity: FragmentActivity
    private var activeFragment: TabBaseTVFragment? = null
    /**
     * Assigned only when the host implements OnNoInternetListener; the search methods use it to
     * show the no-internet screen while offline and to remove that screen once online.
     */
    private lateinit var noInternetListener: OnNoInternetListener
    private lateinit var dataUpdateCallBack: DataUpdateCallBack
    private lateinit var railInjectionHelper: DataViewModel
    private var fromSuggestion: Boolean = false
    /**
     * Becomes true once any media type in the current walk returns SUCCESS; it decides whether the
     * no-result message appears when the walk ends.
     */
    internal var isSucess: Boolean = false
    /**
     * Holds which request was blocked offline: 8 for startSearch, 9 for startAutoSearch; refresh
     * replays it.
     */
    private var lastActionPerformed: Int = 0
    /**
     * False until the first successful response of a walk resets the child fragment; after that,
     * further successes only call refreshData.
     */
    internal var isReset: Boolean = false
    /**
     * Index into mediaTypeList of the request in flight. -1 means none yet: startSearch increments
     * it before indexing, so the first request uses index 0.
     */
    internal var mediaSearchCounter = -1
    /**
     * Holds the media-type filters, one search request per entry, in the order built in
     * onCreateView.
     */
    private val mediaTypeList = ArrayList<String>()
    /**
     * Holds the genre names picked from the filter list, in pick order; their joined text becomes
     * the search text.
     */
    private val genreAddedList = ArrayList<String>()
    private lateinit var searchGenreAdapter: SearchGenreAdapter
    private var asset: Asset? = null
    private var genreItemList: ArrayList<Asset>? = null
    /**
     * Holds one SearchGenreModel per genre asset and backs the genre adapter; onItemClick toggles
     * its isChecked flags.
     */
    private val checkedGenreList = ArrayList<SearchGenreModel>()
    /**
     * Set by a genre click so that the next debounced emission runs a full search instead of
     * autocomplete; only that handler clears it.
     */
    private var isFromGenre: Boolean = false
    /**
     * Holds the assets of the latest successful media-type response; while it is empty, the search
     * bar pulls focus back when it loses it.
     */
    private var searchResults = arrayListOf<Asset>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a FragmentActivity that implements DataUpdateCallBack, or these casts
        // throw ClassCastException; OnNoInternetListener is optional.
        mactivity = context as FragmentActivity
        dataUpdateCallBack = context as DataUpdateCallBack
        if (context is OnNoInternetListener) {
            noInternetListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentSearchBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false)
        fragmentSearchBinding.alphabetKeyboard.setFocusListener(this)
        fragmentSearchBinding.alphabetKeyboard.setClickListener(this)
        fragmentSearchBinding.keyboardNumber.setFocusListener(this)
        fragmentSearchBinding.keyboardNumber.setClickListener(this)
        fragmentSearchBinding.space.onFocusChangeListener = this
        fragmentSearchBinding.search.onFocusChangeListener = this
        fragmentSearchBinding.clear.onFocusChangeListener = this
        fragmentSearchBinding.listView.onFocusChangeListener = this
        fragmentSearchBinding.suggestionListView.onFocusChangeListener = this

        // Offers English and Hebrew to the input method as hint locales for the search bar.
        fragmentSearchBinding.search.imeHintLocales = LocaleList(Locale("en"), Locale("he"))
        val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
        val mediaTypes = dmsResponse?.params?.mediaTypes

        // Builds one filter per request. Episode and series share one comma-joined entry; movie,
        // linear and collection follow, each added only when the DMS response has it. With all of
        // them present the list has four entries, so one search makes up to four requests.
        if (mediaTypes?.episode != null && mediaTypes.series != null)
            mediaTypeList.add(mediaTypes.episode.toString() + ',' + mediaTypes.series.toString())
        if (mediaTypes?.movie != null)
            mediaTypeList.add(mediaTypes.movie.toString())
        if (mediaTypes?.linear != null)
            mediaTypeList.add(mediaTypes.linear.toString())
        if (mediaTypes?.collection != null) {
            var mediaType = mediaTypes.collection.toString()

            // Strips null entries from the collection value's text, so a value rendered as A,null
            // or as null,A becomes A.
            if (mediaType.contains("null,"))
                mediaType = mediaType.replace("null,", "")
            if (mediaType.contains(",null"))
                mediaType = mediaType.replace(",null", "")
            mediaTypeList.add(mediaType)
        }

        // After 200 ms, dispatches a synthetic down touch and then an up touch at the search bar's
        // top-left corner, which acts as a tap on the field.
        Handler().postDelayed({
            fragmentSearchBinding.searchBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            fragmentSearchBinding.searchBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        }, 200)
        fragmentSearchBinding.searchBar.onFocusChangeListener = this
        fragmentSearchBinding.searchBar.setOnKeyListener(this)

        // Picking a suggestion writes its name into the bar and starts a full search from the
        // first media type. setText fires onTextChanged first, which stores the current chain in
        // typedChain. startSearch then opens a newer chain, so the pending debounced emission
        // skips autocomplete.
        fragmentSearchBinding.suggestionListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            fromSuggestion = true
            val keywordPlayed = (fragmentSearchBinding.suggestionListView.adapter.getItem(position) as Asset).name
            fragmentSearchBinding.searchBar.setText(keywordPlayed)
            mediaSearchCounter = -1
            isReset = false
            FirebaseEventManager.clickSuggestedKeywordsEvent(keywordPlayed, suggestedkeyword = true)
            startSearch(fragmentSearchBinding.searchBar.text.toString())
        }

        fragmentSearchBinding.clickListener = this

        // The TextWatcher is registered inside create, so it is added when subscribe below runs;
        // each qualifying change then emits into this stream.
        Observable.create<Any>() {
            fragmentSearchBinding.searchBar.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only trimmed text of at least three characters emits: 'ab ' is ignored and
                    // 'abc' emits. Each such keystroke resets the walk state and the child
                    // fragment's data, and logs an analytics event.
                    if (s!!.toString().trim().length >= 3) {

                        mediaSearchCounter = -1
                        activeFragment?.resetData()

                        isSucess = false
                        isReset = false
                        // Records the chain current at this keystroke, so the debounced handler
                        // can tell whether a search started in the meantime.
                        typedChain = searchChain
                        it.onNext(s.toString())
                        FirebaseEventManager.clickSuggestedKeywordsEvent(s.toString().plus(""), suggestedkeyword = true)
                    }
                }


            })
        }.debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs 400 ms after the last emission; debounce waits on RxJava's computation
                    // scheduler, and observeOn brings this handler back to the main thread so it
                    // can touch views. The emitted value is ignored and the bar is read again. A
                    // genre pick goes straight to a full search. Otherwise autocomplete runs only
                    // if no chain started since the keystroke, so a search button press inside the
                    // 400 ms wins.
                    if (isFromGenre)
                        startSearch(fragmentSearchBinding.searchBar.text.toString())
                    else if (typedChain == searchChain)
                        startAutoSearch()

                    isFromGenre = false
                }
        inflater.context.setTheme(R.style.SearchTheme)
        return fragmentSearchBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scopes the view model to this fragment. setKeyboardFocus then mounts the child results
        // fragment, and setFilterAdapter loads the genre list.
        railInjectionHelper = ViewModelProviders.of(this).get(DataViewModel::class.java)
        setKeyboardFocus(0)

        setFilterAdapter()
    }

    /**
     * Loads the genre assets with an empty media-type argument and, on success, wraps each asset
     * as an unchecked SearchGenreModel for the genre list. The observer is tied to the activity's
     * lifecycle, and each SUCCESS appends to checkedGenreList instead of replacing it.
     */
    private fun setFilterAdapter() {
        railInjectionHelper.getAssetListingByMediaType(mactivity, "").observe(requireActivity(), Observer { response ->
            when (response?.status) {
                ApiStatus.SUCCESS -> {
                    for (item in (response.data as RailCommonData).assets) {
                        val searchGenreModel = SearchGenreModel(false, item)
                        checkedGenreList.add(searchGenreModel)
                    }

                    searchGenreAdapter = SearchGenreAdapter(requireActivity(), checkedGenreList)
                    genreItemList = (response.data as RailCommonData).assets
                    // INVISIBLE keeps the genre list's space in the layout while it is hidden;
                    // GONE removes the suggestion list from the layout.
                    fragmentSearchBinding.listView.visibility = View.INVISIBLE
                    fragmentSearchBinding.suggestionListView.visibility = View.GONE
                    fragmentSearchBinding.listHeader.text = mactivity.resources.getString(R.string.filter_by_genre)
                    fragmentSearchBinding.listView.adapter = searchGenreAdapter
                    // Genre clicks arrive in onItemClick.
                    fragmentSearchBinding.listView.onItemClickListener = this


                }
                ApiStatus.ERROR -> {
                    LogUtils.e("Genre_Search_error", response.message.toString())
                }
                else -> {}
            }
        })
    }

    /**
     * Replaces the child container with a new HomeFragment that gets tab id "5" and the given
     * search type, so each call drops whatever results the previous child held. activeFragment
     * then points at the new child, which the search callbacks update.
     */
    private fun setKeyboardFocus(searchType:Int) {
        activeFragment = HomeFragment() as TabBaseTVFragment
        val bundle = Bundle()
        if (activeFragment != null) {
            bundle.putString("bundle_tab_id", "5")
            bundle.putInt("search_type", searchType)
            activeFragment!!.arguments = bundle
            getChildFragmentManager().beginTransaction().replace(fragmentSearchBinding.fragmentSearch.id, activeFragment!!, "HomeFragment").commit()
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {

            when (v!!.id) {
                // Focus on either list reports -2, 0 to the data callback; focus on any other
                // watched view reports 1, 1.
                R.id.list_view, R.id.suggestion_list_view -> dataUpdateCallBack.onDataSelected(CustomKalturaAsset(), -2, 0)
                else -> dataUpdateCallBack.onDataSelected(CustomKalturaAsset(), 1, 1)
            }
        } else {
            // When the search bar loses focus while no results are shown, and the host
            // HomeActivity has neither its drawer nor its exit screen open, focusSearchBar pulls
            // focus back after its delay. The cast requires the host to be HomeActivity.
            if (v!!.id == R.id.search_bar) {
                if (!(activity as HomeActivity).openDrawerStatus && !(activity as HomeActivity).exitFragmentVisible &&
                        searchResults.size == 0)
                    focusSearchBar()
            }
        }

        // getResourceName throws Resources.NotFoundException for a view without a resource id; the
        // catch keeps this debug log from breaking focus handling.
        try {
            if (resources != null && resources.getResourceName(v.id) != null) {
                val resourceName = resources.getResourceName(v.id)
                LogUtils.d("SEARCH_FOCUS", resourceName)
            }
        } catch (ex: Exception) {
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.button_back -> {
                // Deletes the last character, e.g. 'abcd' becomes 'abc'; through onTextChanged
                // this can start a new debounced search.
                if (fragmentSearchBinding.searchBar.text.isNotEmpty()) {
                    fragmentSearchBinding.searchBar.setText(fragmentSearchBinding.searchBar.text.subSequence(0, fragmentSearchBinding.searchBar.text.length - 1).toString())
                } else {
                    fragmentSearchBinding.searchBar.setText("")
                    fragmentSearchBinding.listHeader.visibility = View.VISIBLE
                }
            }
            R.id.space -> {
                // With genres picked, the space key clears the bar and the picked genres instead
                // of typing a space.
                if (genreAddedList.isNotEmpty()) {
                    fragmentSearchBinding.searchBar.setText("")
                    genreAddedList.clear()
                } else {
                    fromSuggestion = false
                    fragmentSearchBinding.searchBar.append(" ")
                }
            }
            R.id.clear -> {
                fromSuggestion = false
                fragmentSearchBinding.searchBar.setText("")
                fragmentSearchBinding.listHeader.visibility = View.VISIBLE
            }
            R.id.search -> {
                fromSuggestion = false
                mediaSearchCounter = -1
                isReset = false
                // Calls startSearch without a chain, so its default argument opens a fresh walk.
                startSearch(fragmentSearchBinding.searchBar.text.toString().plus(""))
            }
            else -> {
                fromSuggestion = false
                // the on-screen letter, digit and sign keys type their label
                if (view is TextView && view.text.length == 1) fragmentSearchBinding.searchBar.append(view.text)
            }

        }


    }

    /**
     * Sends one search for mediaTypeList[mediaSearchCounter], and each response calls this method
     * again with the same chain for the next index, so media types are queried one after another.
     * Called without a chain, the default newSearchChain() resets the counter and isSucess and
     * opens a newer chain. Trace with three types: index 0 succeeds, index 1 fails, index 2
     * succeeds; the index then reaches 3 and the walk stops without the no-result message, because
     * isSucess is true.
     */
    internal fun startSearch(searchString: String, chain: Int = newSearchChain()) {
        if (NetworkConnectivity.isOnline(mactivity)) {
            if (isNoInternetFragmentAdded()) {
                noInternetListener.removeNoInternetFragment("NoInternetFragment")
            }

            // Incremented before the bounds check. With an empty mediaTypeList the index is 0,
            // which is not below size 0, so the no-result branch runs at once.
            mediaSearchCounter++
            if (searchString.length > 0) {
                if (mediaSearchCounter < mediaTypeList.size) {
                    railInjectionHelper.getSearch(mactivity, searchString, mediaTypeList[mediaSearchCounter], SearchType.DEFAULT, 1).observe(mactivity, Observer { response ->

                        // ignore responses for a query that is no longer in the search bar, or of a chain that a newer one replaced
                        if (fragmentSearchBinding.searchBar.text.toString() != searchString || chain != searchChain) {
                            return@Observer
                        }

                        when (response?.status) {
                            ApiStatus.SUCCESS -> {
                                isSucess = true
                                fragmentSearchBinding.noResultFound.visibility = View.GONE
                                fragmentSearchBinding.mayBeYouLikeText.visibility = View.GONE

                                // Overwritten for each media type, so it holds only the latest
                                // successful type's assets.
                                searchResults = (response.data as RailCommonData).assets

                                // The first success in a walk clears the child before adding its
                                // data; later successes in the same walk only refresh.
                                if (isReset) {
                                    activeFragment?.refreshData(response.data as RailCommonData, searchString)
                                } else {
                                    activeFragment?.resetData()
                                    isReset = true
                                    activeFragment?.refreshData(response.data as RailCommonData, searchString)
                                }
                                startSearch(searchString, chain)

                            }
                            ApiStatus.ERROR -> {
                                // Only an error at the last index ends the walk; an error at an
                                // earlier index moves on to the next type. If nothing succeeded,
                                // the child is reset and replaced, the lists hide and no-result
                                // shows.
                                if (mediaSearchCounter >= mediaTypeList.size - 1) {

                                    if (!isSucess) {
                                        activeFragment?.resetData()
                                        isReset = true
                                        fragmentSearchBinding.noResultFound.visibility = View.VISIBLE
                                        fragmentSearchBinding.mayBeYouLikeText.visibility = View.GONE
                                        setKeyboardFocus(0)
                                        fragmentSearchBinding.listHeader.visibility = View.GONE
                                        fragmentSearchBinding.suggestionListView.visibility = View.GONE
                                        fragmentSearchBinding.listView.visibility = View.GONE
                                        setKeyboardFocus(0)
                                        focusSearchBar()
                                    }
                                    return@Observer
                                } else {
                                    startSearch(searchString, chain)
                                }
                            }
                            else -> {}
                        }

                    })
                } else {
                    // Reached after the last media type answered with SUCCESS, or at once when the
                    // list is empty; no-result shows only if nothing succeeded.
                    if (!isSucess) {
                        fragmentSearchBinding.noResultFound.visibility = View.VISIBLE
                        fragmentSearchBinding.mayBeYouLikeText.visibility = View.GONE
                        setKeyboardFocus(0)
                        focusSearchBar()
                    }
                }
            }
        } else {
            // Records code 8 so that refresh re-runs startSearch with the bar's current text.
            lastActionPerformed = 8
            noInternetListener.showNoInternetFragment(this)
        }
    }

    /** Each search chain gets a number; a new one starts from the first media type, finding nothing yet. */
    private var searchChain = 0
    /**
     * Holds the chain that was current at the last qualifying keystroke; the debounced
     * autocomplete runs only if no chain has started since then.
     */
    private var typedChain = 0

    /**
     * Serves as startSearch's default argument, so each fresh search starts at index -1 with no
     * success yet, under a chain number one above the last. For example, 4 becomes 5, and
     * responses tagged 4 are then dropped.
     */
    private fun newSearchChain(): Int {
        mediaSearchCounter = -1
        isSucess = false
        return ++searchChain
    }

    /**
     * Delegates to the child fragment and returns -1 when no child is mounted.
     */
    fun getSelectedItem(): Int {
        return activeFragment?.getSelectedItem() ?: -1
    }

    /**
     * Delegates to the child fragment and returns -1 when no child is mounted.
     */
    fun getSelectedRow(): Int {
        return activeFragment?.getSelectedRow() ?: -1
    }

    /**
     * Requests autocomplete suggestions for the bar's text. On success it lists them under the
     * suggested keywords header and starts the full search. On error it shows no-result, clears
     * the picked genres and remounts the child. Offline, it records 9 for refresh.
     */
    private fun startAutoSearch() {
        isSucess = false
        mediaSearchCounter = -1

        if (NetworkConnectivity.isOnline(mactivity)) {
            if (isNoInternetFragmentAdded()) {
                noInternetListener.removeNoInternetFragment("NoInternetFragment")
            }
            if (fragmentSearchBinding.searchBar.text.isNotEmpty()) {
                railInjectionHelper.getAutoComplete(mactivity, fragmentSearchBinding.searchBar.text.toString()).observe(mactivity, Observer { response ->
                    // a search run since the text changed (search button, suggestion) replaces the autocomplete
                    if (typedChain != searchChain) return@Observer
                    // The startSearch call below opens a new chain, so any later emission from
                    // this same observer fails the chain check above and is ignored.
                    when (response?.status) {
                        ApiStatus.SUCCESS -> {
                            val adapter: SearchListAdapter
                            adapter = SearchListAdapter(mactivity, (response.data as RailCommonData).assets)
                            isReset = false
                            // isReset is cleared first, so the new search's first success clears
                            // the child before adding results.
                            startSearch(fragmentSearchBinding.searchBar.text.toString())

                            fragmentSearchBinding.listHeader.visibility = View.VISIBLE
                            fragmentSearchBinding.listHeader.text = mactivity.resources.getString(R.string.suggested_keywords)
                            fragmentSearchBinding.suggestionListView.visibility = View.VISIBLE
                            fragmentSearchBinding.listView.visibility = View.GONE
                            fragmentSearchBinding.suggestionListView.adapter = adapter
                        }

                        ApiStatus.ERROR -> {
                            LogUtils.d("AUTO_COMPLETE_ERROR", response.message.toString())
                            fragmentSearchBinding.noResultFound.visibility = View.VISIBLE
                            fragmentSearchBinding.mayBeYouLikeText.visibility = View.GONE
                            fragmentSearchBinding.listHeader.visibility = View.GONE
                            fragmentSearchBinding.suggestionListView.visibility = View.GONE
                            fragmentSearchBinding.listView.visibility = View.GONE

                            genreAddedList.clear()
                            setKeyboardFocus(0)
                            focusSearchBar()
                        }

                        else -> {}
                    }
                })
            }
        } else {
            lastActionPerformed = 9
            noInternetListener.showNoInternetFragment(this)
        }
    }

    /**
     * Used only by focusSearchBar, so clearing its queue affects no other work.
     */
    private val searchHandler = Handler()

    /**
     * Removes any pending refocus and posts a new one, so calls made within 500 ms collapse into
     * one. The posted step focuses the bar, moves the cursor to the start and hides the soft
     * keyboard.
     */
    fun focusSearchBar() {
        if (fragmentSearchBinding.searchBar != null) {
            searchHandler.removeCallbacksAndMessages(null)
            searchHandler.postDelayed({
                fragmentSearchBinding.searchBar.requestFocus()
                fragmentSearchBinding.searchBar.setSelection(0)

                EditTextUtils.hideKeyboard(fragmentSearchBinding.searchBar)
            }, 500)
        }
    }

    /**
     * Replays the request that was blocked offline, using the bar's current text. Any other code
     * does nothing, including 0 before any attempt was blocked.
     */
    fun refresh() {
        when (lastActionPerformed) {
            8 -> startSearch(fragmentSearchBinding.searchBar.text.toString())
            9 -> startAutoSearch()
        }
    }

    /**
     * Returns true only when the activity's fragment manager holds a fragment tagged
     * NoInternetFragment that is currently added.
     */
    private fun isNoInternetFragmentAdded(): Boolean {
        if (mactivity.supportFragmentManager.findFragmentByTag("NoInternetFragment") != null) {
            val fragment = mactivity.supportFragmentManager.findFragmentByTag("NoInternetFragment")
            if (fragment!!.isAdded) {
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * Stores both values in the arguments bundle; onCreate reads them back into param1 and
         * param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                SearchFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }

    /**
     * Toggles the clicked genre's checked flag and its place in genreAddedList: a name not yet
     * present is appended, and a present name is removed. The picked names are then joined and
     * written to the bar with isFromGenre set, so the debounced handler runs a full search.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!checkedGenreList.get(position).isChecked) {
            checkedGenreList[position].isChecked = true
        } else {
            checkedGenreList[position].isChecked = false
        }
        searchGenreAdapter.setCheckedPosition(position)
        searchGenreAdapter.setCheckedPosition(position)
        isReset = false
        var searchText = ""
        if (genreAddedList.isEmpty()) {
            genreAddedList.add((fragmentSearchBinding.listView.adapter.getItem(position) as SearchGenreModel).asset.name)
        } else {
            if (genreAddedList.contains((fragmentSearchBinding.listView.adapter.getItem(position) as SearchGenreModel).asset.name)) {
                val count = (fragmentSearchBinding.listView.adapter.getItem(position) as SearchGenreModel).asset.name
                val loopCount = genreAddedList.size
                if (loopCount >= 0) {
                    // Runs size + 1 times, and each remove drops one copy of the name, so every
                    // copy is removed.
                    for (i in 0..loopCount) {
                        genreAddedList.remove(count)
                    }

                }

            } else {
                genreAddedList.add((fragmentSearchBinding.listView.adapter.getItem(position) as SearchGenreModel).asset.name)
            }
        }
        // Each picked name gets a leading space, so ['Drama', 'Comedy'] gives ' Drama Comedy'; the
        // trim in onTextChanged ignores that leading space when counting three characters.
        val loopCount = genreAddedList.size - 1
        if (loopCount >= 0) {
            for (i in 0..loopCount) {
                if (genreAddedList.size >= 1) {
                    searchText = searchText + " " + genreAddedList[i]
                } else {
                    searchText += genreAddedList[i]
                }
            }

        }

        // Set before setText, because setText fires onTextChanged and the emission that follows
        // must see the flag. If the text trims to fewer than three characters, nothing emits and
        // the flag stays set.
        isFromGenre = true
        fragmentSearchBinding.searchBar.setText(searchText)
        isSucess = false
        mediaSearchCounter = -1
        if (genreAddedList.isNotEmpty()) {
            FirebaseEventManager.clickSuggestedKeywordsEvent(searchText, suggestedkeyword = false)
        }


    }

    /**
     * Returns false for every key, so key events still reach the bar's default handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            fragmentSearchBinding.searchBar?.let {
                it.hasFocus()
            }
        }
        return false
    }

    /**
     * Returns true only when the search bar currently has focus.
     */
    fun getFocusStatusForSearchBar(): Boolean {
        return if (fragmentSearchBinding.searchBar != null && fragmentSearchBinding.searchBar.hasFocus()) {
            true
        } else false
    }


}
