/*
 * Reads textSize and fontFamily from a named style resource once, in the constructor, through
 * obtainStyledAttributes on the application context. The defaults stay when the style is missing
 * or when its size is not a dimension. The getters then return these fixed values.
 */
package com.calletro.genericapp.androidTv.helpers;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

/**
 * The text size (sp) and font of a text style resource of the app, e.g. "TvCardTitle"; a missing style
 * gives 14 sp and the default font.
 */
public class CardTitleStyle {
    private static final float DEFAULT_SIZE_SP = 14f;
    private float size = DEFAULT_SIZE_SP;
    private String fontName;

    public CardTitleStyle(String styleName) {
        int styleId = OSUtil.getResourceIdentifier(styleName, "style");
        if (styleId != 0) {
            TypedArray attributes = CustomApplication.getAppContext().obtainStyledAttributes(styleId,
                    new int[]{android.R.attr.textSize, android.R.attr.fontFamily});
            TypedValue value = attributes.peekValue(0);
            if (value != null && value.type == TypedValue.TYPE_DIMENSION) {
                // complexToFloat drops the unit, so "20sp" and "20dp" both give 20; the value is
                // in sp only if the style declares it in sp.
                size = TypedValue.complexToFloat(value.data);
            }
            fontName = attributes.getString(1);
            // The array goes back to the pool here, so it must not be read after this line.
            attributes.recycle();
        }
    }

    public float getSize() {
        return size;
    }

    public String getFontName() {
        return fontName;
    }

    public Typeface getTypeface() {
        // A null font name gives the system default family.
        return Typeface.create(fontName, Typeface.NORMAL);
    }
}
