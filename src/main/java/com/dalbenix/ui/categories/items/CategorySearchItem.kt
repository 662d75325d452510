/*
 * Groupie row that inflates the category search layout and binds no data, so every instance looks
 * the same.
 */
package com.dalbenix.ui.categories.items

import android.view.View
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.ItemCategorySearchBinding
import com.xwray.groupie.viewbinding.BindableItem

class CategorySearchItem : BindableItem<ItemCategorySearchBinding>() {

    override fun getLayout(): Int {
        return R.layout.item_category_search
    }

    override fun initializeViewBinding(view: View): ItemCategorySearchBinding {
        return ItemCategorySearchBinding.bind(view)
    }

    /**
     * Nothing is set here; the row shows exactly what its layout defines.
     */
    override fun bind(binding: ItemCategorySearchBinding, position: Int) {
    }
}
