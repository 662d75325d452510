package com.calletro.zapproot.model;

/** The UI builder's toolbar images. */
public class NavigationAssets {
    public static final NavigationAssets EMPTY_NAVIGATION_ASSETS = new NavigationAssets();

    public String logo;
    public String background_image;
}
