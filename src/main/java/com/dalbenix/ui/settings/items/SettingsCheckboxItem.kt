package com.dalbenix.ui.settings.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSettingsCheckboxRowBinding
import com.dalbenix.ui.settings.SettingsMenuModel

class SettingsCheckboxItem(
    val binding: FragmentSettingsCheckboxRowBinding
): RecyclerView.ViewHolder(binding.root) {


    fun bind(model: SettingsMenuModel.Checkbox, onChange: (Boolean) -> Unit) {
        binding.settingsRowCheckbox.text = model.caption
        binding.settingsRowCheckbox.setOnCheckedChangeListener(null)
        binding.settingsRowCheckbox.isChecked = model.isChecked
        // A disabled checkbox still shows the model's checked state.
        binding.settingsRowCheckbox.isEnabled = model.isEnabled
        // The listener is cleared before isChecked and set after it, so restoring state during bind
        // fires no listener, not even a recycled holder's previous one.
        binding.settingsRowCheckbox.setOnCheckedChangeListener { _, b -> onChange(b) }
    }

    companion object {
        fun create(parent: ViewGroup) = SettingsCheckboxItem(
            FragmentSettingsCheckboxRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Exposes the inflated layout id, for example as a view type when picking this holder.
         */
        val layout: Int
            get() = R.layout.fragment_settings_checkbox_row
    }
}
