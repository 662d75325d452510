/*
 * Shows a list of MenuModel items as icon rows, binding each model to an icon_item layout. Reused
 * views get their existing data binding back instead of being inflated again. The row at position
 * 4 is highlighted with a visible underline and a white tint, and every other row is put back to
 * the layout's default state.
 */
package com.dalbenix.sott.ui.home.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.IconItemBinding
import com.dalbenix.sott.models.MenuModel

class IconsAdapter(private val dataSet: ArrayList<MenuModel>, internal var mContext: Context) :
    ArrayAdapter<MenuModel>(mContext, R.layout.menu_item, dataSet) {

    /**
     * Holds the underline visibility the layout had when a view was last inflated, so reused rows
     * at other positions can be reset to it. Starts as GONE until the first inflation.
     */
    private var underlineDefaultVisibility = View.GONE

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView

        val iconsItemBinding: IconItemBinding
        if (convertView == null) {

            iconsItemBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                R.layout.icon_item, parent, false
            ) as IconItemBinding
            underlineDefaultVisibility = iconsItemBinding.underline.visibility
            convertView = iconsItemBinding.root

        } else {
            // A view passed back in was inflated by this method, so it carries a binding. The !!
            // throws if a view without one arrives.
            iconsItemBinding = DataBindingUtil.getBinding<IconItemBinding>(convertView)!!
        }

            // The highlight follows the fixed index, not the model, so whichever item sits at
            // position 4 gets it.
            if(position == 4){
                    iconsItemBinding.underline.visibility = View.VISIBLE
                iconsItemBinding.label?.setColorFilter(Color.WHITE)
            } else {
                // The reset is needed because a recycled view that last showed position 4 would
                // otherwise keep its underline and tint.
                iconsItemBinding.underline.visibility = underlineDefaultVisibility
                iconsItemBinding.label?.clearColorFilter()
            }

            val menuModel = getItem(position) as MenuModel
            iconsItemBinding.menuModel = menuModel

        return convertView
    }

}
