package com.dalbenix.ads

/**
 * The ad a screen asks for: a banner or a full-screen interstitial, on the main tab or inside.
 */
enum class AdType(val isBanner: Boolean, val isFull: Boolean) {
    None(false, false),
    BannerMain(true, false),
    BannerInternal(true, false),
    FullMain(false, true),
    FullInternal(false, true)
}
