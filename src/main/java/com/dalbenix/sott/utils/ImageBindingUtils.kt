package com.dalbenix.sott.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Binding adapters of the TV layouts. */
object ImageBindingUtils {

    /** Loads [url] into [view] with corners rounded by [cornerRadius] dp; a null url clears it. */
    @JvmStatic
    fun addSrc(view: ImageView, url: String?, placeholder: String?, error: String?, cornerRadius: Int) {
        if (url.isNullOrEmpty()) {
            Glide.with(view.context).clear(view)
            view.setImageDrawable(null)
            return
        }
        val radius = (cornerRadius * view.resources.displayMetrics.density).toInt()
        Glide.with(view.context).load(url).transform(RoundedCorners(maxOf(radius, 1))).into(view)
    }

    @JvmStatic
    fun onFocusChange(view: View, listener: View.OnFocusChangeListener?) {
        view.onFocusChangeListener = listener
    }
}
