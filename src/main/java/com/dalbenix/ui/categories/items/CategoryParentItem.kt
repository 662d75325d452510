/*
 * Groupie row for a category that shows its title and tints the text and each compound drawable
 * with one color, using the same steps as the back row.
 */
package com.dalbenix.ui.categories.items

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.ItemCategoryParentBinding
import com.xwray.groupie.viewbinding.BindableItem

/**
 * categoriesModel and textColor are public, so code holding the item can read which category and
 * color it shows.
 */
class CategoryParentItem(
    val categoriesModel: CategoryItemResponse,
    val textColor: Int
) : BindableItem<ItemCategoryParentBinding>() {

    override fun getLayout(): Int {
        return R.layout.item_category_parent
    }

    override fun initializeViewBinding(view: View): ItemCategoryParentBinding {
        return ItemCategoryParentBinding.bind(view)
    }

    override fun bind(binding: ItemCategoryParentBinding, position: Int) {
        binding.item.text = categoriesModel.title
        val color = ContextCompat.getColor(binding.item.context, textColor)
        binding.item.setTextColor(color)
        for (drawable in binding.item.compoundDrawables) {
            // SRC_IN keeps each icon's alpha shape but fills it with the text color; empty slots
            // are skipped.
            drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
