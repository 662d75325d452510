/*
 * Groupie row that shows a category's title in a color resolved from a resource id; unlike the
 * parent and back rows, it leaves compound drawables untinted.
 */
package com.dalbenix.ui.categories.items

import android.view.View
import androidx.core.content.ContextCompat
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.ItemCategoryChildBinding
import com.xwray.groupie.viewbinding.BindableItem

class CategoryChildItem(
    val categoriesModel: CategoryItemResponse,
    val textColor: Int
) : BindableItem<ItemCategoryChildBinding>() {

    override fun getLayout(): Int {
        return R.layout.item_category_child
    }

    override fun initializeViewBinding(view: View): ItemCategoryChildBinding {
        return ItemCategoryChildBinding.bind(view)
    }

    override fun bind(binding: ItemCategoryChildBinding, position: Int) {
        binding.item.text = categoriesModel.title
        // textColor must be a color resource id; ContextCompat.getColor throws if the id cannot be
        // resolved.
        binding.item.setTextColor(ContextCompat.getColor(binding.item.context, textColor))
    }
}
