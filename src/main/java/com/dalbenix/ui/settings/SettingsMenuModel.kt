/*
 * Sealed hierarchy of settings rows, all Serializable. Navigators carry icon and caption resource
 * ids, while Controls carry text captions and a checked state.
 */
package com.dalbenix.ui.settings

import java.io.Serializable

sealed class SettingsMenuModel : Serializable {
    sealed class Navigators : SettingsMenuModel()

    data class Navigator(val iconRes: Int, val captionRes: Int) : Navigators()
    data class Action(val iconRes: Int, val captionRes: Int) : Navigators()

    sealed class Controls : SettingsMenuModel()

    /**
     * Of the controls, only this one carries an id and an enabled flag.
     */
    data class Checkbox(
        val id: Int,
        val caption: String,
        val isChecked: Boolean,
        val isEnabled: Boolean
    ) : Controls()

    data class MasterSwitch(
        val caption: String,
        val isChecked: Boolean
    ) : Controls()
}
