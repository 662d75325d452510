package com.calletro.genericapp.androidTv.interfaces;

/**
 * The default setFocusOnTopEdge body, which does nothing.
 */
public abstract class DpadNavigationHelper$$CC {
    public static void setFocusOnTopEdge(DpadNavigationHelper helper, boolean focusState) {
    }
}
