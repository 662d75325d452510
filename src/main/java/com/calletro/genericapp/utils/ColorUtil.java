package com.calletro.genericapp.utils;

import android.graphics.Color;

/** Colours given as text. */
public class ColorUtil {
    /** The colour of "#RRGGBB"/"#AARRGGBB" (the "#" may be left out); transparent when there is none. */
    public static int getColorFromString(String color) {
        if (color == null || color.isEmpty()) return Color.TRANSPARENT;
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
