/*
 * Seek-grid card that inflates the seekbar_thumbnail layout into itself and shows a given bitmap.
 */
package com.dalbenix.sott.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalbenix.sott.R

/** Card of the thumbnail seek grid: one seekbar_thumbnail image. */
open class ThumbnailCardView(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.seekbar_thumbnail, this)
    }

    fun setBitmapImage(bitmap: Bitmap) {
        // The !! makes this throw if the layout lacks the imageview id.
        findViewById<ImageView>(R.id.imageview)!!.setImageBitmap(bitmap)
    }
}
