/*
 * Holds the master switch row of a RecyclerView. create inflates the row without attaching it to
 * the parent, and bind shows a SettingsMenuModel.MasterSwitch and passes each later toggle to the
 * onChange callback.
 */
package com.dalbenix.ui.settings.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSettingsTopSwitchRowBinding
import com.dalbenix.ui.settings.SettingsMenuModel

class SettingsSwitchItem(
    val binding: FragmentSettingsTopSwitchRowBinding
): RecyclerView.ViewHolder(binding.root){

    companion object {
        fun create(parent: ViewGroup) = SettingsSwitchItem(
            FragmentSettingsTopSwitchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        val layout: Int
            get() = R.layout.fragment_settings_top_switch_row
    }

    fun bind(model: SettingsMenuModel.MasterSwitch, onChange: (Boolean) -> Unit) {
        binding.settingsRowText.text = model.caption
        // The old listener is cleared before the checked state is assigned, so no listener left from
        // an earlier bind receives this change.
        binding.settingsRowSwitch.setOnCheckedChangeListener(null)
        binding.settingsRowSwitch.isChecked = model.isChecked
        // The switch is enabled on every bind whatever the model holds, so a recycled holder never
        // stays disabled.
        binding.settingsRowSwitch.isEnabled = true
        // Only the new Boolean is passed on; the CompoundButton argument is ignored.
        binding.settingsRowSwitch.setOnCheckedChangeListener { _, b -> onChange(b) }
    }
}
