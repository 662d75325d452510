package com.calletro.genericapp.androidTv.interfaces;

/**
 * Lets a view be told whether focus sits on its top edge.
 */
public interface DpadNavigationHelper {
    void setFocusOnTopEdge(boolean focusState);
}
