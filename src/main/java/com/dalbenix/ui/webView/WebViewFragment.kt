package com.dalbenix.ui.webView

/**
 * Duration in milliseconds.
 */
private const val ANIMATION_DURATION = 100L
