/*
 * Shows the detail screen for a sponsored asset passed in the intent: a banner image, a my-list
 * toggle and, for collection-type assets, a list of tab names built from the asset's tags. Setup
 * reads the asset, checks watchlist membership, then fetches each tab's collection one at a time.
 * Each success appends a tab name and that tab's assets to two parallel lists that back the tab
 * list. Picking a tab replaces the related-content frame with a vertical fragment holding that
 * tab's assets, while key, back and focus handlers move focus between the tab list, that fragment
 * and the buttons. When offline, a no-internet fragment is shown and lastActionPerformed tells the
 * retry callback whether to rerun setup or the my-list toggle.
 */
package com.dalbenix.sott.ui.detailsPages.seasons

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MultilingualStringValueArray
import com.kaltura.client.types.PersonalList
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivitySponseredDetailBinding
import com.dalbenix.sott.models.SponsoredTabData
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.MoreInfoFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.detailsPages.SponseredTabVerticalFragment
import com.dalbenix.sott.ui.detailsPages.adapter.SponserAdapter
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus

class SponseredDetailActivity : TvBaseBindingActivity<ActivitySponseredDetailBinding>(),
    AdapterView.OnItemClickListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    CommonErrorFragment.OnErrorFragmentListener,
    NoInternetFragment.OnFragmentInteractionListener {

    /**
     * Read from the "bundle_asset" intent extra in setUpActivity; every other method reads it, so
     * none may run before setup has succeeded online.
     */
    private lateinit var asset: Asset
    /**
     * Holds the most recently created tab fragment; onItemClick assigns a new one on each tab
     * pick.
     */
    private lateinit var fragment: SponseredTabVerticalFragment
    /**
     * Holds either R.id.btn_more_info or the last picked tab position; onBackPressed only acts on
     * the more-info value and then resets it to 0.
     */
    private var lastSelected: Int = 0
    /**
     * Watchlist entry id used for removal; it stays -1 until checkWatchlistAdded or a successful
     * add supplies a real id.
     */
    private var watchListId: Long = -1
    /**
     * True while the asset is in the user's watchlist. It decides whether the my-list button adds
     * or removes, and whether focus changes tint the heart icon.
     */
    private var isAdded: Boolean = false
    // Action to retry once back online: 5 = my list button, 12 = page setup
    private var lastActionPerformed: Int = 0
    /**
     * Tab definitions taken from the asset tags; only filled for collection-type assets.
     */
    private lateinit var sponsoredTabDataList: ArrayList<SponsoredTabData>

    /**
     * Titles of tabs whose collection loaded successfully, in load order. onItemClick reads it at
     * the same index as mTabDataList, so each entry must have a matching entry there.
     */
    private var sponsoredTabDataListnew =ArrayList<String>()
    /**
     * Asset lists of the successfully loaded tabs, parallel to sponsoredTabDataListnew.
     */
    private var mTabDataList = ArrayList<List<Asset>>()
    private lateinit var mapTabNames: Map<String, MultilingualStringValueArray>

    private lateinit var railInjectionHelper: DataViewModel
    /**
     * Index of the tab being fetched; starting at -1 makes the first increment in
     * getSponsoredTabData point at tab 0.
     */
    private var counter=-1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpActivity()
    }

    fun setUpActivity() {
        // Without a connection nothing is read or bound. Only the retry code is recorded, so
        // onTryAgainClicked can rerun this whole method later.
        if (NetworkConnectivity.isOnline(this)) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            val progressBar = binding.progressBar
            AppCommonMethod.setProgressBar(progressBar);
            // Throws if the activity was started without a "bundle_asset" extra.
            asset = intent.getParcelableExtra("bundle_asset")!!
            railInjectionHelper = ViewModelProviders.of(this)[DataViewModel::class.java]
            if (asset.images != null) {
                if (asset.images.size > 0)
                    // Only set when the asset has at least one image; otherwise the binding keeps
                    // its default imageUrl.
                    binding.imageUrl = AppCommonMethod.getCardwiseImage(
                        asset.images, "16x9",
                        resources.getDimension(R.dimen.banner_image_width).toInt(),
                        resources.getDimension(R.dimen.banner_image_height).toInt()
                    )
            }
            val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
            binding.progressBar.visibility = View.VISIBLE
            // Logged-out users get a disabled my-list button, so watchlist calls only start for
            // logged-in users.
            binding.btnMyList.isEnabled = SharedPrefHelper.getInstance().userLoggedIn
            binding.btnMyList.setOnClickListener(this)
            binding.asset = asset
            binding.myListDrawable = resources.getDrawable(R.drawable.ic_favourite)
            binding.tabNameList.onItemClickListener=this

            // Runs asynchronously; until it reports SUCCESS, isAdded stays false and the button
            // acts as "add".
            checkWatchlistAdded()

            // Tabs are built only when the asset type equals the collection media type from the
            // stored configuration. A missing configuration makes the right side null, so no tabs
            // are loaded.
            if (asset.type == dmsResponse?.params?.mediaTypes?.collection?.toInt()) {
                binding.btnMyList.onFocusChangeListener = this
                mapTabNames = asset.tags
                sponsoredTabDataList= ArrayList<SponsoredTabData>()

                // getTabsData may return null, in which case the list stays empty and
                // getSponsoredTabData goes straight to showDetails.
                var tabsData : List<SponsoredTabData>? = null
                tabsData = railInjectionHelper.getTabsData(mapTabNames)
                if(tabsData!=null) {
                    sponsoredTabDataList.addAll(tabsData)
                }

                // Starts the sequential fetch chain; the details controls stay hidden behind the
                // progress bar until the chain passes the last tab.
                getSponsoredTabData()
                binding.btnMyList.requestFocus()

            }
        } else {
            lastActionPerformed = 12
            showNoInternetFragment()
        }
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivitySponseredDetailBinding {
        return ActivitySponseredDetailBinding.inflate(inflater);
    }


    /**
     * Fetches one tab per call and continues from its own callbacks, so requests run one after
     * another in tab order. For example, with three tabs where the second has no collectionId:
     * counter 0 starts request A; its success adds title A and moves counter to 1. That tab is
     * skipped straight to counter 2, which starts request C. C's success moves counter to 3, which
     * equals the size, so showDetails runs.
     */
    private fun getSponsoredTabData() {
       counter=counter+1
        if(counter < sponsoredTabDataList.size) {

            // Tabs without a collection id are skipped without a request, so their titles never
            // reach the tab list.
            if (sponsoredTabDataList.get(counter).collectionId != null)
            {
                var collectionId=sponsoredTabDataList.get(counter).collectionId
                railInjectionHelper.getSponsoredChannelData(
                    this,
                    collectionId!!,
                    asset
                ).observe(this, Observer {
                    when (it.status) {
                        ApiStatus.LOADING -> {
                            LogUtils.e("SPONSEREDVALUES", "Loading")
                        }
                        ApiStatus.SUCCESS -> {
                            // Uses counter before the recursive call below increments it, so the
                            // title belongs to the tab whose response just arrived.
                            sponsoredTabDataListnew.add(sponsoredTabDataList.get(counter).title.toString())
                                // Starts the next tab before this tab's assets are stored below.
                                getSponsoredTabData()

                                // The adapter is rebuilt on every success, so the visible tab list
                                // grows as each collection arrives. A -1 checked position means no
                                // tab is marked yet.
                                var adapter = SponserAdapter(this, sponsoredTabDataListnew, -1, 0)
                                binding.tabNameList.adapter = adapter

                                // Throws if a SUCCESS result carries no data.
                                var sponseredChannelData = it.data as RailCommonData?
                                var data = sponseredChannelData!!.assets
                                mTabDataList.add(data as List<Asset>)
                        }
                        ApiStatus.ERROR -> {
                           // A failed tab adds nothing to either list. The chain moves on to the
                           // next tab, and only logs when counter is already past the end.
                           if(counter >= sponsoredTabDataList.size){

                               LogUtils.e("SPONSEREDVALUES", "Error")

                           }else{
                               getSponsoredTabData()
                           }
                        }
                        else -> {}
                    }
                })

            } else getSponsoredTabData()
        }else{
            showDetails()
        }
    }


    /**
     * Ends the loading state once every tab has been tried, whether or not any of them loaded.
     */
    private fun showDetails() {
        binding.progressBar.visibility = View.GONE
        binding.detailsControls.visibility = View.VISIBLE
    }


    fun showNoInternetFragment() {
        // Covers the whole content area under the tag that isNoInternetFragmentAdded and
        // removeNoInternetFragment look up.
        addFragment(
            NoInternetFragment(),
            android.R.id.content,
            true,
            "NoInternetFragment"
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Looks the fragment up by tag instead of using the field, so only a tab fragment that is
        // currently attached counts.
        val fragment = supportFragmentManager.findFragmentByTag("Sponsored Fragment")
        // DPAD-left while a tab's fragment is shown sends focus back to the tab list. The event
        // still goes to super, so default handling also runs.
        if (event != null
            && event.action == KeyEvent.ACTION_DOWN
            && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
            && fragment != null && fragment.isAdded
        ) {
            binding.tabNameList.requestFocus()
        }

        return super.onKeyDown(keyCode, event)
    }
    private fun isNoInternetFragmentAdded(): Boolean {
        if (supportFragmentManager.findFragmentByTag(
                "NoInternetFragment"
            ) != null
            && supportFragmentManager.findFragmentByTag("NoInternetFragment")!!.isAdded
        ) {
            return true
        }

        return false
    }

    private fun removeNoInternetFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag("NoInternetFragment")
        // Only a fragment that is both added and visible is removed; otherwise nothing happens.
        if (fragment != null && fragment.isAdded && fragment.isVisible) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Closes the open tab fragment and clears the tab highlight so the list no longer marks a tab
     * as selected.
     */
    private fun removeSponserVerticalFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag("Sponsored Fragment")
        if (fragment != null && fragment.isAdded && fragment.isVisible) {

            var adapter=binding.tabNameList.adapter
            if(adapter is SponserAdapter){
                adapter.setcheckedPosition(-1)
            }
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }




    override fun onClick(v: View?) {
        // Throws on a null view. Only the my-list button is handled; any other id is ignored.
        when (v!!.id) {
            R.id.btn_my_list -> {
                myListButtonClicked()
            }
        }
    }



    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // While the asset is in the watchlist the heart keeps no tint (the add and check paths
        // clear it). While it is not, focus darkens the icon and losing focus restores the normal
        // tint.
        if(!isAdded){
            if(hasFocus){
                binding.ivFavorite.setColorFilter(resources.getColor(R.color.text_dark_color), PorterDuff.Mode.MULTIPLY)
            }else{
                binding.ivFavorite.setColorFilter(resources.getColor(R.color.text_color), PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    private fun checkWatchlistAdded() {
        railInjectionHelper.isAddedtoWatchlist(this, asset)
            .observe(this, Observer {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        isAdded = true
                        it.data?.let {
                            // Throws if data is not a Number.
                            watchListId = (it as Number).toLong()
                        }
                        binding.myListDrawable = resources.getDrawable(R.drawable.sooka_heart_logo)
                        binding.ivFavorite.clearColorFilter()
                        binding.myListDrawable = resources.getDrawable(R.drawable.sooka_heart_logo)
                    }
                    ApiStatus.ERROR -> {
                        isAdded = false
                        binding.myListDrawable = resources.getDrawable(R.drawable.ic_favourite)
                    }
                    else -> {}
                }
            })
    }


    /**
     * Closes any open tab fragment first, then layers the more-info fragment over the details
     * layout. The back-stack entry lets a back press pop it, and onBackPressed then returns focus
     * to the more-info button.
     */
    fun openMoreInfo(view: View) {
        lastSelected = R.id.btn_more_info
        removeSponserVerticalFragment()
        val fragment = MoreInfoFragment()
        val bundle = Bundle()
        bundle.putParcelable("bundle_asset", asset)
        fragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .add(binding.layoutDetails.id, fragment, "MoreFragment")
            .addToBackStack(null)
            .commit()
    }



    override fun onBackPressed() {
        // An attached error fragment is removed and the back press ends there, so the activity is
        // not closed or popped in the same press.
        if (supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT") != null
            && supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!
                .isAdded
        ) {
            supportFragmentManager.beginTransaction()
                .remove(supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!)
                .commit()
            return
        } else if (lastSelected == R.id.btn_more_info) {
            binding.btnMoreInfo.requestFocus()
        }
        lastSelected = 0
        super.onBackPressed()
    }


    /**
     * onBackPressed removes an attached error fragment and returns. The lookup after it only
     * removes one that is still added and visible.
     */
    override fun onPositiveClicked() {
        onBackPressed()
        val fragment =
            supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")
        if (fragment != null && fragment.isAdded && fragment.isVisible) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    override fun onNegativeClicked() {

    }


    /**
     * Does nothing while still offline. Once online it removes the no-internet screen and repeats
     * the action recorded in lastActionPerformed; any other value only removes the screen.
     */
    override fun onTryAgainClicked() {
        if (NetworkConnectivity.isOnline(this)) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            when (lastActionPerformed) {
                12 -> {
                    setUpActivity()
                }
                5 -> {
                    myListButtonClicked()
                    binding.btnMyList.requestFocus()
                    binding.btnMyList.isSelected
                }
            }
        }
    }

    /**
     * Toggles watchlist membership based on isAdded: it removes by watchListId when added, and
     * adds the asset otherwise. While a request is loading the button is not clickable, which
     * blocks a second request; clicking is restored on success or error.
     */
    fun myListButtonClicked() {
        if (NetworkConnectivity.isOnline(
                this
            )
        ) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            if (isAdded) {
                // Sends the id from the last check or add; it is -1 if the entry id never arrived.
                railInjectionHelper.removefromWatchList(
                    this,
                    watchListId
                )
                    .observe(this, Observer {
                        when (it.status) {
                            ApiStatus.LOADING -> {
                                binding.btnMyList.isClickable = false
                            }
                            ApiStatus.SUCCESS -> {
                                val infoText =
                                    resources.getString(R.string.removed_from_mylist, asset.name.toString())
                                isAdded = false
                                binding.btnMyList.isClickable = true
                                binding.myListDrawable =
                                    resources.getDrawable(R.drawable.ic_mylist_unselected)
                                AppCommonMethod.launchSnackBar(
                                    "snackbar_nobutton",
                                    this,
                                    infoText,
                                    "Watch Now",
                                    "Dismiss",
                                    false,
                                    true
                                )
                                // Clearing and re-requesting focus refreshes the button's focused
                                // state after its drawable changes.
                                binding.btnMyList.clearFocus()
                                binding.btnMyList.requestFocus()
                                // Closes any open tab fragment so focus stays on the button.
                                removeSponserVerticalFragment()

                            }
                            ApiStatus.ERROR -> {
                                binding.btnMyList.isClickable = true
                            }
                            else -> {}
                        }
                    })
            } else {
                railInjectionHelper.addtoWatchlist(
                    this,
                    asset
                ).observe(this, Observer {
                    when (it.status) {
                        ApiStatus.LOADING -> {
                            binding.btnMyList.isClickable = false
                        }
                        ApiStatus.SUCCESS -> {
                            val infoText =
                                resources.getString(R.string.added_to_mylist, asset.name.toString())
                            isAdded = true
                            binding.btnMyList.isClickable = true
                            // Throws if the add result holds no PersonalList or its id is null.
                            watchListId = (it.data as PersonalList?)?.id!!
                            binding.myListDrawable =
                                resources.getDrawable(R.drawable.sooka_heart_logo)
                            binding.ivFavorite.clearColorFilter()
                            AppCommonMethod.launchSnackBar(
                                "snackbar_nobutton",
                                this,
                                infoText,
                                "Watch Now",
                                "Dismiss",
                                false,
                                true
                            )
                            binding.btnMyList.clearFocus()
                            binding.btnMyList.requestFocus()
                            removeSponserVerticalFragment()
                        }
                        ApiStatus.ERROR -> {
                            binding.btnMyList.isClickable = true
                        }
                        else -> {}
                    }
                })
            }
        } else {
            // Records the retry code for the my-list action so onTryAgainClicked calls this method
            // again once online.
            lastActionPerformed = 5
            showNoInternetFragment()
        }
    }


    /**
     * position indexes both parallel lists. For example, if tabs A, B and C were defined but B
     * failed to load, position 1 opens C's assets under title C.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        lastSelected = position
        binding.frameRelatedContent.visibility = View.VISIBLE
        fragment = SponseredTabVerticalFragment()
        val bundle = Bundle()
        var data = mTabDataList[position]
        // Casts the asset list to an ArrayList of Parcelable, which throws if the stored list is
        // not an ArrayList.
        bundle.putParcelableArrayList("bundle_asset", data as ArrayList<out Parcelable>)
        bundle.putString("selectedTabname",sponsoredTabDataListnew.get(position))
        bundle.putString("contentTitle", asset.name)
        fragment.setArguments(bundle)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The tag "Sponsored Fragment" is what onKeyDown and removeSponserVerticalFragment look
        // up. Replacing means only one tab fragment is shown at a time.
        fragmentTransaction.replace(R.id.frame_related_content, fragment,"Sponsored Fragment").commit()

        var adapter=binding.tabNameList.adapter
        if(adapter is SponserAdapter){
            adapter.setcheckedPosition(position)
        }
        // The commit above runs asynchronously, so the frame may have no child yet. The short
        // delay lets the fragment's view attach before focus moves into it, and get(0) throws if
        // the frame is still empty.
        Handler().postDelayed({
            binding.frameRelatedContent.get(0).requestFocus()
        }, 10)

    }
}
