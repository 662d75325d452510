/*
 * Shows settings controls in a RecyclerView, choosing a checkbox row or a master-switch row for
 * each model and reporting each toggle through onChange. The row's layout value serves as its view
 * type, which onCreateViewHolder maps back to a holder factory. onBindViewHolder then casts the
 * item to the model type that matches that holder.
 */
package com.dalbenix.ui.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalbenix.ui.settings.items.SettingsCheckboxItem
import com.dalbenix.ui.settings.items.SettingsSwitchItem

class CheckboxAdapter(
    val onChange: (SettingsMenuModel, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SettingsMenuModel.Checkbox -> SettingsCheckboxItem.layout
        is SettingsMenuModel.MasterSwitch -> SettingsSwitchItem.layout
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the two layout values throws, so each model kind needs its own
        // layout here.
        return when (viewType) {
            SettingsCheckboxItem.layout -> SettingsCheckboxItem.create(parent)
            SettingsSwitchItem.layout -> SettingsSwitchItem.create(parent)
            else -> throw IllegalArgumentException("Non lo so $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SettingsCheckboxItem -> holder.bind(items[position] as SettingsMenuModel.Checkbox) {
                // items[position] is read when the toggle fires, and that model is passed on with
                // the new checked state.
                onChange(items[position], it)
            }
            is SettingsSwitchItem -> holder.bind(items[position] as SettingsMenuModel.MasterSwitch) {
                onChange(items[position], it)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    var items: Array<SettingsMenuModel.Controls> = arrayOf()
}
