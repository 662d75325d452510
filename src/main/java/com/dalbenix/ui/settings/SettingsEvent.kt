/*
 * Defines the inputs a settings screen reports: clicks on navigator or action items, a toggle's
 * new state, and the view starting.
 */
package com.dalbenix.ui.settings

sealed interface SettingsEvent {
    data class ParentClicked(val navigatorItem: SettingsMenuModel.Navigator) : SettingsEvent
    data class ChildClicked(val childItem: SettingsMenuModel.Action) : SettingsEvent
    data class ToggleItemChanged(val childItem: SettingsMenuModel, val newState: Boolean) :
        SettingsEvent
    object ViewStarted : SettingsEvent
}
