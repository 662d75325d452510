/*
 * Drives a TV profile and settings screen: a column of checkable menu buttons, and a settings
 * container into which child fragments for language, device management, video quality, help and
 * logout are swapped and found by tag. onAttach captures the host as context, drawer callback and
 * optional no-internet listener. onViewCreated then picks the first section from the login state
 * and, for logged-in users, loads subscription data into the data binding. onKeyDown maps D-pad
 * left and right, mirrored for RTL, onto focus moves between the menu and the active child
 * fragment, decided by which tags are currently added. Language and help child fragments call back
 * through the two interaction interfaces to open overlay fragments in parentFragmentManager.
 * lastActionPerformed remembers which step stopped for lack of connectivity, so refresh can repeat
 * it.
 */
package com.dalbenix.sott.ui.profile

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem
import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.GetActiveSubscriptionsResponseMessage
import com.fendavel.sott.usermanagment.modelClasses.lastSubscription.GetLastSubscriptionsResponseMessage
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.callbacks.DataUpdateCallBack
import com.dalbenix.sott.callbacks.OnNoInternetListener
import com.dalbenix.sott.databinding.FragmentProfileBinding
import com.dalbenix.sott.networking.EvenrgentViewModel
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.profile.help.HelpFragment
import com.dalbenix.sott.ui.profile.help.QrFragment
import com.dalbenix.sott.ui.profile.languagesettings.LanguageSettingsFragment
import com.dalbenix.sott.ui.profile.languagesettings.LanguageVerticalGridFragment
import com.dalbenix.sott.ui.profile.logout.LogoutFragment
import com.dalbenix.sott.ui.profile.managedevice.ManageDevicesFragment
import com.dalbenix.sott.ui.profile.videoquality.VideoQualityFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.EvergentRefreshToken
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus

/**
 * Acts as both click and focus listener for the menu buttons; the layout receives this fragment as
 * its focusListener variable, but onFocusChange has an empty body.
 */
class ProfileFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener,
        LanguageSettingsFragment.LangugaeFragmentInteraction, HelpFragment.HelpFragmentInteraction {

    /**
     * Filled in onCreate from the "param1" and "param2" argument keys that newInstance writes.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned in onCreateView, so every method that touches binding must run after view creation,
     * or the lateinit access throws.
     */
    private lateinit var binding: FragmentProfileBinding
    private var sharedPrefHelper: SharedPrefHelper? = null
    /**
     * mcontext, mactivity and dataUpdateCallBack are all set from the same context object in
     * onAttach.
     */
    private lateinit var mcontext: Context
    private lateinit var mactivity: FragmentActivity
    /**
     * Set only when the host implements OnNoInternetListener; the offline branches call it, so
     * they need such a host.
     */
    private lateinit var noInternetListener: OnNoInternetListener
    private lateinit var dataUpdateCallBack: DataUpdateCallBack
    /**
     * Non-freemium active subscriptions, rebuilt by removeFremmium on each successful
     * active-subscription response; null until the first one arrives.
     */
    private var subscriptionList: ArrayList<AccountServiceMessageItem>? = null
    private lateinit var evergentViewModel: EvenrgentViewModel
    /**
     * Menu code read by firstFocusable: 0 is manage devices, 1 is help and 2 is logout; language
     * and video quality clicks leave it unchanged.
     */
    private var lastSelectedItem: Int? = 0
    /**
     * Code of the step that stopped offline: 10 for manage devices and 11 for the
     * active-subscription fetch; refresh switches on it.
     */
    private var lastActionPerformed = 0

    /**
     * Reads back the arguments that newInstance packed; a fragment built without arguments leaves
     * both params null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        // Binds this fragment into the layout's focusListener variable before the root view is
        // returned.
        binding.focusListener = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the click listeners are set; it selects the first section (help for guests,
        // manage devices for logged-in users) and commits that child fragment.
        setUserData()
        // Gives the manage devices button the initial D-pad focus.
        binding.manageDevices.requestFocus()
        binding.languageSetting.setOnClickListener(this)
        binding.manageDevices.setOnClickListener(this)
        binding.help.setOnClickListener(this)
        binding.logout.setOnClickListener(this)
        binding.videoQuality.setOnClickListener(this)
        // Writes a fixed text label into planDate.
        binding.planDate.text = "גרסה: 41.0.69"
    }

    override fun onClick(p0: View) {
        // Each branch checks one menu button and unchecks the rest, then swaps the settings
        // container content. A fragment is created only when its tag is not found. Because replace
        // removes whatever the container held, going back to an earlier item finds no tag and
        // builds a new fragment, while a second click on the current item reuses the existing one.
        when (p0.id) {
            //change layouts according user selection
            R.id.content_pref -> {
                binding.logout.isChecked = false
                binding.languageSetting.isChecked = false
                binding.manageDevices.isChecked = false
                binding.videoQuality.isChecked = false
                binding.help.isChecked = false
                binding.contentPref.isChecked = true
                binding.isLogoutFragment = false
                binding.settingsContainer.visibility = View.GONE

            }
            R.id.help -> {
                // Records code 1 for firstFocusable, then uses the same helper that setUserData
                // calls for logged-out users.
                lastSelectedItem = 1
                helpFaqClicked()

            }
            R.id.language_setting -> {
                binding.languageSetting.isChecked = true
                binding.manageDevices.isChecked = false
                binding.videoQuality.isChecked = false
                binding.help.isChecked = false
                binding.contentPref.isChecked = false
                binding.logout.isChecked = false
                binding.isLogoutFragment = false
                // Applies the selector drawable through AppCompatResources; the other branches
                // call mcontext.getDrawable for the same resource.
                binding.languageSetting.background = AppCompatResources.getDrawable(requireContext(), R.drawable.profile_button_selector)

                // The "LanguageFragment" tag is also what keyLeftPressed, keyRightPressed,
                // removeFrame and onLangugaeSelected look up, so it must stay identical across
                // these methods.
                if (childFragmentManager.findFragmentByTag("LanguageFragment") == null) {
                    val languageSettingsFragment = LanguageSettingsFragment()
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    fragmentTransaction.replace(
                            binding.settingsContainer.id,
                            languageSettingsFragment,
                            "LanguageFragment"
                    ).commit()
                }
            }
            R.id.logout -> {
                binding.languageSetting.isChecked = false
                binding.manageDevices.isChecked = false
                binding.videoQuality.isChecked = false
                binding.help.isChecked = false
                binding.contentPref.isChecked = false
                binding.logout.isChecked = true
                binding.isLogoutFragment = false
                // Records code 2, so firstFocusable returns focus to the logout button.
                lastSelectedItem = 2
                binding.logout.background = mcontext.getDrawable(R.drawable.profile_button_selector)
                if (childFragmentManager.findFragmentByTag("LogoutFragment") == null) {
                    val logoutFragment = LogoutFragment()
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    fragmentTransaction.replace(binding.settingsContainer.id, logoutFragment, "LogoutFragment").commit()
                }

            }
            R.id.manage_devices -> {
                // Records code 0, then defers to manageDeviceClicked, which also handles the
                // offline case.
                lastSelectedItem = 0
                manageDeviceClicked()

            }
            R.id.video_quality -> {
                binding.logout.isChecked = false
                binding.languageSetting.isChecked = false
                binding.manageDevices.isChecked = false
                binding.videoQuality.isChecked = true
                binding.help.isChecked = false
                binding.isLogoutFragment = false
                binding.contentPref.isChecked = false
                binding.videoQuality.background = mcontext.getDrawable(R.drawable.profile_button_selector)
                // Checks the tag first, so a repeated click while the video quality fragment is
                // shown does not recreate it.
                if (childFragmentManager.findFragmentByTag("VideoQualityFragment") == null) {
                    val videoQualityFragment = VideoQualityFragment()
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    fragmentTransaction.replace(
                            binding.settingsContainer.id,
                            videoQualityFragment,
                            "VideoQualityFragment"
                    ).commit()
                }
            }
        }
    }

    //When user selects help and FAQ
    fun helpFaqClicked() {
        // Called both from the help click and from setUserData for guests; it unchecks every other
        // menu button before checking help.
        binding.languageSetting.isChecked = false
        binding.manageDevices.isChecked = false
        binding.videoQuality.isChecked = false
        binding.help.isChecked = true
        binding.contentPref.isChecked = false
        binding.isLogoutFragment = false
        binding.logout.isChecked = false
        binding.help.background = mcontext.getDrawable(R.drawable.profile_button_selector)
        val helpFragment = HelpFragment()
        // Only commits the replacement when no fragment tagged "HelpFragment" is registered,
        // leaving an existing help fragment in place.
        if (childFragmentManager.findFragmentByTag("HelpFragment") == null) {

            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                    binding.settingsContainer.id,
                    helpFragment,
                    "HelpFragment"
            )
                    .commit()
        }
    }

    //Handle left and right keys, swapped for rtl layouts
    fun onKeyDown(keyCode: Int): Boolean {
        // Logs each key code that reaches this method.
        LogUtils.e("KEY_ENTER", keyCode.toString())
        // Returns the handler's result so the caller can tell whether the key was consumed; keys
        // other than left and right return false. When SharedPrefHelper reports an RTL layout the
        // two handlers swap, so a physical right press in RTL runs keyLeftPressed.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                return when (SharedPrefHelper.getInstance().getRTLLayoutDirection()) {
                    true -> keyRightPressed()
                    else -> keyLeftPressed()
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                return when (SharedPrefHelper.getInstance().getRTLLayoutDirection()) {
                    true -> keyLeftPressed()
                    else -> keyRightPressed()
                }
            }
            else -> return false
        }
    }

    //Open drawer menu at manage device,help,logout,language(Case1)
    //Handles back case for fragment
    fun keyLeftPressed(): Boolean {
        // Case 1
        if (!binding.languageSetting.hasFocus() &&
                !binding.manageDevices.hasFocus() &&
                !binding.help.hasFocus() &&
                !binding.logout.hasFocus() &&
                !binding.videoQuality.hasFocus() &&
                !binding.frameLanguage.hasFocus()
        ) {
            // Case 2
            if (isFragmentAdded("LanguageFragment")) {

                // Reached only when focus sits outside the menu buttons and frameLanguage, that is
                // inside the settings area. The checks run in order and the first added tag wins,
                // moving focus back to that section's menu button.
                binding.languageSetting.requestFocus()

                // Case 3
            } else if (isFragmentAdded("LanguageSelection")) {
                // The "LanguageSelection" tag also maps back to the language button.
                binding.languageSetting.requestFocus()

                // Case 4
            } else if (isFragmentAdded("ManageDeviceFragment")) {
                binding.manageDevices.requestFocus()

                // Case 5
            } else if (isFragmentAdded("VideoQualityFragment")) {
                binding.videoQuality.requestFocus()

                // Case 6
            } else if (isFragmentAdded("HelpFragment")) {
                binding.help.requestFocus()

                // Case 7
            } else if (isFragmentAdded("LogoutFragment")) {
                // Logout needs two left presses: the first moves focus to the OK text of the
                // logout fragment, and the second, with OK already focused, moves it to the logout
                // menu button. The cast depends on "LogoutFragment" only ever tagging a
                // LogoutFragment.
                val logoutFragment =
                        childFragmentManager.findFragmentByTag("LogoutFragment") as LogoutFragment

                // OK button focused
                if (logoutFragment.view?.findViewById<TextView>(R.id.ok_tv)?.hasFocus() == true)
                    binding.logout.requestFocus()
                else logoutFragment.view?.findViewById<TextView>(R.id.ok_tv)?.requestFocus()
            }

        } else { // Case 1
            // Focus is already on a menu button or on frameLanguage, so left opens or closes the
            // drawer through the host callback instead of moving focus.
            LogUtils.e("KEY_ENTER", "Already Focused")
            dataUpdateCallBack.openCloseDrawer()
            return true
        }
        // Every path returns true, so a left press is always reported as consumed.
        return true
    }

    //Handles focus change for right key for language and help
    fun keyRightPressed(): Boolean {
        // Case 1

        val languageSettingsFragment =
                childFragmentManager.findFragmentByTag("LanguageFragment")
        // Both lookups happen before the branches; the isFragmentAdded checks then decide which
        // list, if any, receives focus.
        val helpFragment =
                childFragmentManager.findFragmentByTag("HelpFragment")
        // With the language or help section shown, right moves focus into that fragment's
        // ListView.
        if (isFragmentAdded("LanguageFragment")) {
            languageSettingsFragment?.view?.findViewById<ListView>(
                    R.id.languagesetting_list
            )?.requestFocus()

            // Case 2
        } else if (isFragmentAdded("HelpFragment")) {
            helpFragment?.view?.findViewById<ListView>(R.id.help_list)?.requestFocus()

            // Case 3
        } else if (isFragmentAdded("ManageDeviceFragment")) {
            // For manage devices, each menu button's right-focus target is set to itself, so a
            // right press resolved through these ids keeps focus on the same button.
            binding.manageDevices.nextFocusRightId = R.id.manage_devices
            binding.help.nextFocusRightId = R.id.help
            binding.languageSetting.nextFocusRightId = R.id.language_setting
            binding.logout.nextFocusRightId = R.id.logout
        }

        // Returns false in every case, so the caller treats the right key as unconsumed.
        return false
    }

    /**
     * Searches childFragmentManager only; a fragment that is registered under the tag but not
     * added yields false.
     */
    private fun isFragmentAdded(tag: String): Boolean {    // to check whether the child fragment with this tag is added
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            val fragment = childFragmentManager.findFragmentByTag(tag)
            if (fragment!!.isAdded) {
                return true
            }
        }
        return false
    }

    /**
     * Looks in the host activity's supportFragmentManager, because the no-internet screen belongs
     * to the activity and not to this fragment's children.
     */
    private fun isNoInternetFragmentAdded(): Boolean {    // to check whether the no internet fragment is added to the activity
        if (mactivity?.supportFragmentManager?.findFragmentByTag("NoInternetFragment") != null) {
            val fragment = mactivity?.supportFragmentManager?.findFragmentByTag("NoInternetFragment")
            if (fragment!!.isAdded) {
                return true
            }
        }
        return false
    }

    fun manageDeviceClicked() {
        // Shared by the manage devices click, setUserData for logged-in users, and refresh after
        // code 10.
        binding.languageSetting.isChecked = false
        binding.manageDevices.isChecked = true
        binding.videoQuality.isChecked = false
        binding.help.isChecked = false
        binding.contentPref.isChecked = false
        binding.logout.isChecked = false
        binding.isLogoutFragment = false
        binding.manageDevices.background = mcontext.getDrawable(R.drawable.profile_button_selector)
        // Connectivity is checked only when the fragment is absent, so an already shown device
        // list stays even when offline.
        if (childFragmentManager.findFragmentByTag("ManageDeviceFragment") == null) {
            if (NetworkConnectivity.isOnline(mcontext)) {
                val manageDevicesFragment = ManageDevicesFragment()
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(
                        binding.settingsContainer.id,
                        manageDevicesFragment,
                        "ManageDeviceFragment"
                ).commit()
            } else {
                // Stores 10 so that refresh reruns this method once the no-internet screen is
                // dismissed; this fragment is passed to the listener along with the request.
                lastActionPerformed = 10
                noInternetListener.showNoInternetFragment(this)
            }
        }
    }

    /**
     * Intentionally no-op; the method exists to satisfy View.OnFocusChangeListener for the layout
     * binding.
     */
    override fun onFocusChange(p0: View?, hasFocus: Boolean) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
        // The casts to FragmentActivity and DataUpdateCallBack throw ClassCastException unless the
        // host implements both.
        mactivity = context as FragmentActivity
        dataUpdateCallBack = context as DataUpdateCallBack
        sharedPrefHelper = SharedPrefHelper.getInstance()
        // The view model is scoped to the activity, so it is shared with other fragments of the
        // same activity and outlives this fragment's view.
        evergentViewModel = ViewModelProviders.of(mactivity!!).get(EvenrgentViewModel::class.java)
        // The no-internet listener is optional, unlike the two casts above.
        if (context is OnNoInternetListener) {
            noInternetListener = context
        }
    }

    //Set user data from kal
    fun setUserData() {
        // Guests lose the manage devices and logout buttons and land on help; logged-in users land
        // on manage devices and trigger the subscription fetch.
        if (!SharedPrefHelper.getInstance().userLoggedIn) {
            binding.manageDevices.visibility = View.GONE
            binding.logout.visibility = View.GONE
            binding.help.isClickable = true
            helpFaqClicked()
        } else {
            manageDeviceClicked()
            getActiveSubscription()
        }
        // A second, independent pass fills the account labels, and only for a logged-in user with
        // a stored userKal profile.
        if (SharedPrefHelper.getInstance().userKal != null && SharedPrefHelper.getInstance().userLoggedIn) {
            val profile = SharedPrefHelper.getInstance().userKal
            when {
                // The name label shows the raw phone value, while the number label below shows
                // AppCommonMethod.maskedMobile(). For example, a profile with a phone and no email
                // shows the phone as the name, a masked number, and no mail row.
                !profile?.phone.isNullOrEmpty() -> {
                    binding.name.text = profile?.phone
                }
                else -> {
                    binding.name!!.text = ""
                }
            }
            when {
                !profile?.email.isNullOrEmpty() -> {
                    // The masked text comes from AppCommonMethod.maskedEmail(), which takes no
                    // argument, so profile.email only decides whether the row is shown.
                    binding.mail.text = AppCommonMethod.maskedEmail()
                }
                else -> {
                    binding.mail.visibility = View.GONE
                }
            }
            when {
                !profile?.phone.isNullOrEmpty() -> {
                    binding.number.text = AppCommonMethod.maskedMobile()
                }
                else -> {
                    binding.number.visibility = View.GONE
                }
            }
        } else {
            // Guests, or users without a stored profile, get an empty name and hidden mail and
            // number rows.
            binding.name!!.text = ""
            binding.mail.visibility = View.GONE
            binding.number.visibility = View.GONE
        }
    }

    //Get active subscription data
    internal fun getActiveSubscription() {
        // Observes with viewLifecycleOwner, so this must be called after the view exists;
        // observers are removed when the view is destroyed.
        if (NetworkConnectivity.isOnline(requireActivity())) {
            evergentViewModel.getActiveSubscription(mactivity)
                    .observe(
                            viewLifecycleOwner, Observer { activeSubscriptionModelObserver ->
                        when (activeSubscriptionModelObserver.status) {
                            // After freemium entries are dropped: two or more subscriptions go to
                            // checkForDowngrade, exactly one is bound directly, and none falls
                            // back to getLastSubscription.
                            ApiStatus.SUCCESS -> {
                                removeFremmium(activeSubscriptionModelObserver.data as GetActiveSubscriptionsResponseMessage?)
                                if (subscriptionList != null && !subscriptionList!!.isEmpty()) {
                                    if (subscriptionList!!.size > 1) {
                                        checkForDowngrade()
                                    } else binding.subscriptionModel = (subscriptionList!!.last())
                                } else {
                                    getLastSubscription()
                                }
                            }
                            ApiStatus.ERROR -> {
                                // Uses infix or, so both message comparisons are evaluated. A
                                // token or authorization error refreshes the token with the stored
                                // refresh token; success repeats this whole fetch, and failure
                                // logs the user out.
                                if (activeSubscriptionModelObserver.message.equals(ApiConstants.EVERGENT_TOKEN_ERROR)
                                        or activeSubscriptionModelObserver.message.equals(ApiConstants.EVERGENT_AUTHORAZATION_ERROR)) {
                                    EvergentRefreshToken.refreshToken(
                                            requireActivity(),
                                            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN),
                                            object : CommonApiCallback<Boolean> {
                                                override fun onSuccess(data: Boolean) {
                                                    getActiveSubscription()
                                                }

                                                override fun onFailure(errorCode: String, message: String) {
                                                    AppCommonMethod.userLogout(requireActivity())
                                                }

                                                override fun onStart() {
                                                }

                                            }
                                    )
                                }
                                // Logged for every error status, including ones that have just
                                // started a token refresh.
                                LogUtils.e("ACTIVE_SUBSCRIPTION_API", "Active Subscription error")
                            }
                            else -> {
                            }
                        }
                    }
                    )
        } else {
            // Stores 11 so that refresh repeats the subscription fetch after connectivity returns.
            lastActionPerformed = 11
            noInternetListener!!.showNoInternetFragment(this)
        }
    }

    //Check for downgrade if user upgraded the plan
    private fun checkForDowngrade() {
        // Marks the binding as a downgrade state. The item whose status is "FINAL BILL"
        // (case-insensitive) becomes the shown plan, and an "ACTIVE" item supplies nextPlanName.
        // Items with any other status are ignored, and when several match, the last one wins.
        binding.isDowngrade = true
        subscriptionList?.forEach {
            if (it.status.equals("FINAL BILL", true)) {
                binding.subscriptionModel = (it)
            } else if (it.status.equals("ACTIVE", true)) {
                binding.nextPlanName = it.displayName
            }
        }
    }

    //Remove fremmium from subscription list
    private fun removeFremmium(accountServiceMessage: GetActiveSubscriptionsResponseMessage?) {
        // Starts from a new list each time so entries from an earlier response are not kept; a
        // null response leaves the list empty.
        subscriptionList = ArrayList()
        accountServiceMessage?.accountServiceMessage?.forEach {
            // Keeps only the items whose isFreemium flag is false.
            if (!it?.isFreemium!!) {
                subscriptionList?.add(it)
            }
        }
    }

    //Get last subscription data
    internal fun getLastSubscription() {
        // Unlike getActiveSubscription there is no connectivity check here; it is reached from
        // that method's success path.
        evergentViewModel.getLastSubscription(mactivity)
                .observe(
                        viewLifecycleOwner,
                        Observer { subscriptionModelObserver ->
                            when (subscriptionModelObserver.status) {
                                ApiStatus.SUCCESS -> {
                                    // Binds the last subscription only when its status equals
                                    // "EXPIRED" exactly (case-sensitive); any other status leaves
                                    // the binding unchanged.
                                    if ((subscriptionModelObserver.data as GetLastSubscriptionsResponseMessage?)?.accountServiceMessage?.status.equals("EXPIRED")) {
                                        binding.subscriptionModel = (subscriptionModelObserver.data as GetLastSubscriptionsResponseMessage?)?.accountServiceMessage
                                    }
                                }
                                ApiStatus.ERROR -> {
                                    // Same token-refresh handling as the active fetch, but success
                                    // retries this method.
                                    if (subscriptionModelObserver.message.equals(ApiConstants.EVERGENT_TOKEN_ERROR)
                                            or subscriptionModelObserver.message.equals(ApiConstants.EVERGENT_AUTHORAZATION_ERROR)) {
                                        EvergentRefreshToken.refreshToken(
                                                requireActivity(),
                                                SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN),
                                                object : CommonApiCallback<Boolean> {
                                                    override fun onSuccess(data: Boolean) {
                                                        getLastSubscription()
                                                    }

                                                    override fun onFailure(errorCode: String, message: String) {
                                                        AppCommonMethod.userLogout(requireActivity())
                                                    }

                                                    override fun onStart() {
                                                    }

                                                }
                                        )
                                    }
                                    LogUtils.e("LAST_SUBSCRIPTION_API", "Last Subscription error")
                                }
                                else -> {
                                }
                            }
                        }
                )
    }

    /**
     * Opens the language grid for the tapped row, passing it as "Lang_type". The grid is added to
     * parentFragmentManager with a back-stack entry, so Back pops it.
     */
    override fun onLanguageItemClicked(position: Int) {
        binding.languageSelectionContainer.visibility = View.INVISIBLE
        val languageVerticalGridFragment = LanguageVerticalGridFragment()
        val bundle = Bundle()
        binding.frameLanguage.visibility = View.INVISIBLE
        bundle.putInt("Lang_type", position)
        languageVerticalGridFragment.arguments = bundle
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.add(
                binding.languageSelectionContainer.id,
                languageVerticalGridFragment,
                "LanguageSelection"
        ).addToBackStack(null).commit()

        // Snapshots and blurs the activity's rootLayout as the frame background; the cast requires
        // the host to be HomeActivity.
        val bitmap = AppCommonMethod.getBlurBackground((activity as HomeActivity).findViewById<View>(R.id.rootLayout)!!)
        val d = BitmapDrawable(resources, bitmap)
        binding.frameLanguage.background = d
        // The container, hidden above, is shown again 100 ms later on the main looper; the lambda
        // uses binding, so the view must still exist by then.
        Handler(Looper.getMainLooper()).postDelayed({ binding.languageSelectionContainer.visibility = View.VISIBLE }, 100)
    }

    /**
     * Called by the grid with the chosen row and the type passed in "Lang_type".
     */
    override fun onLangugaeSelected(position: Int, languageType: Int) {
        val languageVerticalGridFragment =
                parentFragmentManager.findFragmentByTag("LanguageSelection")
        // 0: app language, 1: audio language, 2: subtitle language
        when (languageType) {
            // position indexes the list for the given type; for example, type 1 with position 2
            // saves AppCommonMethod.getAudio()[2] under DEFAULT_AUDIO_LANGUAGE. A type other than
            // 0, 1 or 2 saves nothing but still closes the overlay.
            0 -> SharedPrefHelper.getInstance().saveLang(
                    AppConstants.DEFAULT_APP_LANGUAGE, AppCommonMethod.getAppLang()[position]
            )
            1 -> SharedPrefHelper.getInstance().saveLang(
                    AppConstants.DEFAULT_AUDIO_LANGUAGE, AppCommonMethod.getAudio()[position]
            )
            2 -> SharedPrefHelper.getInstance().saveLang(
                    AppConstants.DEFAULT_SUBTITLE_LANGUAGE, AppCommonMethod.getSubtitle()[position]
            )
        }
        // Removes the grid directly with its own transaction rather than popping the back stack.
        if (languageVerticalGridFragment != null && languageVerticalGridFragment.isAdded) {
            parentFragmentManager.beginTransaction().remove(languageVerticalGridFragment).commit()
        }
        removeFrame()
        binding.frameLanguage.visibility = View.GONE
        // Refreshes the language list and selects the row equal to languageType, so the row order
        // follows the 0, 1, 2 type codes.
        if (childFragmentManager.findFragmentByTag("LanguageFragment") != null) {
            val languageSettingFragment = childFragmentManager.findFragmentByTag("LanguageFragment")
            if (languageSettingFragment!!.isAdded) {
                (childFragmentManager.findFragmentByTag("LanguageFragment") as LanguageSettingsFragment).updateData(languageType)
                (childFragmentManager.findFragmentByTag("LanguageFragment")?.view?.findViewById<ListView>(
                        R.id.languagesetting_list
                )?.setSelection(languageType))
            }
        }
    }

    override fun onHelpFragmentInteraction(position: Int) {
        // Shows the QR layout. Positions 0 to 2 choose a title resource and a URL built from the
        // "tv.portal.url" system property (with a default base) plus a fixed path; any other
        // position adds a QrFragment with no arguments.
        binding.qrcodeLayout.visibility = View.VISIBLE
        val qrFragment = QrFragment()
        val bundle = Bundle()
        when (position) {
            0 -> {
                LogUtils.d("ADAPTERPOSITION", position.toString())
                bundle.putString("title", activity?.getString(R.string.question_answers))
                bundle.putString("url", System.getProperty("tv.portal.url", "https://portal.example/") + "item/general/zrr2a-903543096")
                qrFragment.arguments = bundle
            }
            1 -> {
                LogUtils.d("ADAPTERPOSITION", position.toString())
                bundle.putString("title", activity?.getString(R.string.terms_conditions))
                bundle.putString("url", System.getProperty("tv.portal.url", "https://portal.example/") + "item/general/term-of-use-smart-tv-903475353")
                qrFragment.arguments = bundle
            }
            2 -> {
                LogUtils.d("ADAPTERPOSITION", position.toString())
                bundle.putString("title", activity?.getString(R.string.privacy_policy))
                bundle.putString("url", System.getProperty("tv.portal.url", "https://portal.example/") + "item/general/privacy-policy-smart-tv-903475355")
                qrFragment.arguments = bundle
            }
        }

        // The QR fragment goes into parentFragmentManager with a back-stack entry, so Back removes
        // it.
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.add(
                binding.qrFrame.id,
                qrFragment,
                "QRFragment"
        ).addToBackStack(null).commit()
        (parentFragmentManager.findFragmentById(R.id.qr_frame)?.view?.requestFocus())
    }


    //Restore focus to the last selected menu item
    fun firstFocusable() {
        // Restores focus from lastSelectedItem; null or any code other than 0, 1 or 2 leaves focus
        // unchanged.
        if (lastSelectedItem != null && lastSelectedItem == 1)
            binding.help.requestFocus()
        if (lastSelectedItem != null && lastSelectedItem == 0)
            binding.manageDevices.requestFocus()
        if (lastSelectedItem != null && lastSelectedItem == 2)
            binding.logout.requestFocus()
    }

    //Remove frame for change of focus
    fun removeFrame() {
        // Hides the blur frame and, when the language list is showing, puts focus back on it.
        binding.frameLanguage.visibility = View.GONE
        if (childFragmentManager.findFragmentByTag("LanguageFragment") != null
                && childFragmentManager.findFragmentByTag("LanguageFragment")!!.isAdded)
            (childFragmentManager.findFragmentByTag("LanguageFragment") as LanguageSettingsFragment).view?.findViewById<ListView>(
                    R.id.languagesetting_list
            )?.requestFocus()
        // Checks for a fragment tagged "QRFragment" in childFragmentManager and, if it is added,
        // focuses its help_list view.
        if (childFragmentManager.findFragmentByTag("QRFragment") != null
                && childFragmentManager.findFragmentByTag("QRFragment")!!.isAdded)
            (childFragmentManager.findFragmentByTag("QRFragment") as QrFragment).view?.findViewById<ListView>(R.id.help_list)?.requestFocus()
    }

    fun languageSettingSelected() {
        // Performs the same selection as the language_setting click branch, without a View being
        // passed.
        binding.languageSetting.isChecked = true
        binding.manageDevices.isChecked = false
        binding.videoQuality.isChecked = false
        binding.help.isChecked = false
        binding.contentPref.isChecked = false
        binding.logout.isChecked = false
        binding.isLogoutFragment = false
        binding.languageSetting.background = AppCompatResources.getDrawable(requireContext(), R.drawable.profile_button_selector)

        // The tag check avoids stacking a second language fragment when this section is already
        // shown.
        if (childFragmentManager.findFragmentByTag("LanguageFragment") == null) {
            val languageSettingsFragment = LanguageSettingsFragment()
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                    binding.settingsContainer.id,
                    languageSettingsFragment,
                    "LanguageFragment"
            ).commit()
        }
    }


    /**
     * Method to refresh particular selected profile option
     */
    fun refresh() {
        // Repeats the step recorded by lastActionPerformed: 10 reopens manage devices and restores
        // its focus and checked state, and 11 refetches subscriptions. Other values repeat
        // nothing.
        when (lastActionPerformed) {
            10 -> {
                manageDeviceClicked()
                binding.manageDevices.requestFocus()
                binding.manageDevices.isChecked = true
            }
            11 -> {
                getActiveSubscription()
            }
        }
        // After the retry, the activity's no-internet fragment is removed if it is still added.
        if (isNoInternetFragmentAdded()) {
            noInternetListener!!.removeNoInternetFragment("NoInternetFragment")
        }
    }

    companion object {
        /**
         * Packs both strings into the arguments bundle that onCreate reads back; the framework
         * restores these arguments when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(
                param1: String,
                param2: String
        ) =
                ProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
