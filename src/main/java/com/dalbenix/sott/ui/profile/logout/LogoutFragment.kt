/*
 * Confirmation screen for logging out. Cancel returns the host HomeActivity to its home menu. OK
 * checks connectivity first. When offline, it asks the host to show a no-internet screen. When
 * online, it observes a logout request from the shared LoginViewModel, and on success it clears
 * the local session and runs an anonymous login whose result decides the navigation home. onAttach
 * must run before the view exists, because it binds the host activity and the activity-scoped view
 * models that the click paths depend on.
 */
package com.dalbenix.sott.ui.profile.logout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.OnNoInternetListener
import com.dalbenix.sott.databinding.FragmentLogoutBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.networking.EvenrgentViewModel
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.login.LoginViewModel
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus

/**
 * Bundle keys that newInstance writes and onCreate reads back into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The fragment is its own click listener, so onClick receives both buttons and dispatches on the
 * view id.
 */
class LogoutFragment : Fragment(), View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null

    private lateinit var binding: FragmentLogoutBinding
    private lateinit var evergentViewModel: EvenrgentViewModel
    private lateinit var loginViewModel: LoginViewModel
    /**
     * The host activity captured in onAttach; the cancel and post-logout paths cast it to
     * HomeActivity.
     */
    private lateinit var mactivity: FragmentActivity
    private var bundle: Bundle? = null
    /**
     * Assigned only when the host implements OnNoInternetListener; onOkButtonClicked uses it in
     * both the online and offline branches.
     */
    private lateinit var noInternetListener: OnNoInternetListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding =  DataBindingUtil.inflate(inflater, R.layout.fragment_logout, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mactivity = context as FragmentActivity
        // Scoping to the activity rather than the fragment means these view model instances are
        // shared with other fragments of the same activity.
        evergentViewModel = ViewModelProviders.of(mactivity).get(EvenrgentViewModel::class.java)
        loginViewModel = ViewModelProviders.of(mactivity).get(LoginViewModel::class.java)

        if (context is OnNoInternetListener) {
            noInternetListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancel.requestFocus()
        binding.okTv.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ok_tv -> {
                onOkButtonClicked()
                // Logged right after the request is started, so it fires whether the device is
                // online or not and whatever the logout outcome.
                FirebaseEventManager.logOutButtonEvent()
            }
            R.id.cancel -> {
                (mactivity as HomeActivity).selectHomeMenu()
            }
        }
    }

    /**
     * Returns true only when a fragment with this tag exists in the activity's manager and is
     * currently added; a missing fragment gives false.
     */
    private fun isNoInternetFragmentAdded(): Boolean {
        var isfragmentAdded = false
        if (mactivity.supportFragmentManager.findFragmentByTag("NoInternetFragment") != null) {
            val noInternetFragment = mactivity.supportFragmentManager.findFragmentByTag("NoInternetFragment")
            isfragmentAdded = noInternetFragment!!.isAdded
        }
        return isfragmentAdded
    }

    fun onOkButtonClicked(){
        if (NetworkConnectivity.isOnline(mactivity)) {
            if (isNoInternetFragmentAdded())
                // Clears an earlier offline screen before retrying so it doesn't stay over the
                // content.
                noInternetListener.removeNoInternetFragment("NoInternetFragment")

            // The observer is tied to this fragment's view, so it goes with the fragment.
            loginViewModel.logout(requireContext()).observe(viewLifecycleOwner, Observer { response ->
                when (response.status) {
                    ApiStatus.LOADING -> {
                        LogUtils.e("API_STATUS", "LOADING")
                    }
                    ApiStatus.SUCCESS -> {
                        LogUtils.e("API_STATUS", "SUCCESS" + Gson().toJson(response.data))
                        // Local session reset: the logged-in flag goes false, the recommendation
                        // refresh timestamp goes to 0 and the stored USER_KS token is blanked.
                        SharedPrefHelper.getInstance().setUserLoggedIn(false)
                        SharedPrefHelper.getInstance().saveLastApiHitForRefreshRecommendation(0)
                        SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.USER_KS, "")
                        Toast.makeText(mactivity, getString(R.string.logout_success), Toast.LENGTH_SHORT).show()
                        // Navigation waits on the anonymous login rather than happening here.
                        launchHomeScreen()
                    }
                    ApiStatus.ERROR -> {
                        // An error only logs; no stored state changes and the user stays on this
                        // screen.
                        LogUtils.e("API_STATUS", "ERROR")
                    }
                }
            })
        }else{
            // Passing this fragment lets the listener associate the offline screen with it, for
            // example to call refresh later.
            noInternetListener.showNoInternetFragment(this)
        }
    }

    fun launchHomeScreen(){
        // On SUCCESS the anonymous ks is saved and home is selected only when the response, its
        // results and its ks are all non-null; any null along that chain leaves the user here.
        // ERROR goes home without saving a ks, and LOADING is ignored.
        KalturaServices().callanonymousLogin(requireContext()).observe(this, Observer { response ->
            when(response.status){
                ApiStatus.SUCCESS -> {
                    val loginResponse = response.data
                    if (loginResponse != null){
                        val anonymousLoginResult = loginResponse.results
                        if (anonymousLoginResult != null){
                            val kalSppAnonymousKs = anonymousLoginResult.ks
                            if (kalSppAnonymousKs != null) {
                                SharedPrefHelper.getInstance().saveAnonymousKs(kalSppAnonymousKs)
                                if (mactivity != null) {
                                    (mactivity as HomeActivity).selectHomeMenu()
                                }
                            }
                        }
                    }
                }
                ApiStatus.ERROR->{
                    (mactivity as HomeActivity).selectHomeMenu()
                }
                else -> {}
            }
        })
    }

    /**
     * Repeats the full OK path, including the connectivity check, but without the analytics event
     * that onClick sends.
     */
    fun refresh() {
        onOkButtonClicked()
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LogoutFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                LogoutFragment().apply {
                    // The arguments are set before the fragment is attached, so onCreate can read
                    // them back.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
