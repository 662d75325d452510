/*
 * Optional hook for reporting whether focus sits on the top edge; ignored by default.
 */
package com.calletro.genericapp.androidTv.interfaces;

public interface DpadNavigationHelper {
    default void setFocusOnTopEdge(boolean focusState) {
    }
}
