/*
 * Re-applies the activity's thumbnailHashMap through setThumbnailImage.
 */
package com.dalbenix.sott.ui.player

internal fun PlayerActivity.refreshThumbnailImage() {
    setThumbnailImage(thumbnailHashMap)
}
