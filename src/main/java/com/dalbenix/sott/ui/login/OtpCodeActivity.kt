/*
 * Runs a TV sign-in screen where the user enters a four-digit PIN sent to a phone number, then
 * starts playback of the asset that opened the screen. Intent extras supply the phone number, the
 * asset and playback options. A login tap checks the PIN length and calls loginWithPin; on success
 * it stores the session, then runs playAsset and the household device check one after the other.
 * playAsset picks a path by asset type, and linear channels first load their EPG. The device check
 * adds a token, removes one device before registering this one, or registers it directly, and
 * registration also starts playback.
 */
package com.dalbenix.sott.ui.login

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.kaltura.client.types.Asset
import com.kaltura.client.types.HouseholdDevice
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.LoginResponse
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.databinding.ActivityOtpcodeBinding
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.player.CheckHouseHoldModel
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.hideKeyboard
import com.dalbenix.sott.utils.showKeyboard
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus

class OtpCodeActivity : TvBaseBindingActivity<ActivityOtpcodeBinding>() {


    /**
     * Required extra "bundle_asset", set in initialization; the non-null assertion there throws if
     * the intent lacks it, and its type decides the branch taken in playAsset.
     */
    private lateinit var asset: Asset
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var sharedPrefHelper: SharedPrefHelper
    /**
     * Read with toString, so a missing extra becomes the text "null", which fails the number
     * pattern in apiCallForLogin and makes resend do nothing.
     */
    private lateinit var phonenumber: String
    private lateinit var checkHouseHoldModel: CheckHouseHoldModel
    /**
     * Only key 0 is used: getDayWiseEpg fills it and apiCallForHouseHoldDevice reads its first
     * entry, which is null while the map is still empty.
     */
    private val epgList = HashMap<Int, List<Asset>>()
    private var handler = Handler()
    /**
     * Holds the pending task that restores the resend button; apiCallForLogin replaces it and
     * onDestroy removes it.
     */
    private var runnable: Runnable? = Runnable { }
    private lateinit var railInjectionHelper: DataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefHelper = SharedPrefHelper.getInstance()
        initialization()
        listners()

        // Autofocus + open keyboard
        binding.etOtp.requestFocus()
        // Delayed a short moment so the keyboard opens after the field has taken focus.
        binding.etOtp.postDelayed({
            binding.etOtp.showKeyboard()
        }, 150)

        // Auto move focus to next when 4 digits typed
        binding.etOtp.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Moves on once at least four characters are present, which matches the exact
                // length getPinFromET later requires.
                if ((s?.length ?: 0) >= 4) {
                    binding.loginButton.requestFocus()
                    binding.etOtp.hideKeyboard()
                }
            }
        })

        // D-pad navigation on OTP field
        binding.etOtp.setOnKeyListener(object : View.OnKeyListener {
            private var lastKey = 0
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                var consumed = false
                // Acts only on key-down; other keys leave consumed false, so digits and backspace
                // still reach the field.
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            binding.loginButton.requestFocus(); consumed = true
                        }
                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT -> {
                            binding.backbutton.requestFocus(); consumed = true
                        }
                        KeyEvent.KEYCODE_DEL -> {
                            // backspace allowed
                        }
                    }
                    lastKey = keyCode
                }
                return consumed
            }
        })
        binding.tvErrorMsg.text = ""
        binding.tvErrorMsg.visibility = View.GONE


    }

    /**
     * Both models come straight from the application factory's create, while DataViewModel is
     * scoped to this activity.
     */
    private fun initialization() {
        loginViewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                .create(LoginViewModel::class.java)
        checkHouseHoldModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(
                CheckHouseHoldModel::class.java
            )
        phonenumber = intent.getStringExtra("phonenumber").toString()
        railInjectionHelper = ViewModelProviders.of(this).get(DataViewModel::class.java)
        asset = intent.getParcelableExtra("bundle_asset")!!
    }

    /**
     * Only a response with a non-null session ks counts as success; an empty response or an error
     * status both show the invalid-PIN message.
     */
    private fun apiCallForLoginWithPin(otp: String) {
        loginViewModel.loginWithPin(this, otp)
            .observe(this) {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        val response = it.data as LoginResponse?
                        if (response != null && response.loginSession?.ks != null) {
                            SharedPrefHelper.getInstance().userLoggedIn = true
                            SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.USER_KS, response.loginSession?.ks.toString())
                            SharedPrefHelper.getInstance().saveUserKal(response.user)
                            // Both calls run after the session token and user have been saved
                            // above.
                            playAsset()
                            apiCallForGetAllDeviceList()
                        } else {
                            binding.tvErrorMsg.text = getString(R.string.please_enter_valid_pin)
                            binding.tvErrorMsg.visibility = View.VISIBLE
                        }

                    }
                    ApiStatus.ERROR -> {
                        binding.tvErrorMsg.text = getString(R.string.please_enter_valid_pin)
                        binding.tvErrorMsg.visibility = View.VISIBLE
                    }
                    ApiStatus.LOADING -> {

                    }
                }
            }
    }

    /**
     * Chooses how to play from intent extras and the asset type; every branch except linear sets
     * RESULT_OK and leaves through onBackPressed, while the linear branch leaves both steps to
     * getDayWiseEpg.
     */
    fun playAsset() {

        // A program extra takes priority over the type checks; the asset is read again from the
        // intent rather than the field, and the early return skips the type branches.
        if (intent.hasExtra("program_asset")) {
            val asset =
                intent.getParcelableExtra<Asset>("bundle_asset")!!
            val programAsset =
                intent.getParcelableExtra<ProgramAsset>("program_asset")!!
            AppCommonMethod.playAsset(
                this, asset, programAsset, 0,
                false, true, "", ""
            )
            setResult(RESULT_OK)
            onBackPressed()
            return
        }

        // The type is compared as text with the series and linear values from the stored DMS
        // response; if that response is missing, neither matches and the last branch plays the
        // asset itself.
        if (this.asset.type.toString() == SharedPrefHelper.getInstance().dmsResponse
                ?.params?.mediaTypes?.series
        ) {
            AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
            // Series play the episode given in "playingEpisode", not the series asset, and pass
            // the sort type and external id along.
            val asset = intent.getParcelableExtra<Asset>("playingEpisode")!!
            AppCommonMethod.playAsset(
                this, asset, null,
                intent.getIntExtra("assetPosition", 0),
                intent.getBooleanExtra("isClosedSeries", false),
                false, intent.getStringExtra("assetExternalId"),
                intent.getStringExtra("sortType"),
                isEpisodeWithoutParent = intent.getBooleanExtra("isEpisodeWithoutParent", false)
            )
            setResult(RESULT_OK)
            onBackPressed()
        } else if (asset.type.toString() == SharedPrefHelper.getInstance().dmsResponse
                ?.params?.mediaTypes?.linear
        ) {
            getDayWiseEpg()
        } else {
            AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
            AppCommonMethod.playAsset(
                this, asset, null,
                intent.getIntExtra("assetPosition", 0),
                intent.getBooleanExtra("isClosedSeries", false),
                false, "", "",
                isEpisodeWithoutParent = intent.getBooleanExtra("isEpisodeWithoutParent", false)
            )
            setResult(RESULT_OK)
            onBackPressed()
        }

    }

    /**
     * Each button first hides any earlier error, so a new attempt starts without a stale message.
     */
    private fun listners() {
        binding.loginButton.setOnClickListener {
            binding.tvErrorMsg.text = ""
            binding.tvErrorMsg.visibility = View.GONE
            getPinFromET()
        }
        binding.resendPin.setOnClickListener {
            binding.tvErrorMsg.text = ""
            binding.tvErrorMsg.visibility = View.GONE
            apiCallForLogin()
        }
        binding.backbutton.setOnClickListener {
            binding.tvErrorMsg.text = ""
            binding.tvErrorMsg.visibility = View.GONE
            onBackPressed()
        }
        binding.etOtp.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Hides the error as soon as the user edits the field, so an invalid-PIN message does
            // not stay on screen while typing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               if(binding.tvErrorMsg.visibility== View.VISIBLE){
                   binding.tvErrorMsg.text = ""
                   binding.tvErrorMsg.visibility = View.GONE
               }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Anything other than exactly four characters, for example three digits, shows the invalid-PIN
     * message without calling the server.
     */
    private fun getPinFromET() {
        val pin = binding.etOtp.text.toString()
        if (pin.length == 4) {
            apiCallForLoginWithPin(pin)
        } else {
            binding.tvErrorMsg.text = getString(R.string.please_enter_valid_pin)
            binding.tvErrorMsg.visibility = View.VISIBLE
        }
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityOtpcodeBinding {
        return ActivityOtpcodeBinding.inflate(inflater)
    }

    override fun onDestroy() {
        // Stops a pending resend-button reset from touching views after the screen is gone.
        runnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    /**
     * Loads channel programs for a linear asset, then plays the channel with the first returned
     * program; an error status or null data does nothing.
     */
    private fun getDayWiseEpg() {
        LogUtils.e("START_TIME_STAMP", 0.toString())
        // Media assets use their external ids as the channel id and program assets use their EPG
        // channel id; any other type gives null.
        val epgChannelId = when (asset) {
            is MediaAsset -> {
                (asset as MediaAsset).externalIds
            }
            is ProgramAsset -> {
                (asset as ProgramAsset).epgChannelId.toString()
            }
            else -> null
        }
        // Both time arguments are sent as "0".
        railInjectionHelper
            .getDayWiseEpg(this, epgChannelId.toString(), 0.toLong().toString(), 0.toLong().toString())
            .observe(this) {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        if (it.data != null) {
                            // Stored under key 0 so apiCallForHouseHoldDevice can reuse the same
                            // first program; an empty list gives a null program.
                            epgList[0] = (it.data as RailCommonData).assets!!
                            AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
                            AppCommonMethod.playAsset(
                                this, asset, epgList[0]?.getOrNull(0), 0, false, true,
                                "", ""
                            )
                            setResult(RESULT_OK)
                            onBackPressed()
                        }
                    }
                    else -> {

                    }
                }

            }
    }

    /**
     * Compares this device's UDID with the household list. A match only adds a token. Otherwise,
     * when the list holds exactly five devices, one is removed first; in any other case this
     * device is registered.
     */
    private fun apiCallForGetAllDeviceList() {
        // Observed past this screen, which playAsset may already have closed, so the device is still registered.
        checkHouseHoldModel.getAllHouseHoldDevice().observeForever {
            when (it.status) {
                ApiStatus.SUCCESS -> {
                    var flag = false
                    // An empty list skips the loop, leaves flag false and reaches the registration
                    // branch because its size is not five.
                    for (i in 0 until ((it.data as ListResponse<HouseholdDevice>?)?.objects?.size ?: 0)) {
                        if (SharedPrefHelper.getInstance(applicationContext).userUDID == (it.data as ListResponse<HouseholdDevice>?)?.objects?.get(i)?.udid)
                        {
                            flag = true
                            break
                        }
                    }
                    if (flag)
                    {
                        loginViewModel.addToken()
                    }
                    else
                    {
                        // The removal target comes from getLastActiveDevice; registration follows
                        // once the delete succeeds.
                        if ((it.data as ListResponse<HouseholdDevice>?)?.objects!!.size == 5)
                        {
                            apiCallForDeleteDevice(
                                getLastActiveDevice(it.data as ListResponse<HouseholdDevice>?)
                            )
                        }
                        else
                        {
                            apiCallForHouseHoldDevice()
                        }
                    }
                }
                ApiStatus.LOADING -> {}
                ApiStatus.ERROR -> {}
            }
        }
    }

    /**
     * Returns the UDID with the smallest lastActivityTime, which is the device active longest ago;
     * an empty list returns an empty string. Example: times 300, 100, 200 give the second device's
     * UDID.
     */
    private fun getLastActiveDevice(data: ListResponse<HouseholdDevice>?): String {
        var loopId: String = ""
        var min = 0L
        for (j in 0 until (data?.objects?.size ?: 0)) {
            // A min of 0 means nothing has been picked yet, so the first device always seeds it.
            if (min == 0L || min > data!!.objects[j].lastActivityTime!!) {

                min = data!!.objects[j].lastActivityTime!!
                loopId = data.objects[j].udid!!
            }
        }
        return loopId
    }

    private fun apiCallForDeleteDevice(udid: String) {
        // Only a successful delete continues to registration; on error the chain stops here.
        checkHouseHoldModel.deleteDevice(udid).observeForever {
            when (it.status) {
                ApiStatus.SUCCESS -> {
                    apiCallForHouseHoldDevice()
                }
                ApiStatus.LOADING -> {}
                ApiStatus.ERROR -> {}
            }
        }
    }

    /**
     * Resend request; runs only for a non-empty number that matches the pattern, otherwise does
     * nothing and shows no message.
     */
    private fun apiCallForLogin() {
        if (phonenumber != "") {
            // An optional leading plus and 8 to 15 digits: "+12345678" passes, "1234567" fails.
            if (phonenumber.matches(Regex("^[+]?[0-9]{8,15}\$"))) {
                loginViewModel.loginIndication(this, phonenumber)
                    .observe(this) {
                        when (it.status) {
                            ApiStatus.SUCCESS -> {
                                // Either of the two listed response strings counts as sent; any
                                // other success payload shows the generic error, and an error
                                // status shows nothing.
                                val response = it.data as String?

                                if (response == "1" || response == "500063"
                                ) {
                                    binding.resendPin.setBackgroundResource(R.drawable.button_background_login_green)
                                    binding.resendPin.text = getString(R.string.resend_pin_sent)
                                    binding.resendPin.setTextColor(getColor(R.color.white))
                                    binding.loginButton.requestFocus()
                                    // The earlier reset is cancelled first so only the latest
                                    // tap's timer restores the button: taps at 0 s and 3 s restore
                                    // it at 8 s, not 5 s.
                                    if (runnable!=null) {
                                        handler.removeCallbacks(runnable!!)
                                    }
                                    handler = Handler()
                                    runnable = Runnable {
                                        binding.resendPin.setBackgroundResource(R.drawable.button_selector_resend)
                                        binding.resendPin.text = getString(R.string.resend_pin)
                                        binding.resendPin.setTextColor(getColorStateList(R.color.text_selector_login_for_resend))
                                    }
                                    // Five seconds after a sent PIN, the button returns to its
                                    // normal background, label and text colors.
                                    handler.postDelayed(runnable!!,5000)
                                } else {
                                    binding.tvErrorMsg.text =
                                        getString(R.string.something_went_wrong)
                                    binding.tvErrorMsg.visibility = View.VISIBLE
                                }
                            }
                            ApiStatus.LOADING -> {

                            }
                            ApiStatus.ERROR -> {

                            }
                        }
                    }
            }
        }
    }

    /**
     * Registers this device under the phone number. Only a data value of "200" adds the token,
     * clears history, starts playback with the stored EPG program if there is one, and closes the
     * screen.
     */
    private fun apiCallForHouseHoldDevice() {
        checkHouseHoldModel.addHouseHoldDevice(this, phonenumber).observe(this) {
            when (it.status) {
                ApiStatus.SUCCESS -> {
                    if (it.data == "200") {
                        loginViewModel.addToken()
                        AccessDatabaseTables().deleteAllDataFromHistoryTable(this)
                        AppCommonMethod.playAsset(
                            this, asset, epgList[0]?.getOrNull(0), 0, false, true,
                            "", ""
                        )
                        setResult(RESULT_OK)
                        onBackPressed()
                    }
                }
                ApiStatus.LOADING -> {

                }
                ApiStatus.ERROR -> {

                }
            }
        }
    }

}
