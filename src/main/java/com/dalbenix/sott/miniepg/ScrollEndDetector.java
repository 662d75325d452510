/*
 * Callback for a scroll reaching the left edge, the right edge, or lying between the two.
 */
package com.dalbenix.sott.miniepg;

public interface  ScrollEndDetector {
    void onScrollLeftEndDetected();
    void onScrollRightEndDetected();
    void onScrollWithinEdges();
}
