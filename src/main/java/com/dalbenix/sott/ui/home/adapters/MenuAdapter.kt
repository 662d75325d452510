/*
 * Builds menu rows from MenuModel items, each with a label and an icon. The icon comes from the
 * model: a URI loaded through Glide, an entry from the parallel menuDrawables list, or a default
 * live-TV drawable. The row at position 0 shows only its icon, and the other rows show their
 * label. Each time a row is bound, all layout animations on its parent are turned off.
 */
package com.dalbenix.sott.ui.home.adapters

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.DecodeFormat
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.MenuItemBinding
import com.dalbenix.sott.models.MenuModel
import com.dalbenix.sott.utils.glide.GlideApp
import com.dalbenix.sott.utils.glide.SvgSoftwareLayerSetter

class MenuAdapter(private val dataSet: ArrayList<MenuModel?>, internal var mContext: Context, private val menuDrawables: ArrayList<Drawable?>) :
    ArrayAdapter<MenuModel>(mContext, R.layout.menu_item, dataSet) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView

        val layoutInflater = LayoutInflater.from(context)

        // A new binding is inflated on every call. When a view is passed in, its own binding
        // replaces this one just below.
        var menuItemBinding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater, R.layout.menu_item, parent, false) as MenuItemBinding

       // A recycled row, maybe from another position, is filled again with this position's item.
       if (convertView != null){
           menuItemBinding = DataBindingUtil.getBinding<MenuItemBinding>(convertView)!!
       }
           convertView = menuItemBinding.root
           // The cast is to a non-null MenuModel, although dataSet allows null entries. A null
           // item at this position makes the cast throw.
           val menuModel = getItem(position) as MenuModel

           // Only position 0 sets the icon visible. Other rows leave the icon's visibility as the
           // layout or the recycled row had it.
           if(position == 0){
               menuItemBinding.icon.visibility = View.VISIBLE
               menuItemBinding.label.visibility = View.GONE
           }else{
               menuItemBinding.label.visibility = View.VISIBLE
               val colorStateList =
                   AppCompatResources.getColorStateList(mContext,R.color.text_color_selector)
           }


           // Picks the icon source. A null menuIcon or the text "null" gives the default drawable.
           // A value of "0" takes menuDrawables at the same position. Any other value is parsed as
           // a URI. For example, "0" at position 2 uses menuDrawables[2], so that list must cover
           // such positions.
           if(menuModel.menuIcon != null && !menuModel.menuIcon.equals("null") ) {
               if (menuModel.menuIcon != "0") {
                   menuItemBinding.menuParent.isEnabled = true
                   // Glide decodes into a Drawable, so the result can go straight into the
                   // ImageView. The app's SvgSoftwareLayerSetter is attached as the listener for
                   // this load.
                   GlideApp.with(context).`as`(Drawable::class.java)
                       .format(DecodeFormat.PREFER_ARGB_8888)
                       .listener(SvgSoftwareLayerSetter())
                       .load(Uri.parse(menuModel.menuIcon))
                       .into(menuItemBinding.icon)
               }else {
                   menuItemBinding.icon.setImageDrawable(menuDrawables.get(position))
                   menuItemBinding.menuParent.isEnabled = true
               }
           }else {

               menuItemBinding.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_live_tv))
               menuItemBinding.menuParent.isEnabled = true
           }

           menuItemBinding.label.text = menuModel.menuName


        // The transition is used without a null check, so menuParent in menu_item must declare
        // one. The five calls cover every transition type, so rows show and change without
        // animation.
        val layoutTransition = menuItemBinding.menuParent.layoutTransition

        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING)

        return convertView
    }

}
