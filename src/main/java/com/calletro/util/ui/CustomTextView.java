package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The framework's text view (the app's font and styles come from its layout attributes). */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextFromKey(String key) {
        setText(com.calletro.util.StringUtil.getTextFromKey(key));
    }
}
