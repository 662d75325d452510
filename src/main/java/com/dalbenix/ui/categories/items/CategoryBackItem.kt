/*
 * Groupie row with an optional label whose text and compound drawables share one color. Groupie
 * inflates the layout from getLayout, wraps it through initializeViewBinding, then calls bind.
 */
package com.dalbenix.ui.categories.items

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.ItemCategoryBackBinding
import com.xwray.groupie.viewbinding.BindableItem

class CategoryBackItem(
    private val backText: String?,
    val textColor: Int
) : BindableItem<ItemCategoryBackBinding>() {

    override fun getLayout(): Int {
        return R.layout.item_category_back
    }

    override fun initializeViewBinding(view: View): ItemCategoryBackBinding {
        return ItemCategoryBackBinding.bind(view)
    }

    override fun bind(binding: ItemCategoryBackBinding, position: Int) {
        binding.item.text = backText
        // textColor is a color resource id, not a color value, so it is resolved here against the
        // view's context.
        val color = ContextCompat.getColor(binding.item.context, textColor)
        binding.item.setTextColor(color)
        // getCompoundDrawables returns four slots (left, top, right, bottom), and unset slots are
        // null, hence the safe call.
        for (drawable in binding.item.compoundDrawables) {
            drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
