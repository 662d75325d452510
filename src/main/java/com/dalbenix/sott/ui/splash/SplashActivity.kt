/*
 * Plays a bundled splash video, then loads startup configuration and sends the user to the Welcome
 * or Home screen. When the video ends and the device is online, it fills in default languages and
 * requests the DMS response through SplashViewModel. A DMS success is saved only once the
 * videocomplete flag is true. A forced update stops at AppUpdateFragment; otherwise the shared API
 * clients are configured and the XP config fetch decides where to navigate. Being offline or a DMS
 * error shows NoInternetFragment, whose retry re-runs setupViewModel and which blocks the back key
 * while it is shown.
 */
package com.dalbenix.sott.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseClient
import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseConfiguration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.ralrirex.BaseClient.BaseClient
import com.ralrirex.BaseClient.BaseConfiguration
import com.ralrirex.BaseClient.BaseGateway
import com.ralrirex.BaseClient.BasePlatform
import com.google.gson.Gson
import com.dalbenix.sott.R
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivitySplashBinding
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.EvenrgentViewModel
import com.dalbenix.sott.ui.common.AppUpdateFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.welcome.WelcomeActivity
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus

import java.util.Objects

class SplashActivity : TvBaseBindingActivity<ActivitySplashBinding>(),
    NoInternetFragment.OnFragmentInteractionListener {
    /**
     * Used only by getUserInfo, for the profile request made with the stored access token.
     */
    private lateinit var evergentViewModel: EvenrgentViewModel
    private lateinit var sharedPrefHelper: SharedPrefHelper
    /**
     * Assigned only in setupViewModel, and fetchXpConfig reads it, so fetchXpConfig must not run
     * before setupViewModel.
     */
    private lateinit var splashViewModel: SplashViewModel
    /**
     * Starts false and becomes true when the video ends, which lets a DMS success that arrives
     * early wait for the video.
     */
    private val videocomplete: MutableLiveData<Boolean> = MutableLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Points at the splash video packaged in the app's raw resources.
        val uri: Uri = Uri.parse("android.resource://$packageName//raw/splash_screen_dalbenix_new_2")
        evergentViewModel =
                ViewModelProviders.of(this).get(EvenrgentViewModel::class.java)

        sharedPrefHelper = SharedPrefHelper.getInstance()
        binding.splashVideoView.setVideoURI(uri)
        binding.splashVideoView.start()
        videocomplete.postValue(false)
        // Networking starts only after the video finishes, so a slow network never cuts the video
        // short.
        binding.splashVideoView.setOnCompletionListener {
            if (NetworkConnectivity.isOnline(this)) {
                setDefaultLang()
                setupViewModel()
            } else {
                addFragment(
                    NoInternetFragment(),
                    android.R.id.content,
                    false,
                    "NoInternetFragment"
                )
            }
            // This is posted, so it is applied only after this listener returns; a DMS success
            // that lands first still reads false and waits on the observer set up in
            // setupViewModel.
            videocomplete.postValue(true)
        }
    }

    private fun setDefaultLang() {
        // If any one of the three preferences is empty, all three are rewritten. For example, a
        // saved app language with an empty subtitle language still resets the app language to the
        // English resource.
        if(SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_APP_LANGUAGE).isEmpty() ||
                    SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_AUDIO_LANGUAGE).isEmpty() ||
                    SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_SUBTITLE_LANGUAGE).isEmpty()){SharedPrefHelper.getInstance().saveLang(AppConstants.DEFAULT_APP_LANGUAGE, getString(R.string.english))
            SharedPrefHelper.getInstance().saveLang(AppConstants.DEFAULT_AUDIO_LANGUAGE, getString(R.string.malay_lang))
            SharedPrefHelper.getInstance().saveLang(AppConstants.DEFAULT_SUBTITLE_LANGUAGE, getString(R.string.none))
        }
    }

    /**
     * The image URL comes from a system property with a fallback. When the stored XP config
     * carries a version, it becomes the Glide cache signature, so a new config version forces a
     * fresh download. The `!!` throws if no config is held in memory, and a null version throws on
     * the first branch.
     */
    fun setLogo(homeIcon: ImageView) {
        val xpConfigResponse = SharedPrefHelper.getInstance().retrieveInMemoryXppConfig()!!

        if(xpConfigResponse.data !=null && xpConfigResponse.data!!.config!=null){
            Glide.with(homeIcon.context)
                    .load(System.getProperty("tv.splash.image", "https://cdn.example/splash/AND_TV.png"))
                    .apply(RequestOptions().dontTransform().signature(ObjectKey(Objects.requireNonNull(xpConfigResponse.data!!.config!!.version!!))))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(homeIcon)
        }else{
            Glide.with(homeIcon.context)
                    .load(System.getProperty("tv.splash.image", "https://cdn.example/splash/AND_TV.png"))
                    .apply(RequestOptions().dontTransform())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(homeIcon)
        }
    }


    fun fetchXpConfig() {
        // Every emission opens Welcome, or Home through the profile fetch for a logged-in user
        // with a stored access token. A failed fetch posts an empty response, so navigation
        // still happens.
        splashViewModel.getXpConfig(this)?.observe(this,
                Observer { xpConfigResponse ->
                    SharedPrefHelper.getInstance().storeXppConfig(xpConfigResponse)
                    if (sharedPrefHelper.userLoggedIn && sharedPrefHelper.getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN) != null) {
                        getUserInfo()
                        return@Observer
                    }

                    // Calling finish removes the splash screen, so pressing back from Welcome does
                    // not return here.
                    val startWelcomeActivity = Intent(this@SplashActivity, WelcomeActivity::class.java)
                    startWelcomeActivity.putExtra("welcomeVia", true)
                    startActivity(startWelcomeActivity)
                    finish()
                })
    }


    /**
     * Each call builds a new SplashViewModel straight from the factory rather than from a
     * ViewModelStore, so a retry gets a fresh instance and a fresh DMS request.
     */
    private fun setupViewModel() {
        if (NetworkConnectivity.isOnline(this)) {
            splashViewModel =
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                            .create(SplashViewModel::class.java)

            // Fixed app identifiers plus the device's ANDROID_ID, which changes per device.
            val dmsRequestModel =
                    DMSRequestModel(
                            "8.5.0",
                            "DalbenixProd",
                            5031,
                            "1.0.0",
                            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                            "com.kaltura.dalbenix.atv", "STB")

            // Only SUCCESS and ERROR act; any other status, such as loading, is ignored, and the
            // observer stays active for later emissions.
            splashViewModel.getDmsResponse(dmsRequestModel).observe(this, Observer { apiResponse ->
                when (apiResponse.status) {
                    ApiStatus.SUCCESS -> {
                        // If the flag has no value yet, the response is dropped without being
                        // saved.
                        videocomplete.value?.let { completed ->
                            if (completed) {
                                saveDmsResponse(apiResponse)
                            } else {
                                // A new observer is added here each time, and it saves the
                                // response once the flag turns true.
                                videocomplete.observe(this, Observer { videoCompleted ->
                                    if (videoCompleted) {
                                        saveDmsResponse(apiResponse)
                                    }
                                })
                            }
                        }
                    }
                    // Errors are logged and the retry screen is shown.
                    ApiStatus.ERROR -> {
                        LogUtils.e("DMS_RESPONSE", apiResponse.message.toString())
                        addFragment(
                            NoInternetFragment(),
                            android.R.id.content,
                            false,
                            "NoInternetFragment"
                        )
                    }
                    else -> {}
                }
            })
        } else {
            // Reached when connectivity is lost between the video ending and this call, or on
            // retry paths.
            addFragment(
                NoInternetFragment(),
                android.R.id.content,
                false,
                "NoInternetFragment"
            )
        }
    }

    /**
     * The response is stored before the update check because setupBaseClient reads it back from
     * SharedPrefHelper. A null data value throws at the `!!`.
     */
    private fun saveDmsResponse(apiResponse: CommonApiResponse<DMSResponseModel>) {
        SharedPrefHelper.getInstance().saveDmsResponse(apiResponse.data!!)
        val gson = Gson()
        LogUtils.e("DMS_RESPONSE", gson.toJson(apiResponse.data))

        // Only the subtitle language keys are logged; the values are ignored.
        apiResponse.data?.params?.subtitleLanguages?.forEach { (key, value) ->
            LogUtils.e("AUDIO_KEY", key)
        }
        // True means no update is needed and startup continues; false ends startup at the update
        // screen.
        if (checkForceUpdate(apiResponse.data!!))
            setupBaseClient()
        else {
            showUpdateDialog()
        }
    }


    /**
     * The video is hidden and the update fragment is added; nothing here navigates further.
     */
    private fun showUpdateDialog() {
        binding.splashVideoView.visibility = View.GONE
        addFragment(AppUpdateFragment(), false)
    }

    /**
     * Returns false when the DMS forces an update to a newer version than the installed one.
     */
    private fun checkForceUpdate(dmsResponse: DMSResponseModel): Boolean {
        // Throws if version or isforceupdate is null. A false isforceupdate continues setup without
        // a version check.
        return when {
            !dmsResponse.version?.isforceupdate!! -> {
                true
            }
            else -> {
                // A missing updatedVersion becomes the string "null" through toString, which is
                // why the next check rejects that literal as well as an empty string.
                val updatedVersionValue = dmsResponse.params?.updatedVersion?.trim().toString()
                if (updatedVersionValue.isNotEmpty() && updatedVersionValue!="null") {
                    // Compares the versions part by part, and drops any part from "(" on, so
                    // "41.0.69(12)" gives 41.0.69. Non-numeric input throws.
                    if (isNewerVersion("41.0.69", updatedVersionValue)) {
                        false
                    }
                    else true
                } else true
            }
        }
    }

    /**
     * Returns true only when updated is strictly greater. A shorter version is padded with zeros,
     * so "1.2" against "1.2.0" is equal and gives false, while "1.2" against "1.10" compares 2
     * with 10 and gives true.
     */
    private fun isNewerVersion(installed: String, updated: String): Boolean {
        val a = installed.split("(")[0].split(".").map { it.trim().toInt() }
        val b = updated.split("(")[0].split(".").map { it.trim().toInt() }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    /**
     * Supplies the view binding that the base activity exposes as binding.
     */
    override fun inflateBindingLayout(inflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater)
    }

    /**
     * Configures the shared BaseConfiguration client first, because fetchXpConfig goes through
     * BaseCategoryServices. The second client is set up after the fetch has started and only when
     * the DMS gives its proxy URL.
     */
    private fun setupBaseClient() {
        val response = SharedPrefHelper.getInstance().dmsResponse
        val authServices = response?.params?.apiProxyUrlExpManager

        // The base URL comes from a system property with a fallback, and the device ID is again
        // the ANDROID_ID.
        val userBaseClient =
            BaseClient(
                BaseGateway.RALRIREX,
                System.getProperty("tv.config.url", "https://client.example/")!!,
                "",
                ApiConstants.API_KEY,
                ApiConstants.API_KEY,
                ApiConstants.DEVICE_TYPE,
                BasePlatform.android.name,
                false,
                Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            )
        BaseConfiguration.getInstance().clientSetup(userBaseClient)

        fetchXpConfig()

        // Without this URL, no second client is configured.
        response?.params?.apiProxyUrlEvergent?.let {
            val evergentBaseClient = EvergentBaseClient(it, "41.0.69")
            EvergentBaseConfiguration.getInstance().clientSetup(evergentBaseClient)
        }

    }

    /**
     * A success saves the user only when data is non-null, but it opens Home either way. An error
     * falls back to Welcome, and other statuses are ignored.
     */
    private fun getUserInfo() {
        evergentViewModel.getProfile(
            this,
            sharedPrefHelper.getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN)
        ).observe(this, {
            when (it.status) {
                ApiStatus.SUCCESS -> {
                    if (it.data != null)
                        SharedPrefHelper.getInstance().saveUser(it.data)

                    val startIntent = Intent(this@SplashActivity, HomeActivity::class.java)
                    startActivity(startIntent)
                    finish()
                }
                ApiStatus.ERROR -> {
                    val startWelcomeActivity = Intent(this@SplashActivity, WelcomeActivity::class.java)
                    startWelcomeActivity.putExtra("welcomeVia", true)
                    startActivity(startWelcomeActivity)
                    finish()
                }
                else -> {}
            }
        })
    }

    /**
     * When still offline the tap does nothing, and NoInternetFragment stays in place.
     */
    override fun onTryAgainClicked() {
        // Reload Api
        if (NetworkConnectivity.isOnline(this)) {
            setupViewModel()
        }
    }

    /**
     * Back is ignored while the retry screen is attached, so the user cannot leave the app from
     * it.
     */
    override fun onBackPressed() {
        if (!isNoInternetFragmentAdded()) {
            super.onBackPressed()
        }
    }

    /**
     * Check whether NoInternetFragment has been added on Screen or not
     */
    private fun isNoInternetFragmentAdded(): Boolean {
        // This is true only for a fragment that is found by tag and is currently added to the
        // activity.
        if (supportFragmentManager.findFragmentByTag("NoInternetFragment") != null) {
            val noInternetFragment =
                supportFragmentManager.findFragmentByTag("NoInternetFragment")!!
            if (noInternetFragment.isAdded) {
                return true
            }
        }
        return false
    }


}
