/*
 * Shows the welcome screen, optionally fetches and stores the DMS configuration, then moves on to
 * the home screen. When the welcomeVia extra is false or missing, onCreate requests the DMS
 * response through SplashViewModel and shows a logout snackbar. On success it saves the response,
 * fills in default languages and starts the welcome UI. When the extra is true it starts the
 * welcome UI at once from the stored response. The welcome UI sets an image and, after 400 ms,
 * opens HomeActivity, either directly for a logged-in user or after an anonymous login whose ks is
 * saved.
 */
package com.dalbenix.sott.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.dalbenix.sott.R
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivityWelcomeBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.introscreen.ui.IntroScreenActivity
import com.dalbenix.sott.ui.splash.SplashViewModel
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.enums.ApiStatus

class WelcomeActivity : TvBaseBindingActivity<ActivityWelcomeBinding>() {

    private lateinit var sharedPrefHelper: SharedPrefHelper
    private lateinit var splashViewModel: SplashViewModel
    private lateinit var dmsRequestModel: DMSRequestModel
    /**
     * Copied from the welcomeVia intent extra in getData; false means the DMS request is made and
     * the logout snackbar is shown.
     */
    private var via = false

    private var responseDmsModel:String=""

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityWelcomeBinding {
        return ActivityWelcomeBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the same SplashViewModel and its LiveData survive
        // configuration changes.
        splashViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(SplashViewModel::class.java)
        sharedPrefHelper = SharedPrefHelper.getInstance()
        // Must run before the via check below, since it is what sets via.
        getData()

        if (!via) {
            showLogoutDialog()
        }
        FirebaseEventManager.trackScreenName("Login")

    }

    private fun showLogoutDialog() {
        AppCommonMethod.launchSnackBar("snackbar_nobutton",this,getString(R.string.logout_success),
            "Watch Now","Dismiss",false,true)
    }

    private fun getData() {
        via = intent.getBooleanExtra("welcomeVia", false)
        dmsRequestModel = DMSRequestModel(
            "8.5.0",
            "ExampleProd",
            5031,
            "1.0.0",
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            "com.kaltura.example.atv",
            "STB"
        )
        if (!via) {
            // The observer receives LOADING first, then SUCCESS or ERROR from the ViewModel.
            splashViewModel.getDmsResponse(dmsRequestModel).observe(this) { response: CommonApiResponse<DMSResponseModel> ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        // Stored before initWelcomeScreen, which reads the welcome URL back from
                        // SharedPrefHelper; the !! throws if a success carries no data.
                        SharedPrefHelper.getInstance().saveDmsResponse(response.data!!)
                        val response = Unit.toString()
                        setDefaultLang()
                        LogUtils.e(
                            "DMS_RESPONSE",
                           SharedPrefHelper.getInstance().dmsResponse.toString() )

                        initWelcomeScreen()
                    }
                    ApiStatus.ERROR -> {
                        // On error nothing is shown and no navigation happens, so the screen stays
                        // as it is.
                        LogUtils.e("DMS_RESPONSE",response.message.toString())
                    }
                    ApiStatus.LOADING -> {}
                }
            }
        }
        else{
            initWelcomeScreen()
            LogUtils.e("VIASPALSH","true")
        }
    }

    // Stores default languages when any language preference is still unset
    private fun setDefaultLang() {

        // If any one of the three is null or empty, all three are overwritten; for example, with
        // an app language saved but no subtitle language, the app language is also reset to the
        // English string.
        if (SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_APP_LANGUAGE)
                .isNullOrEmpty() ||
            SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_AUDIO_LANGUAGE)
                .isNullOrEmpty() ||
            SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_SUBTITLE_LANGUAGE)
                .isNullOrEmpty()
        ) {
            SharedPrefHelper.getInstance().saveLang(
                AppConstants.DEFAULT_APP_LANGUAGE,
                getString(R.string.english)
            )
            SharedPrefHelper.getInstance().saveLang(
                AppConstants.DEFAULT_SUBTITLE_LANGUAGE,
                getString(R.string.none)
            )
            SharedPrefHelper.getInstance().saveLang(
                AppConstants.DEFAULT_AUDIO_LANGUAGE,
                getString(R.string.malay_lang)
            )
        }
    }

    private fun initWelcomeScreen() {

        val progressBar = binding.progressBar
        AppCommonMethod.setProgressBar(progressBar)
        // Null if the stored response, its params or the welcome page entry is missing; on the
        // welcomeVia path this reads whatever response was saved earlier.
        binding.imageUrl = SharedPrefHelper.getInstance().dmsResponse?.params?.welcomePageURL?.url
        val homeIcon = binding.splashScreen
        setLogo(homeIcon)
    }

    fun setLogo(homeIcon: ImageView) {

        val progressBar = binding.progressBar
        AppCommonMethod.setProgressBar(progressBar)


        // Replaces the URL set in initWelcomeScreen; the default is used when the system property
        // is unset.
        binding.imageUrl =
            System.getProperty("tv.splash.image", "https://cdn.example/splash/AND_TV.png")

        // Continue to the home screen after a short delay
        val handler = Handler()
        // The check stops a home launch when the user has left the activity during the 400 ms
        // delay.
        handler.postDelayed({
            if (!isFinishing && !isDestroyed) launchHomeScreen(binding.btnAnonymousLogin)
        },400)
    }

    fun launchLoginScreen(view: View) {
        LogUtils.e("DMS_API", SharedPrefHelper.getInstance().dmsResponse.toString())
        FirebaseEventManager.logInButtonEvent("")
        val dmsData= SharedPrefHelper.getInstance().dmsResponse
        // Without a stored DMS response the intro screen is not opened and this activity stays.
        if(dmsData!=null){
            IntroScreenActivity.open(this)
            finish()
        }else{
            LogUtils.e("DMS_API", "dms data error")
        }
    }

    fun launchHomeScreen(view: View) {
        // Logged-in users skip the anonymous login and go straight home.
        if (sharedPrefHelper.userLoggedIn) {
            binding.progressBar.visibility = View.GONE
            startActivity(Intent(this,HomeActivity::class.java))
            finish()
        } else {
            KalturaServices().callanonymousLogin(this).observe(this) { loginresponse ->
                when (loginresponse.status) {
                    ApiStatus.SUCCESS -> {
                        // A success without a ks neither navigates nor hides the progress bar.
                        loginresponse.data?.results?.ks?.let {
                            SharedPrefHelper.getInstance().saveAnonymousKs(
                                it
                            )
                            binding.progressBar.visibility = View.GONE
                            startActivity(Intent(this,HomeActivity::class.java))
                            finish()
                        }
                    }
                    ApiStatus.ERROR -> {
                        binding.progressBar.visibility = View.GONE
                        // The activity is not finished on failure, so the user stays on the
                        // welcome screen.
                        Toast.makeText(this, "Unable to Login", Toast.LENGTH_LONG).show()
                    }
                    ApiStatus.LOADING -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
