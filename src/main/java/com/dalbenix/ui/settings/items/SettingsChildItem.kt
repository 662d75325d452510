/*
 * Shows one SettingsMenuModel.Action as a Groupie row with an icon and a caption, both read from
 * resource ids in the model.
 */
package com.dalbenix.ui.settings.items

import android.view.View
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentSettingsChildRowBinding
import com.dalbenix.ui.settings.SettingsMenuModel
import com.xwray.groupie.viewbinding.BindableItem

class SettingsChildItem(val model: SettingsMenuModel.Action) :
    BindableItem<FragmentSettingsChildRowBinding>() {

    /**
     * Groupie inflates the layout that getLayout returns, wraps it with initializeViewBinding and
     * then calls bind, so both methods must name the same row layout.
     */
    override fun bind(binding: FragmentSettingsChildRowBinding, position: Int) {
        binding.settingsRowIcon.setImageResource(model.iconRes)
        binding.settingsRowText.setText(model.captionRes)

    }

    override fun getLayout(): Int = R.layout.fragment_settings_child_row

    override fun initializeViewBinding(root: View): FragmentSettingsChildRowBinding =
        FragmentSettingsChildRowBinding.bind(root)

}
