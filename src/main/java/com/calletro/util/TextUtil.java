package com.calletro.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.widget.TextView;

/** Text spacing, font and measuring helpers. */
public class TextUtil {
    /** The text with a space span of the given scale between its letters. */
    public static Spannable applyKerning(String text, float kerning) {
        if (text == null) text = "";
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            spaced.append(text.charAt(i));
            if (i + 1 < text.length()) spaced.append('\u00A0');
        }
        SpannableString result = new SpannableString(spaced);
        for (int i = 1; i < spaced.length(); i += 2) result.setSpan(new ScaleXSpan((kerning - 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /** Sets the font family of that name on the view; an empty name keeps its font. */
    public static void setTextFont(TextView textView, String fontName) {
        if (textView != null && StringUtil.isNotEmpty(fontName)) {
            textView.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }
    }

    /** The width in pixels the text takes in that font at that size (sp). */
    public static int measureTextWidth(String text, Typeface typeface, float sizeSp) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                com.calletro.app.CustomApplication.getAppContext().getResources().getDisplayMetrics()));
        return Math.round(paint.measureText(text));
    }
}
