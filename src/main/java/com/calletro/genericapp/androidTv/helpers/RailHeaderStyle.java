package com.calletro.genericapp.androidTv.helpers;

/** The text size and font of a rail header style resource. */
public class RailHeaderStyle extends CardTitleStyle {
    public RailHeaderStyle(String styleName) {
        super(styleName);
    }
}
