/*
 * Gets a tab icon drawable from Coil's memory cache by the tab's cached key. On a miss it fetches
 * originalImageUrl at tab icon size, and it returns null when neither step yields an image.
 */
package com.dalbenix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import com.dalbenix.model.TabsModel
import com.dalbenix.dalbenix.R
import timber.log.Timber

object ImageHelpers {

    suspend fun tryLoadTabDrawable(tab: TabsModel, context: Context): Drawable? {
        val bitmap: Bitmap? = tab.drawableUrlInCache?.let {
            // A null drawableUrlInCache skips this lookup and leads to the URL branch.
            Coil.imageLoader(context).memoryCache[it]
        }
        return if (bitmap != null) {
            BitmapDrawable(context.resources, bitmap)
        } else if (tab.originalImageUrl.isNotEmpty()) {
            Timber.v("Image for ${tab.tabText} not in memory, will reload it")
            val request = ImageRequest.Builder(context)
                .size(context.resources.getDimensionPixelSize(R.dimen.tab_icon_size))
                .scale(Scale.FIT)
                .data(tab.originalImageUrl)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()

            // execute suspends until the load finishes. Both caches are enabled so later loads can
            // find the result, and an error result maps to null.
            when (val result = Coil.imageLoader(context).execute(request)) {
                is SuccessResult -> {
                    result.drawable
                }
                is ErrorResult -> {
                    null
                }
            }
        } else {
            null
        }
    }

}
