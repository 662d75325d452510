/*
 * Renders the root settings menu from the shared view state and forwards row taps to the view
 * model as parent or child click events. It also shows the version footer, filled from the version
 * template.
 */
package com.dalbenix.ui.settings

import android.os.Bundle
import android.view.View
import com.dalbenix.dalbenix.R
import com.dalbenix.ui.settings.items.SettingsChildItem
import com.dalbenix.ui.settings.items.SettingsParentItem
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(SettingsListFragment::class)
class SettingsRootFragment : Hilt_SettingsRootFragment() {

    /**
     * Clicks on any other item type are ignored.
     */
    override val onItemClickListener: OnItemClickListener = OnItemClickListener { item, _ ->
        when (item) {
            is SettingsParentItem -> viewModel.handleEvents(SettingsEvent.ParentClicked(item.model))
            is SettingsChildItem -> viewModel.handleEvents(SettingsEvent.ChildClicked(item.model))
        }
    }

    override fun renderViewStates(state: SettingsViewState) {
        updateSection(section, state.rootMenuItems)
    }

    /**
     * Only Navigator and Action models become rows; Checkbox and MasterSwitch entries are dropped,
     * so a list with one of each of the four kinds yields two rows.
     */
    override fun updateSection(section: Section, items: List<SettingsMenuModel>) = section.update(items.mapNotNull {
        when (it) {
            is SettingsMenuModel.Navigator -> SettingsParentItem(it)
            is SettingsMenuModel.Action -> SettingsChildItem(it)
            is SettingsMenuModel.Checkbox -> null
            is SettingsMenuModel.MasterSwitch -> null
        }
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingsFragmentVersionGroup.visibility = View.VISIBLE
        binding.settingsFragmentVersion.text = getString(R.string.version_template, "40.1.37")
    }
}
