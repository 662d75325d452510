/*
 * Shows a QR code passed in through the launching intent and polls a PIN login until it succeeds
 * or a countdown runs out. setUiElements decodes the Base64 image and calls
 * apiCallForLoginWithPin, which starts a one-second countdown on overAllhandler and schedules a
 * new login request on handler after each error. On success the session token and user are saved,
 * playAsset starts playback for series, linear or other assets and closes the screen, and the
 * household device list is then checked so this device can be added, first deleting the oldest
 * device when exactly five are listed. The retry button asks for a new PIN and QR code through
 * apiCallForLogin, and both handlers are cleared on back press and on destroy.
 */
package com.dalbenix.sott.ui.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.ralrirex.BaseClient.BaseClient
import com.ralrirex.BaseClient.BaseConfiguration
import com.ralrirex.BaseClient.BaseGateway
import com.ralrirex.BaseClient.BasePlatform
import com.kaltura.client.types.Asset
import com.kaltura.client.types.HouseholdDevice
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.databinding.ActivityQrcodeBinding
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.player.CheckHouseHoldModel
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus

class QRCodeActivity : TvBaseBindingActivity<ActivityQrcodeBinding>() {
    private var loginViewModel: LoginViewModel? = null
    private var checkHouseHoldModel: CheckHouseHoldModel? = null
    private var asset: Asset? = null
    private var ssoUrl: String? = null
    private var qrCode: String? = null
    private var registerPin: String? = null
    private var phonenumber: String? = null
    /**
     * Gates every login request: set true when a countdown starts, and false on a successful login
     * or when the countdown expires, so a pending retry then sends nothing.
     */
    private var loginApiCanHit = false
    private var sharedPrefHelper: SharedPrefHelper? = null
    /**
     * Seconds between login retries after an error; the default of 5 is replaced in onCreate from
     * the stored configuration.
     */
    private var apiInterval: Long = 5
    /**
     * Length of the countdown in seconds; the screen closes when timeLeftOver reaches this value.
     */
    private var overallInterval: Long = 300
    /**
     * Counts seconds elapsed since the countdown started, so the time shown is overallInterval
     * minus this value.
     */
    private var timeLeftOver: Long = 0
    /**
     * Runs only the one-second countdown ticks, while handler below runs only the delayed login
     * retries, so each can be cleared on its own.
     */
    private val overAllhandler = Handler()
    private var railInjectionHelper: DataViewModel? = null
    val handler = Handler()
    /**
     * Holds the fetched programme list under key 0, the only key written in this class.
     */
    private val epgList = HashMap<Int, List<Asset>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefHelper = SharedPrefHelper.getInstance()
        // A null anywhere in the configuration chain falls back to 5 seconds here and 300 seconds
        // below.
        apiInterval = sharedPrefHelper?.dmsResponse?.params?.loginLoopInterval?.toLong() ?: 5L
        overallInterval =
            sharedPrefHelper?.dmsResponse?.params?.loginLoopTimeOut?.toLong() ?: 300L
        // The intervals must be read first, because initialization reaches setUiElements, which
        // starts the countdown using overallInterval.
        initialization()
        listners()

    }

    /**
     * The two view models built with AndroidViewModelFactory.create are plain new instances, not
     * kept in this activity's ViewModelStore, whereas DataViewModel comes from
     * ViewModelProviders.of(this) and is scoped to the activity.
     */
    private fun initialization() {
        loginViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(LoginViewModel::class.java)
        checkHouseHoldModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(CheckHouseHoldModel::class.java)
        railInjectionHelper = ViewModelProviders.of(this).get(DataViewModel::class.java)
        asset = intent.getParcelableExtra("bundle_asset") as Asset?
        ssoUrl = intent.getStringExtra("ssoUrl").toString()
        qrCode = intent.getStringExtra("qrCode").toString()
        registerPin = intent.getStringExtra("pin").toString()
        phonenumber = intent.getStringExtra("phonenumber").toString()

        setUiElements()
    }

    private fun setUiElements() {
        try {
            if (qrCode != null) {
                // the QR code arrives as a data URI; keep only the Base64 payload after the comma
                qrCode = qrCode!!.substring(qrCode!!.indexOf(",", 0, false) + 1)
                // Any exception thrown while decoding or showing the image is caught below, so the
                // login polling on the next lines is then never started.
                val decodedString: ByteArray = Base64.decode(qrCode, Base64.DEFAULT)
                val decodedByte: Bitmap =
                    BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                binding.ivQrCode.setImageBitmap(decodedByte)

                // Passing true starts a fresh countdown as well as the first login request.
                apiCallForLoginWithPin(true)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call hides the retry button and, while loginApiCanHit is true, sends one login request
     * whose LiveData is observed with this activity as owner; only the initial call resets and
     * starts the countdown.
     */
    fun apiCallForLoginWithPin(initialCall: Boolean) {
        binding.retryButton.visibility = View.GONE
        if (initialCall) {
            binding.tvTimer.text =
                getString(R.string.code_will_end, calculateLeftOverTiming())
            loginApiCanHit = true
            timeLeftOver = 0
            val runnable = object : Runnable {
                override fun run() {
                    timeLeftOver += 1
                    binding.tvTimer.text =
                        getString(R.string.code_will_end, calculateLeftOverTiming())
                    // The tick compares for equality, so with 300 seconds the screen closes on the
                    // 300th tick, about five minutes after the start.
                    if (timeLeftOver == overallInterval) {
                        loginApiCanHit = false
                        binding.retryButton.visibility = View.GONE
                        // onBackPressed also calls removeHandlers, which clears any pending login
                        // retry.
                        onBackPressed()
                        overAllhandler.removeCallbacksAndMessages(null)
                    } else {
                        overAllhandler.postDelayed(this, 1000)
                    }
                }
            }
            overAllhandler.postDelayed(runnable, 1000)
        }
        if (loginApiCanHit) {
            // registerPin was produced by toString() or by a successful PIN response, so the
            // non-null assertion holds on both paths.
            loginViewModel?.loginWithPin(this, registerPin!!)
                ?.observe(this, { response ->

                    when (response.status) {
                        ApiStatus.SUCCESS -> {
                            // Without a session token the code only shows a toast and schedules no
                            // retry, so polling stops until the user acts.
                            if (response != null && response.data != null && response.data!!.loginSession != null && response.data!!.loginSession.ks != null) {
                                loginApiCanHit = false

                                // The logged-in flag, token and user are stored before playAsset
                                // and the device check run.
                                SharedPrefHelper.getInstance().setUserLoggedIn(true)
                                SharedPrefHelper.getInstance().saveAccessToken(
                                    SharedPrefConstants.USER_KS,
                                    response.data!!.loginSession?.ks.toString()
                                )
                                SharedPrefHelper.getInstance()
                                    .saveUserKal(response.data!!.user)
                                // playAsset may close this screen through onBackPressed, which
                                // removes both handlers. The device check below is still started,
                                // and its answers are handled after the screen is gone.
                                playAsset()
                                apiCallForGetAllDeviceList()
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                        }
                        ApiStatus.ERROR -> {
                            // poll again after the configured interval
                            handler.postDelayed({
                                // A retry passes false, so it neither resets the countdown nor
                                // starts a second one; if the countdown has already expired,
                                // loginApiCanHit is false and no request is sent.
                                apiCallForLoginWithPin(false)
                                // Clearing handler from inside its own callback drops any other
                                // retry that was queued at the same time, so at most one chain of
                                // retries stays pending.
                                handler.removeCallbacksAndMessages(null)
                            }, apiInterval * 1000)

                        }
                        ApiStatus.LOADING -> {
                        }
                        else -> {
                        }
                    }
                })
        }
    }

    /**
     * Worked example: with 65 seconds left, minutes is 1 and sec is "5", which is padded to
     * "1:05"; with 300 left it gives "5:00". Minutes are never padded, and once elapsed time
     * reaches the limit the result is "00:00".
     */
    private fun calculateLeftOverTiming(): String {
        if (overallInterval > timeLeftOver) {
            val seconds = (overallInterval - timeLeftOver) * 1000 / 1000
            val minutes = seconds / 60
            val sec = (seconds % 60).toString()
            return "$minutes:${if (sec.length >= 2) sec.substring(0, 2) else "0$sec"}"
        }
        return "00:00"
    }

    /**
     * Only the retry button reaches this method; it branches on the string code in the response
     * data to either request a new PIN or open the OTP screen.
     */
    private fun apiCallForLogin() {
        // The number must be non-empty and match the phone pattern.
        if (phonenumber!! != "" && phonenumber!!.matches(Regex("^[+]?[0-9]{8,15}$"))) {
            loginViewModel?.loginIndication(
                this@QRCodeActivity,
                phonenumber!!
            )?.observe(this, { response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        if (response.data == "1011") {
                            // Code "1011" leads to a new PIN and then a new QR code, which
                            // restarts the countdown and polling on this screen.
                            apiCallForGeneratePin()
                        } else if (response.data == "1" || response.data == "500063") {

                            val intent = Intent(applicationContext, OtpCodeActivity::class.java)
                            intent.putExtra("phonenumber", phonenumber)
                            intent.putExtra("bundle_asset", asset as Parcelable?)

                            // The episode-related extras are forwarded only when the launching
                            // intent carried a playingEpisode, matching what playAsset reads for
                            // series.
                            if (this.intent.hasExtra("playingEpisode")) {

                                intent.putExtra(
                                    "playingEpisode",
                                    this.intent.getParcelableExtra<Parcelable>("playingEpisode")
                                )
                                intent.putExtra(
                                    "assetPosition",
                                    this.intent.getIntExtra("assetPosition", 0)
                                )
                                intent.putExtra(
                                    "isClosedSeries", this.intent.getBooleanExtra(
                                        "isClosedSeries",
                                        false
                                    )
                                )
                                intent.putExtra(
                                    "assetExternalId",
                                    this.intent.getStringExtra("assetExternalId")
                                )
                                intent.putExtra("sortType", this.intent.getStringExtra("sortType"))

                                intent.putExtra(
                                    "isEpisodeWithoutParent", this.intent.getBooleanExtra(
                                        "isEpisodeWithoutParent",
                                        false
                                    )
                                )

                            }
                            // The OTP screen is started for a result with request code 1000, and
                            // this screen stays open underneath it.
                            startActivityForResult(intent, 1000)

                        } else {
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }
                    ApiStatus.ERROR -> {
                    }
                    ApiStatus.LOADING -> {
                    }
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * Requests a new PIN and hands it to apiCallForQRCode; error and loading states are ignored,
     * so a failure leaves the old QR code on screen.
     */
    private fun apiCallForGeneratePin() {
        loginViewModel?.generatePin(
            this@QRCodeActivity
        )?.observe(this, { response ->
            when (response.status) {
                ApiStatus.SUCCESS -> {
                    apiCallForQRCode(response.data)
                }
                ApiStatus.ERROR -> {
                }
                ApiStatus.LOADING -> {
                }
                else -> {
                }
            }
        })
    }

    private fun apiCallForQRCode(pin: String?) {
        // Replaces the setup of the shared BaseConfiguration instance, pointing it at the
        // configured qrURL and identifying the device by its ANDROID_ID, before the QR code
        // request is made.
        BaseConfiguration.getInstance().clientSetup(
            BaseClient(
                BaseGateway.RALRIREX,
                SharedPrefHelper.getInstance().dmsResponse?.params?.qrURL.toString(),
                "",
                ApiConstants.API_KEY,
                ApiConstants.API_KEY,
                ApiConstants.DEVICE_TYPE,
                BasePlatform.android.name,
                false,
                Settings.Secure.getString(
                    this@QRCodeActivity.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            )
        )


        loginViewModel?.generateQRCode(
            this@QRCodeActivity,
            phonenumber!!,
            pin!!
        )?.observe(this, { response ->
            if (response?.qrCode != null) {
                // Only a response that carries a QR code is used; the new PIN, URL and image are
                // stored, and setUiElements shows the image and starts polling with the new PIN.
                registerPin = pin
                ssoUrl = response.ssoUrl as String
                qrCode = response.qrCode as String
                setUiElements()
            }

        })
    }

    /**
     * Wires the retry button to a new PIN and QR code request, and the back button to the same
     * close path as the system back key.
     */
    private fun listners() {
        (binding).retryButton.setOnClickListener {
            apiCallForLogin()
        }
        binding.backbutton.setOnClickListener {
            onBackPressed()
        }
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityQrcodeBinding {
        return ActivityQrcodeBinding.inflate(inflater)
    }

    /**
     * The asset type string is compared with the configured series and linear type names. The
     * series and default branches start playback at once, clear the history table, set RESULT_OK
     * and close the screen; the linear branch waits for the programme list in getDayWiseEpg before
     * doing the same.
     */
    fun playAsset() {

        if (asset?.type.toString() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series) {
            AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
            // For series, the episode from the playingEpisode extra is played rather than the
            // asset itself, together with its forwarded position and sort extras.
            AppCommonMethod.playAsset(
                this, intent.getParcelableExtra<Asset>("playingEpisode")!!,
                null,
                intent.getIntExtra("assetPosition", 0),
                intent.getBooleanExtra("isClosedSeries", false),
                false,
                intent.getStringExtra("assetExternalId"),
                intent.getStringExtra("sortType"),
                isEpisodeWithoutParent = intent.getBooleanExtra(
                    "isEpisodeWithoutParent",
                    false
                )
            )
            setResult(RESULT_OK)
            onBackPressed()
        } else if (asset?.type.toString() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear) {
            getDayWiseEpg()
        } else {
            AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
            // Other asset types play the asset itself with empty external id and sort type.
            AppCommonMethod.playAsset(
                this, asset!!,
                null,
                intent.getIntExtra("assetPosition", 0),
                intent.getBooleanExtra("isClosedSeries", false),
                false,
                "",
                "",
                isEpisodeWithoutParent = intent.getBooleanExtra(
                    "isEpisodeWithoutParent",
                    false
                )
            )
            setResult(RESULT_OK)
            onBackPressed()
        }
    }

    private fun getDayWiseEpg() {
        //getting asset id to get programme list
        val assetId = when (asset) {
            is MediaAsset -> {
                (asset as MediaAsset).externalIds
            }
            is ProgramAsset -> {
                (asset as ProgramAsset).epgChannelId.toString()
            }
            else -> {
                null
            }
        }
        // Both "0" arguments are passed as fixed values; the result is observed with this activity
        // as owner.
        railInjectionHelper?.getDayWiseEpg(this, assetId.toString(), "0", "0")
            ?.observe(this) { response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        if (response.data != null) {
                            epgList[0] = response.data?.assets!!

                            AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
                            // Plays the channel asset together with the first programme in the
                            // list, or with null when the list is empty.
                            AppCommonMethod.playAsset(
                                this,
                                asset!!,
                                epgList[0]?.getOrNull(0),
                                0,
                                false,
                                true,
                                "",
                                ""
                            )
                            setResult(RESULT_OK)
                            onBackPressed()
                        }
                    }
                    ApiStatus.ERROR -> {
                    }
                    ApiStatus.LOADING -> {

                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * Uses observeForever, so these observers are not tied to the activity lifecycle and keep
     * receiving results after the screen has closed.
     */
    private fun apiCallForGetAllDeviceList() {

        checkHouseHoldModel?.getAllHouseHoldDevice()
            ?.observeForever({ response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        // A null list counts as zero devices, so the loop is skipped and the
                        // device counts as unknown.
                        val deviceSize = response.data?.objects?.size ?: 0
                        var device = false
                        // A device counts as known when the stored UDID is the listed udid.
                        for (i in 0 until deviceSize) {
                            if (SharedPrefHelper.getInstance(applicationContext).userUDID ==
                                        response.data?.objects?.get(i)?.udid
                            ) {
                                device = true
                                break
                            } else {
                                device = false
                            }

                        }
                        if (device) {
                            loginViewModel?.addToken()
                        } else {
                            // Exactly five listed devices means one must be removed first: for
                            // example, five devices none of which match leads to deleting the
                            // oldest, then adding this one once the delete succeeds; any other
                            // count adds this device directly.
                            if (response.data?.objects!!.size == 5) {
                                apiCallForDeleteDevice(getLastActiveDevice(response.data))
                            } else {
                                apiCallForHouseHoldDevice()
                            }
                        }

                    }
                    ApiStatus.ERROR -> {
                    }

                    else -> {
                    }
                }
            })


    }


    /**
     * Registers this device in the household using the phone number, and requests a token only
     * when the response data is the string "200".
     */
    private fun apiCallForHouseHoldDevice() {
        checkHouseHoldModel!!.addHouseHoldDevice(
            this,
            phonenumber!!
        )
            ?.observeForever({ response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        if (response.data == "200") {
                            loginViewModel?.addToken()
                        }
                    }
                    ApiStatus.ERROR -> {
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * Returns the udid of the device with the smallest lastActivityTime, or an empty string when
     * the list is null or empty. For times 300, 100 and 200 it picks the second device. Because 0
     * marks that nothing has been chosen yet, a device with time 0 is replaced by the next one in
     * the list.
     */
    private fun getLastActiveDevice(data: ListResponse<HouseholdDevice>?): String {
        var lastActiveDevice: Long = 0
        var lastActiveDeviceId = ""
        var deviceListSize = 0
        if (data?.objects != null) {
            deviceListSize = data.objects!!.size
        }
        // pick the device with the oldest last activity time
        for (i in 0 until deviceListSize) {
            if (lastActiveDevice == 0L || lastActiveDevice > data?.objects!!.get(i).lastActivityTime) {
                lastActiveDevice = data?.objects!!.get(i).lastActivityTime
                lastActiveDeviceId = data?.objects!!.get(i).udid
            }
        }
        return lastActiveDeviceId
    }


    /**
     * Deletes the given device and, only on success, adds this device in its place.
     */
    private fun apiCallForDeleteDevice(udid: String) {

        checkHouseHoldModel?.deleteDevice(
            udid
        )
            ?.observeForever({ response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        apiCallForHouseHoldDevice()
                    }
                    ApiStatus.ERROR -> {
                    }

                    else -> {
                    }
                }
            })
    }


    /**
     * The activity is finished first, then both handlers are cleared so no countdown tick or login
     * retry runs after the screen closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        removeHandlers()
    }

    /**
     * Clears the handlers again for paths that end the activity without going through
     * onBackPressed.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeHandlers()
    }

    /**
     * Passing null as the token removes every pending callback and message on each handler.
     */
    fun removeHandlers() {
        handler.removeCallbacksAndMessages(null)
        overAllhandler.removeCallbacksAndMessages(null)
    }

}
