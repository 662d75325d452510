/*
 * Runs the TV pairing screen. It shows a six-character activation code and a QR code for a pairing
 * web page, then polls the backend until the code has been used. Two CountDownTimers share the
 * same expiration, taken from the DMS params. One polls at the check interval, and the other
 * refreshes the countdown text every second. generateCode drives both timers and restarts them
 * whenever a code is shown. Once a response carries an access token, the stored tokens are
 * replaced, the timers stop, and getUserInfo loads the profile before opening HomeActivity.
 */
package com.dalbenix.sott.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.fendavel.sott.usermanagment.modelClasses.connectTv.GenerateTokenResponseModel
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.databinding.ActivityActivationCodeBinding
import com.dalbenix.sott.facebookappevents.FacebookEvents
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.networking.EvenrgentViewModel
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.EvergentRefreshToken
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus
import java.util.concurrent.TimeUnit

class ActivationCodeActivity : TvBaseBindingActivity<ActivityActivationCodeBinding>() {

    /**
     * Assigned in onCreate before the first generateCode call, because the SUCCESS and ERROR
     * branches and onDestroy all cancel or start it.
     */
    private lateinit var pollingCounter: CountDownTimer
    /**
     * Only updates the visible countdown. Its onFinish does nothing because code expiry is handled
     * by pollingCounter's onFinish.
     */
    private lateinit var timerCounter: CountDownTimer
    private lateinit var evergentViewModel: EvenrgentViewModel
    private lateinit var sharedPrefHelper: SharedPrefHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefHelper = SharedPrefHelper.getInstance()
        AppCommonMethod.setProgressBar(binding.progressBar)

        // The expiration is configured in seconds. The !! throws if the DMS response, its params
        // or this value is missing. For example, 300 becomes 300000 ms.
        val EXPIRATION_TIME = sharedPrefHelper.dmsResponse?.params?.tvPairCodeExpiration
        val expiration_time_millis = TimeUnit.SECONDS.toMillis(EXPIRATION_TIME!!.toLong())
        LogUtils.e("EXPIRATION_TIME", EXPIRATION_TIME!!.toLong().toString())
        LogUtils.e("EXPIRATION_TIME", expiration_time_millis.toString())
        val INTERVAL = sharedPrefHelper.dmsResponse?.params?.tvPairCodeCheckInterval
        // The check interval is also in seconds. For example, 10 gives a 10000 ms tick, so with a
        // 300 s expiration the code is checked about every ten seconds until it expires.
        val interval_millis = TimeUnit.SECONDS.toMillis(INTERVAL!!.toLong())
        // Polls for pairing status on every tick and requests a fresh code once the current one expires
        pollingCounter = object : CountDownTimer(
            expiration_time_millis,
            interval_millis
        ) {
            // isNewCode=false asks about the code already shown. isPolling=true keeps the digits
            // on screen during loading and stops a successful poll from restarting the timers.
            override fun onTick(p0: Long) {
                generateCode(false, true)
            }

            // The expired code is replaced through the non-polling path, so a successful response
            // restarts both timers from full length.
            override fun onFinish() {
                generateCode(true, false)
            }
        }

        // Ticks every second. p0 is the remaining time in milliseconds, which getTimerString turns
        // into the expiry text.
        timerCounter = object : CountDownTimer(expiration_time_millis, 1000) {
            override fun onTick(p0: Long) {
                binding.expiryTime = AppCommonMethod.getTimerString(p0)
            }

            override fun onFinish() {
            }
        }

        // Must be assigned before the generateCode call below, because that call goes straight to
        // the view model.
        evergentViewModel = ViewModelProviders.of(this).get(EvenrgentViewModel::class.java)

        // The first request shows the spinner. The timers only start once this request succeeds or
        // fails.
        generateCode(true, false)

        val buffer = sharedPrefHelper.dmsResponse?.params?.tvPairCodeWebPage?.url
        binding.setOnboardingUrl(buffer.toString())
        // Gives the QR code's edge length in pixels from a dimension resource, truncated to an
        // Int.
        var qrcode_width = resources.getDimension(R.dimen.qrcode_length).toInt()
        AppCommonMethod.showQRCode(binding.onboardingUrl.toString(), qrcode_width, resources, binding.activationCodeScreenQrcode)

        FirebaseEventManager.trackScreenName("Pair Code")

    }

    internal fun generateCode(isNewCode: Boolean, isPolling: Boolean) {
        // Each call registers a new observer bound to this activity's lifecycle, so its updates
        // stop once the activity is destroyed.
        evergentViewModel.generateToken(this, isNewCode).observe(this, Observer {
            when (it.status) {
                ApiStatus.LOADING -> {
                    // Polling requests leave the UI untouched while loading, so the digits do not
                    // blink at every interval.
                    if (!isPolling) {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.code1.visibility = View.INVISIBLE
                        binding.code2.visibility = View.INVISIBLE
                        binding.code3.visibility = View.INVISIBLE
                        binding.code4.visibility = View.INVISIBLE
                        binding.code5.visibility = View.INVISIBLE
                        binding.code6.visibility = View.INVISIBLE
                    }
                }

                ApiStatus.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    // A SUCCESS result must carry data and a response message, otherwise the !!
                    // throws.
                    val model: GenerateTokenResponseModel = it.data!!
                    val responseModel = model.generateDeviceActivationCodeResponseMessage!!
                    // An access token means pairing has completed: the stored user data is
                    // replaced by the new tokens. The refresh, session and external session tokens
                    // must then also be non-null, or the !! calls throw.
                    if (responseModel.accessToken != null) {
                        cleanUserData()
                        sharedPrefHelper.saveAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN, responseModel.accessToken!!)
                        sharedPrefHelper.saveAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN, responseModel.refreshToken!!)
                        sharedPrefHelper.saveAccessToken(SharedPrefConstants.SESSION_TOKEN, responseModel.sessionToken!!)
                        sharedPrefHelper.saveAccessToken(SharedPrefConstants.USER_KS, responseModel.externalSessionToken!!)
                        sharedPrefHelper.setUserLoggedIn(true)
                        timerCounter.cancel()
                        pollingCounter.cancel()
                        addToken()
                        KalturaServices().kalturaGetUser()
                        getUserInfo()
                    } else if (responseModel.activationCode != null) {
                        binding.code1.visibility = View.VISIBLE
                        binding.code2.visibility = View.VISIBLE
                        binding.code3.visibility = View.VISIBLE
                        binding.code4.visibility = View.VISIBLE
                        binding.code5.visibility = View.VISIBLE
                        binding.code6.visibility = View.VISIBLE
                        binding.code1.text = responseModel.activationCode?.substring(0, 1)
                        binding.code2.text = responseModel.activationCode?.substring(1, 2)
                        binding.code3.text = responseModel.activationCode?.substring(2, 3)
                        binding.code4.text = responseModel.activationCode?.substring(3, 4)
                        binding.code5.text = responseModel.activationCode?.substring(4, 5)
                        binding.code6.text = responseModel.activationCode?.substring(5, 6)
                    }

                    // Cancelling before starting resets both timers to the full expiration so they
                    // stay in step. Poll results skip this step, because restarting on every tick
                    // would stop the code from ever expiring.
                    if (!isPolling && responseModel.accessToken == null) {
                        timerCounter.cancel()
                        pollingCounter.cancel()
                        timerCounter.start()
                        pollingCounter.start()
                    }


                }
                ApiStatus.ERROR -> {
                    // A failed code request hides the spinner and restarts the timers, so a
                    // fresh code is requested again when the countdown ends.
                    if (!isPolling) {
                        binding.progressBar.visibility = View.GONE
                        timerCounter.cancel()
                        pollingCounter.cancel()
                        timerCounter.start()
                        pollingCounter.start()
                    }
                }
            }
        })
    }


    /**
     * Clears the stored user and blanks the four token keys before the new pairing tokens are
     * written.
     */
    private fun cleanUserData() {
        sharedPrefHelper.clearUserData()
        sharedPrefHelper.saveAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN, "")
        sharedPrefHelper.saveAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN, "")
        sharedPrefHelper.saveAccessToken(SharedPrefConstants.SESSION_TOKEN, "")
        sharedPrefHelper.saveAccessToken(SharedPrefConstants.USER_KS, "")
    }

    private fun addToken() {
        KalturaServices().kalturaAddToken()
    }

    /**
     * Provides the view binding that the base class exposes as binding.
     */
    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityActivationCodeBinding {
        return ActivityActivationCodeBinding.inflate(inflater)
    }

    /**
     * Does not cancel the timers, so they keep running while the activity is stopped. They are
     * only cancelled in onDestroy.
     */
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {

        // Cancelling stops any pending ticks from calling generateCode or touching the binding
        // after the activity is gone.
        timerCounter.cancel()
        pollingCounter.cancel()
        super.onDestroy()


    }

    /**
     * Takes a View so it can serve as a click handler. It follows the same path as expiry: a new
     * code, a spinner, and then restarted timers.
     */
    fun getNewCode(view: View) {
        generateCode(true, false)
    }

    /**
     * Reads the access token that the SUCCESS branch of generateCode has just saved. It is also
     * called again after a successful token refresh.
     */
    internal fun getUserInfo() {
        evergentViewModel.getProfile(
            this,
            SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.EV_ACCESS_TOKEN)
        ).observe(this, Observer {
            when (it.status) {
                ApiStatus.LOADING -> {

                }

                ApiStatus.SUCCESS -> {
                    // The user is saved before logFbloginevent runs because that method reads the
                    // customer data back from SharedPrefHelper. If data is null, nothing happens
                    // and the screen stays open.
                    if (it.data != null) {
                        FirebaseEventManager.pairingSuccessEvent(it.data!!.getContactResponseMessage?.cpCustomerID)
                        SharedPrefHelper.getInstance().saveUser(it.data!!)
                        logFbloginevent()
                        val intent = Intent(this, HomeActivity::class.java)
                        // HomeActivity receives the first-login flag under this exact key. finish
                        // removes the pairing screen, so Back does not return to it.
                        intent.putExtra("first time login", true)
                        startActivity(intent)
                        finish()
                    }
                }

                ApiStatus.ERROR -> {
                    // Only token and authorization errors trigger a refresh. Any other error is
                    // ignored and the screen stays as it is.
                    if (it.message.equals(ApiConstants.EVERGENT_TOKEN_ERROR) || it.message.equals(
                            ApiConstants.EVERGENT_AUTHORAZATION_ERROR
                        )
                    ) {
                        EvergentRefreshToken.refreshToken(
                            this,
                            SharedPrefHelper.getInstance()
                                .getAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN),
                            object : CommonApiCallback<Boolean> {
                                override fun onSuccess(response: Boolean) {
                                    // Retries the profile request with the refreshed token. If the
                                    // refresh fails, the user is logged out instead.
                                    getUserInfo()
                                }

                                override fun onFailure(errorCode: String, message: String) {
                                    AppCommonMethod.userLogout(this@ActivationCodeActivity)
                                }

                                override fun onStart() {

                                }

                            }
                        )
                    }
                }


            }
        })
    }

    /**
     * Sends the login event with a hard-coded "Email" method. The customer type falls back to an
     * empty string when the stored account role is null.
     */
    fun logFbloginevent(){
        val customerType = if (SharedPrefHelper.getInstance().user?.getContactResponseMessage?.accountRole!=null) SharedPrefHelper.getInstance().user?.getContactResponseMessage?.accountRole.toString() else ""
        val customerId  =     SharedPrefHelper.getInstance().user?.getContactResponseMessage?.cpCustomerID
        FacebookEvents.logFbEventLogin("Email", customerId.toString(),customerType,"none")

    }

}
