/*
 * The states an ad reports to its AdView through stateChanged.
 */
package com.calletro.plugins.advertisement.view;

public enum AdViewState {
    Clicked, Impressed, Closed
}
