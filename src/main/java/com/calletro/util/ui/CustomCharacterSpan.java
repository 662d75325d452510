package com.calletro.util.ui;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Raises a character (the "+" of a points label) to sit at the digits' top. */
public class CustomCharacterSpan extends MetricAffectingSpan {
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
    }
}
