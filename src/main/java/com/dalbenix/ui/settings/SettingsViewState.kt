/*
 * Holds the menu item lists for the settings root and push screens.
 */
package com.dalbenix.ui.settings

data class SettingsViewState(
    val rootMenuItems: List<SettingsMenuModel.Navigators>,
    val pushMenuItems: List<SettingsMenuModel.Controls>,
)
