/*
 * Builds and keeps the settings screen state. On creation it reads the push categories from the
 * config repository, plus the push repository's master flag and active tags, to assemble a
 * navigation list and a push controls list. handleEvents dispatches each SettingsEvent. Toggles
 * rewrite the controls list and write the change to the push repository, while taps on actions and
 * navigators emit one-off SettingsAction values. viewState is always replaced by a new copy, never
 * changed in place.
 */
package com.dalbenix.ui.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dalbenix.model.PushCategoryConfigModel
import com.dalbenix.repo.ConfigRepository
import com.dalbenix.repo.push.PushRepository
import com.dalbenix.dalbenix.R
import com.dalbenix.utils.BaseFlowViewModel
import com.dalbenix.utils.SystemInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SettingsFragmentViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val configRepository: ConfigRepository,
    private val pushRepository: PushRepository,
) : BaseFlowViewModel<SettingsViewState, SettingsEvent, SettingsAction>() {

    private val resources = context.resources
    /**
     * Base address read from a JVM system property, with a fallback. onActionClicked appends paths
     * that begin with a slash, so a value ending in a slash would produce a double slash.
     */
    private val site = System.getProperty("news.site_url", "https://broadcaster.example")

    init {
        // buildViewState is suspending, so it runs in viewModelScope and is cancelled together
        // with the ViewModel.
        viewModelScope.launch {
            val pushItems = configRepository.appConfig.pushConfig
            buildViewState(pushItems)
        }
    }

    override fun handleEvents(event: SettingsEvent) {
        when (event) {
            // Nothing to do here, because the state is already built in init.
            SettingsEvent.ViewStarted -> Unit
            is SettingsEvent.ToggleItemChanged -> onToggleItem(
                event.newState,
                event.childItem
            )
            is SettingsEvent.ChildClicked -> onActionClicked(event.childItem)
            is SettingsEvent.ParentClicked -> onNavigatorClicked(event.navigatorItem)
        }
    }

    private fun onToggleItem(newState: Boolean, originalModel: SettingsMenuModel) {
        Timber.v("ToggleItem clicked: $originalModel -> $newState")
        // Only MasterSwitch and Checkbox carry isChecked; any other item returns early and leaves
        // viewState untouched.
        val model = when (originalModel) {
            is SettingsMenuModel.MasterSwitch -> originalModel.copy(isChecked = newState)
            is SettingsMenuModel.Checkbox -> originalModel.copy(isChecked = newState)
            else -> return // should not happen!
        }

        var newViewState = viewState.copy(
            pushMenuItems = viewState.pushMenuItems.map {
                // An item is matched by caption within the same subtype, and the match is swapped
                // for the updated model. A checkbox change never touches the master switch, and
                // vice versa. If two items share a caption, both are replaced.
                when {
                    it is SettingsMenuModel.Checkbox && model is SettingsMenuModel.Checkbox ->
                        it.takeIf { it.caption != model.caption } ?: model as SettingsMenuModel.Controls
                    it is SettingsMenuModel.MasterSwitch && model is SettingsMenuModel.MasterSwitch ->
                        it.takeIf { it.caption != model.caption } ?: model as SettingsMenuModel.Controls
                    else -> it
                }
            })
        if (model is SettingsMenuModel.MasterSwitch) {
            // applyMaster returns a lookup keyed by caption. It is stored through the push
            // repository, while the screen is refreshed below from its result.
            val activeLines = pushRepository.applyMaster(
                configRepository.appConfig.pushConfig,
                newState
            )
            newViewState = newViewState.copy(
                pushMenuItems = newViewState.pushMenuItems.map {
                    // A caption that is missing from activeLines counts as unchecked. Every
                    // checkbox becomes enabled only while the master is on, so switching it off
                    // greys out all categories.
                    when (it) {
                        is SettingsMenuModel.Checkbox -> it.copy(
                            isChecked = activeLines[it.caption] == true,
                            isEnabled = newState
                        )
                        else -> it
                    }
                },
            )
        } else if (originalModel is SettingsMenuModel.Checkbox) {
            val pushItems = configRepository.appConfig.pushConfig
            // A single category is saved by id. Its on-screen copy was already updated by the
            // caption match above.
            pushRepository.setLineById(
                pushItems,
                originalModel.id,
                newState
            )
        }

        // Assigned once at the end, so observers see the switch change and the checkbox refresh as
        // one state.
        viewState = newViewState
    }

    private fun onActionClicked(childItem: SettingsMenuModel.Action) {
        // Dispatch is by string resource id. Ids not listed here are only logged, and no action is
        // emitted.
        when (childItem.captionRes) {
            R.string.contact_us -> emitAction(SettingsAction.OpenGenericWebViewFragment(site + "/nextsite/forms/contactform/index.html"))
            R.string.about -> emitAction(SettingsAction.OpenGenericWebViewFragment(site + "/item/general/about"))
            R.string.usage_terms -> emitAction(SettingsAction.OpenGenericWebViewFragment(site + "/item/general/terms-of-use-15039"))
            R.string.privacy_policy -> emitAction(SettingsAction.OpenGenericWebViewFragment(site + "/item/general/privacy-policy"))
            R.string.rate_us -> emitAction(SettingsAction.OpenActivityWith)
            R.string.settings_share -> emitAction(SettingsAction.ShareActivityWith)
            R.string.debug_menu -> emitAction(SettingsAction.NavigateToDebugMenu)
            else -> Timber.v("$childItem not supported yet")
        }
    }

    private fun onNavigatorClicked(navigatorItem: SettingsMenuModel.Navigator) {
        emitAction(SettingsAction.NavigateToPushSettings(navigatorItem))
    }

    private suspend fun buildViewState(pushItems: List<PushCategoryConfigModel>) {
        val notificationsHeader = resources.getString(R.string.settings_notifications)
        // The master flag also sets isEnabled for every checkbox built below.
        val masterActiveFlag = pushRepository.masterSwitchStatus()
        val masterItem =
            SettingsMenuModel.MasterSwitch(
                caption = notificationsHeader,
                isChecked = masterActiveFlag
            )

        val activeTags = pushRepository.queryActiveTags()

        // A checkbox is checked when any of its tags is active. For example, tags [a, b] with
        // active tags {b} gives checked, and an empty tag list is always unchecked.
        val checkboxes = pushItems.map { line ->
            SettingsMenuModel.Checkbox(
                id = line.id,
                caption = line.displayName,
                isChecked = line.tags.any { it in activeTags },
                isEnabled = masterItem.isChecked
            )
        }

        // The debug entry appears only in debug builds, at the end of the navigation list.
        val debugMenuItem = if (SystemInfo.isDebug) {
            listOf(
                SettingsMenuModel.Action(
                    R.drawable.ic_outline_bug_report_24,
                    R.string.debug_menu
                )
            )
        } else {
            listOf()
        }

        // The explicit Navigators type lets the Navigator list and the Action lists be
        // concatenated into one list.
        val navigators = listOf<SettingsMenuModel.Navigators>(
            SettingsMenuModel.Navigator(
                R.drawable.settings_notifications,
                R.string.settings_notifications
            )
        ) + listOf(
            SettingsMenuModel.Action(
                R.drawable.settings_about,
                R.string.about
            ),
            SettingsMenuModel.Action(
                R.drawable.settings_contact_us,
                R.string.contact_us
            ),
            SettingsMenuModel.Action(
                R.drawable.settings_rate_us,
                R.string.rate_us
            ),
            SettingsMenuModel.Action(
                R.drawable.settings_share,
                R.string.settings_share
            ),
            SettingsMenuModel.Action(
                R.drawable.settings_privacy_policy,
                R.string.privacy_policy
            ),
            SettingsMenuModel.Action(
                R.drawable.settings_usage_terms,
                R.string.usage_terms
            ),
        ) + debugMenuItem

        // The master switch always comes first, followed by the checkboxes in pushConfig order.
        val pushMenuItems = listOf<SettingsMenuModel.Controls>(masterItem) + checkboxes
        viewState = SettingsViewState(navigators, pushMenuItems)
    }
}
