/*
 * Collects a phone number on a TV login screen, checks its format, and asks LoginViewModel whether
 * it can log in. Depending on the reply code, it either opens OtpCodeActivity or generates a pin
 * and then a QR code to open QRCodeActivity. The asset from the launching intent, plus any episode
 * extras, is passed on to whichever screen opens next. Both screens start with request code 1000,
 * and a RESULT_OK from either one closes this activity.
 */
package com.dalbenix.sott.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralrirex.BaseClient.BaseClient
import com.ralrirex.BaseClient.BaseConfiguration
import com.ralrirex.BaseClient.BaseGateway
import com.ralrirex.BaseClient.BasePlatform
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivityMobileNumberBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.enums.ApiStatus

class MobileNumberActivity : TvBaseBindingActivity<ActivityMobileNumberBinding>() {
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Read from the "bundle_asset" extra in initialization; the !! there throws if the launcher
     * did not supply it.
     */
    private lateinit var asset: Asset
    private var sharedPrefHelper: SharedPrefHelper? = null
    /**
     * Assigned on each login attempt and read again by apiCallForQRCode, which runs only after
     * apiCallForLogin has set it.
     */
    lateinit var phoneNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefHelper  = SharedPrefHelper.getInstance()

        // Runs before the listeners are attached because their callbacks use loginViewModel and
        // asset, which are lateinit.
        initialization()
        listners()
        binding.etPhoneNumber.requestFocus()
        binding.tvErrorMsg.text = ""
        binding.tvErrorMsg.visibility = View.GONE
    }
    private fun initialization(){
        // The factory's create builds a new LoginViewModel directly rather than taking one from a
        // ViewModelStore, so it is not kept across recreation.
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        loginViewModel = viewModelFactory.create(LoginViewModel::class.java)
        asset = intent.getParcelableExtra("bundle_asset")!!
    }

    private fun listners(){
        binding.loginButton.setOnClickListener {
            binding.tvErrorMsg.text = ""
            binding.tvErrorMsg.visibility = View.GONE
            apiCallForLogin()
        }
        // Moving focus to the button, by D-pad or by the text watcher below, dismisses the
        // on-screen keyboard.
        binding.loginButton.setOnFocusChangeListener { view, b ->
            if(b){
                hideSoftKeyboard(binding.etPhoneNumber)
            }
        }
        binding.backbutton.setOnClickListener {
            binding.tvErrorMsg.text = ""
            binding.tvErrorMsg.visibility = View.GONE
            onBackPressed()
        }
        binding.etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears an error left by the previous attempt.
                if (binding.tvErrorMsg.visibility == View.VISIBLE){
                    binding.tvErrorMsg.text = ""
                    binding.tvErrorMsg.visibility = View.GONE
                }
                // Typing the tenth digit moves focus to the login button. Because the check is >=
                // 10, it also fires on every later change while the text stays at 10 or more
                // characters, such as deleting from 11 to 10.
                if(s.toString().length >= 10){
                    binding.loginButton.requestFocus()
                    hideSoftKeyboard(binding.etPhoneNumber)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Done moves focus to the login button and consumes the action by returning true; other
        // IME actions return false and get default handling.
        binding.etPhoneNumber.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    binding.loginButton.requestFocus()
                    return@OnEditorActionListener true
                }
            }
            false
        })
    }
    private fun apiCallForLogin(){
        phoneNumber = binding.etPhoneNumber.text.toString().trim()
        // For example, "0512345678" passes this check. "512345678" (9 characters) or "0612345678"
        // fails and shows the invalid-number message.
        if (phoneNumber != "" && phoneNumber.length == 10 && phoneNumber.startsWith("05")) {
            // After the previous check, this only fails when a character is not a digit, e.g.
            // "05-1234567". It shows the same message as the outer else.
            if (phoneNumber.matches(Regex("^[+]?[0-9]{8,15}$"))) {
                FirebaseEventManager.logInButtonEvent(phoneNumber)
                // Only SUCCESS is handled; any other status leaves the screen unchanged, with no
                // error shown.
                loginViewModel.loginIndication(this, phoneNumber).observe(this){
                    when (it.status) {
                        ApiStatus.SUCCESS -> {
                            // A reply of "1011" goes to the pin and QR-code path, "1" or "500063"
                            // goes to OTP entry, and any other successful reply shows the generic
                            // error.
                            if(it.data == "1011"){
                                apiCallForGeneratePin()
                            }else if (it.data == "1" || it.data == "500063"){
                                val intent = Intent(applicationContext,OtpCodeActivity::class.java)
                                intent.putExtra("phonenumber", phoneNumber)
                                intent.putExtra("bundle_asset",asset)
                                // program_asset is forwarded only on this OTP path; the QR path
                                // below does not copy it.
                                if(this.intent.hasExtra("program_asset")){
                                    intent.putExtra("program_asset",this.intent.getParcelableExtra<Parcelable>("program_asset")!!)
                                }
                                if(this.intent.hasExtra("playingEpisode")){
                                    intent.putExtra("playingEpisode",this.intent.getParcelableExtra<Parcelable>("playingEpisode"))
                                    // Missing extras are passed on as their defaults: 0, false or
                                    // null.
                                    intent.putExtra("assetPosition",this.intent.getIntExtra("assetPosition",0))
                                    intent.putExtra("isClosedSeries",this.intent.getBooleanExtra("isClosedSeries",false))
                                    intent.putExtra("assetExternalId",this.intent.getStringExtra("assetExternalId"))
                                    intent.putExtra("sortType",this.intent.getStringExtra("sortType"))
                                    intent.putExtra(
                                        "isEpisodeWithoutParent",
                                        this.intent.getBooleanExtra("isEpisodeWithoutParent",false)
                                    )
                                }
                                // The result comes back through onActivityResult, which finishes
                                // this screen on RESULT_OK.
                                startActivityForResult(intent,1000)
                            }else{
                                binding.tvErrorMsg.text =
                                    getString(R.string.something_went_wrong)
                                binding.tvErrorMsg.visibility = View.VISIBLE
                            }
                        }
                        else -> {

                        }
                    }
                }
            } else {
                binding.tvErrorMsg.text = getString(R.string.please_enter_valid_number)
                binding.tvErrorMsg.visibility = View.VISIBLE
            }
        } else {
            binding.tvErrorMsg.text = getString(R.string.please_enter_valid_number)
            binding.tvErrorMsg.visibility = View.VISIBLE
        }
    }
    private fun apiCallForGeneratePin(){
        // The reply data is cast to String? and passed on; a non-success status stops the flow
        // silently.
        loginViewModel.generatePin(this).observe(this) {
            when (it.status) {
                ApiStatus.SUCCESS -> {
                 apiCallForQRCode(it.data as String?)
                }
                else -> {}
            }
        }
    }
    private fun apiCallForQRCode(pinCode:String?){
        // Points the client at the stored qrURL with "/" appended and identifies the device by its
        // ANDROID_ID. If dmsResponse or params is null, Kotlin's nullable string concatenation
        // gives "null/".
        val baseClient = BaseClient(
            BaseGateway.RALRIREX, SharedPrefHelper.getInstance().dmsResponse?.params?.qrURL + "/", "",
            ApiConstants.API_KEY, ApiConstants.API_KEY, ApiConstants.DEVICE_TYPE,
            BasePlatform.android.name,
            false,
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        // The client is set up before generateQRCode is called, so it is in place for the request
        // that follows.
        BaseConfiguration.getInstance().clientSetup(baseClient)
        loginViewModel.generateQRCode(this,
        phoneNumber,
        pinCode!!
        ).observe(this) {
             // A null result or missing qrCode does nothing, leaving the user on this screen.
             if (it?.qrCode != null ) {
               val intent = Intent(applicationContext,QRCodeActivity::class.java)
                    intent.putExtra("qrCode",it.qrCode)
                    intent.putExtra("ssoUrl",it.ssoUrl)
                    intent.putExtra("pin",pinCode)
                    intent.putExtra("phonenumber",phoneNumber)
                    intent.putExtra("bundle_asset",asset)
                    if(this.intent.hasExtra("playingEpisode")){
                        intent.putExtra("playingEpisode",this.intent.getParcelableExtra<Parcelable>("playingEpisode"))
                        intent.putExtra("assetPosition",this.intent.getIntExtra("assetPosition",0))
                        intent.putExtra("isClosedSeries",this.intent.getBooleanExtra("isClosedSeries",false))
                        intent.putExtra("assetExternalId",this.intent.getStringExtra("assetExternalId"))
                        intent.putExtra("sortType",this.intent.getStringExtra("sortType"))
                        intent.putExtra("isEpisodeWithoutParent",this.intent.getBooleanExtra("isEpisodeWithoutParent",false))
                    }
                    startActivityForResult(intent,1000)
                }
        }
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityMobileNumberBinding {
     return ActivityMobileNumberBinding.inflate(inflater)
    }

    /**
     * The request code is not checked, so RESULT_OK from either child screen closes this one. Any
     * other result keeps it open for another attempt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    /**
     * Only delegates; the Back button's click handler calls this after clearing the error text.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

}
