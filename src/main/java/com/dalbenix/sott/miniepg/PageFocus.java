/*
 * A single callback that asks a page to focus its first focusable view.
 */
package com.dalbenix.sott.miniepg;

public interface PageFocus {
    void focusFirstFocusable();

}
