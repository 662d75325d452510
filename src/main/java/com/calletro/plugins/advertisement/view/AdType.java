/*
 * The kinds of ad an AdConfig can request: inline banner, screen banner and interstitial.
 */
package com.calletro.plugins.advertisement.view;

public enum AdType {
    INLINE_BANNER, SCREEN_BANNER, INTERSTITIAL
}
