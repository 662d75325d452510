package com.calletro.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;

/** Text spacing helpers. */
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
}
