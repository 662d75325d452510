/*
 * Defines the navigation and opening actions for the settings screen; only the push-settings and
 * web-view cases carry data, the rest are singletons.
 */
package com.dalbenix.ui.settings

sealed interface SettingsAction {
    data class NavigateToPushSettings(val rootItem: SettingsMenuModel.Navigator) : SettingsAction
    object NavigateToUpperLevel : SettingsAction
    object NavigateToDebugMenu : SettingsAction
    data class OpenGenericWebViewFragment(val url: String) : SettingsAction
    object OpenActivityWith : SettingsAction
    object ShareActivityWith : SettingsAction
}
