/*
 * Hosts a nested navigation host for the settings screens and turns view-model actions into
 * navigation or into opening and sharing the market URL. onCreate reports ViewStarted and
 * registers a back handler that pops the inner stack first. onViewCreated collects actions while
 * the view exists, then installs the inner graph. renderActions sends each action to the inner
 * NavController, the outer one, or ShareAndOpen.
 */
package com.dalbenix.ui.settings

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalbenix.model.AdParams
import com.dalbenix.model.ScreenKind
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.dalbenix.R
import com.dalbenix.utils.ShareAndOpen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class SettingsFragment : Hilt_SettingsFragment(R.layout.fragment_settings) {
    internal val viewModel: SettingsFragmentViewModel by viewModels()
    private val args: SettingsFragmentArgs by navArgs()
    /**
     * Looked up again on every read; throws if the container fragment is absent or is not a
     * NavHostFragment, so it only works once the child container exists.
     */
    private val innerNavController: NavController
        get() {
            val containerFragment = this.childFragmentManager.findFragmentById(R.id.settings_fragment_container)
            return (containerFragment as NavHostFragment).navController
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it reaches the view model before any view exists and before
        // actions are being collected.
        viewModel.handleEvents(SettingsEvent.ViewStarted)
        // Passing this fragment as owner ties the callback to its lifecycle, so the dispatcher
        // drops it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Nothing left to pop inside settings: hand the back press to the activity
                    if (!innerNavController.popBackStack()) {
                        // Disabled before forwarding, otherwise the activity's back dispatch would
                        // hit this same callback again and loop; it stays disabled afterwards.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Repeat action as long as view is at least created.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Collection is cancelled when the view is destroyed and starts again for each new
                // view.
                viewModel.viewActions().collect { action ->
                    renderActions(action)
                }
            }
        }
        // Runs on every view creation; setGraph replaces the inner graph, so the inner stack
        // restarts at the graph's start destination.
        setupNavigation()
    }

    private fun setupNavigation() {
        // The empty bundle gives the start destination no arguments.
        innerNavController.setGraph(R.navigation.settings_graph, bundleOf())
    }

    internal fun renderActions(action: SettingsAction?) {
        when (action) {
            // A null action is only logged; nothing navigates.
            null -> Timber.wtf("action is null. Why rendering a null action?")

            is SettingsAction.NavigateToPushSettings ->
                innerNavController.navigate(
                    SettingsRootFragmentDirections.actionSettingsRootFragmentToSettingsPushFragment(),
                )

            SettingsAction.NavigateToDebugMenu -> {
                innerNavController.navigate(
                    SettingsRootFragmentDirections.actionSettingsRootFragmentToDebugMenuFragment(),
                )
            }

            is SettingsAction.NavigateToUpperLevel -> {
                // Inner screens are popped first; when the inner stack has nothing left to pop,
                // the outer controller pops this whole settings fragment.
                val popped = innerNavController.popBackStack()
                if (!popped) findNavController().popBackStack()
            }

            is SettingsAction.OpenGenericWebViewFragment -> {
                // Open common web view
                innerNavController.navigate(
                    SettingsRootFragmentDirections.actionSettingsRootFragmentToWebViewFragment(
                        ScreenNavModel.WebPage(
                            headerType = args.navArgs.headerType,
                            adParams = AdParams.empty,
                            screenKind = ScreenKind.Settings,
                            url = action.url,
                        ),
                    ),
                )
            }

            is SettingsAction.OpenActivityWith -> {
                // Without an attached activity the branch returns from renderActions and nothing
                // is opened.
                val activity = activity ?: return
                ShareAndOpen.openMarketUrl(activity)
            }

            is SettingsAction.ShareActivityWith -> {
                val activity = activity ?: return
                // Same guard as the open branch: shares only while attached.
                ShareAndOpen.shareMarketUrl(activity)
            }
        }
    }
}
