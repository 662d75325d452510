/*
 * Shows one SettingsMenuModel.Navigator as a Groupie row with an icon and a caption read from the
 * model's resource ids.
 */
package com.dalbenix.ui.settings.items

import android.view.View
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSettingsParentRowBinding
import com.dalbenix.ui.settings.SettingsMenuModel
import com.xwray.groupie.viewbinding.BindableItem

class SettingsParentItem(val model: SettingsMenuModel.Navigator) :
    BindableItem<FragmentSettingsParentRowBinding>() {

    /**
     * bind fills the views of the binding that initializeViewBinding builds from getLayout's
     * layout, so those two methods must match.
     */
    override fun bind(binding: FragmentSettingsParentRowBinding, position: Int) {
        binding.settingsRowIcon.setImageResource(model.iconRes)
        binding.settingsRowText.setText(model.captionRes)

    }

    override fun getLayout(): Int = R.layout.fragment_settings_parent_row

    override fun initializeViewBinding(root: View): FragmentSettingsParentRowBinding =
        FragmentSettingsParentRowBinding.bind(root)

}
