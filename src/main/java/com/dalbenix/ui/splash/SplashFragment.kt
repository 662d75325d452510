/*
 * Runs a splash screen that reports three things to SplashViewModel as events: the launch intent's
 * deep link, the end of the Lottie animation, and retry taps. Two coroutines collect the view
 * model's state stream and action stream. A state causes navigation to the main screen only when
 * loading has finished, the state is marked ready and a config is present. An action shows an
 * error dialog or moves to the force-update screen.
 */
package com.dalbenix.ui.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.dalbenix.model.AppConfig
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSplashBinding
import com.dalbenix.ui.errorviews.ErrorDialog
import com.dalbenix.utils.WindowUtils
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class SplashFragment : Hilt_SplashFragment(R.layout.fragment_splash) {

    /**
     * The delegate scopes the view model to this fragment, so it outlives configuration changes
     * while the view and binding are recreated.
     */
    private val viewModel: SplashViewModel by viewModels()

    /**
     * Set in onViewCreated, and setupSplash reads it, so the bind call must come before
     * setupSplash.
     */
    private lateinit var binding: FragmentSplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection waits until the fragment is STARTED, when the view lifecycle owner exists. It
        // is then tied to the view lifecycle, so it stops when the view is destroyed. Null states
        // are skipped.
        lifecycleScope.launchWhenStarted {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.viewStates().collect { viewState ->
                    viewState?.let { renderState(it) }
                }
            }
        }

        // The action stream is collected separately, so one-off actions are handled apart from the
        // rendered state.
        lifecycleScope.launchWhenStarted {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.viewActions().collect { action -> renderActions(action) }
            }
        }

        // Sent from onCreate, before any view exists. The URI is null when the launching intent
        // carries no data or the fragment has no activity, and null is still sent.
        viewModel.handleEvents(SplashEvent.DeeplinkUri(activity?.intent?.data))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSplashBinding.bind(view)

        WindowUtils.navBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.navy_blue))
        setupSplash()
    }

    @VisibleForTesting
    internal fun renderActions(action: SplashAction) {
        Timber.v("render Actions $action")
        when (action) {
            is SplashAction.ShowError -> renderErrors(action)
        }
    }

    private fun setupSplash() {
        // Only the animation's end is reported; the view model decides whether loading may then
        // continue.
        binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewModel.handleEvents(SplashEvent.SplashAnimationEnded)
            }
        })
    }

    private fun renderErrors(action: SplashAction.ShowError) {
        // Recoverable errors get a retry button and terminal errors get a dialog with no action.
        when (action.errorReason) {
            SplashActionError.RecoverableError -> displayFailureErrorDialog(true)
            SplashActionError.TerminalError -> displayFailureErrorDialog(false)
            SplashActionError.NetworkError -> displayNoNetworkErrorDialog()
            SplashActionError.AppShouldBeUpdatedError -> displayForceUpdateDialog()
        }
    }

    private fun displayNoNetworkErrorDialog() {
        ErrorDialog(requireActivity())
            .setDescriptionLine(getString(R.string.error_dialog_no_network))
            .setOnActionButton(getString(R.string.error_dialog_try_again)) {
                // Retrying only re-requests the config; the outcome arrives again through the
                // state and action streams.
                viewModel.handleEvents(SplashEvent.RetryFetchConfig)
            }
            .show()
    }

    private fun displayForceUpdateDialog() {
        findNavController().navigate(
            SplashFragmentDirections.actionSplashFragmentToForceUpdateFragment()
        )
    }

    private fun displayFailureErrorDialog(canBeRetried: Boolean) {
        // Delegates to the companion version, which needs only an Activity, and supplies a retry
        // event as the action.
        displayFailureErrorDialog(requireActivity(), canBeRetried) {
            viewModel.handleEvents(SplashEvent.RetryFetchConfig)
        }
    }

    @VisibleForTesting
    internal fun renderState(state: SplashViewState) {
        // Only FinishedSuccessfully has an effect; the other statuses just log or do nothing.
        when (state.loadingStatus) {
            LoadingStatus.Default -> {
            }
            LoadingStatus.IsLoading -> {
                Timber.d("Loading")
            }
            LoadingStatus.FinishedSuccessfully -> {
                // For example, a successful load with readyToContinue false leaves the splash in
                // place until a later state sets it to true.
                if (state.readyToContinue) {
                    handleDoneLoading(state.appConfig, state.deepLink)
                }
            }
            LoadingStatus.NonRecoverableFailure -> {
                Timber.d("Non recoverable")
            }
            LoadingStatus.RecoverableFailure -> {
                Timber.d("Recoverable")
            }
        }
    }

    private fun handleDoneLoading(appConfig: AppConfig?, uriForFurtherNav: Uri?) {
        // With a null config nothing navigates and the splash stays on screen.
        if (appConfig != null) {
            val direction = SplashFragmentDirections.actionSplashToMain(appConfig, uriForFurtherNav)
            findNavController().navigate(direction)
        }
    }

    companion object {
        /**
         * When canBeRetried is false the dialog has no action button, so onAction is never
         * invoked.
         */
        fun displayFailureErrorDialog(activity: Activity, canBeRetried: Boolean, onAction: () -> Unit) {
            if (canBeRetried) {
                ErrorDialog(activity)
                    .setDescriptionLine(activity.getString(R.string.error_dialog_no_network_recoverable))
                    .setOnActionButton(activity.getString(R.string.error_dialog_try_again)) { onAction.invoke() }
                    .show()
            } else {
                ErrorDialog(activity)
                    .setDescriptionLine(activity.getString(R.string.error_dialog_no_network_fatal))
                    .show()
            }
        }
    }
}
