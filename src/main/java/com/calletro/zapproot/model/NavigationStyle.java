package com.calletro.zapproot.model;

/** The UI builder's toolbar style: where the toolbar is and its colours. */
public class NavigationStyle {
    public static final NavigationStyle EMPTY_NAVIGATION_STYLE = new NavigationStyle();

    /** Where the toolbar goes: hidden, over the content, or above it. */
    public enum State { HIDDEN, OVERLAY, ON_TOP }

    public State state;
    public String background_color;
    public String title_color;
}
