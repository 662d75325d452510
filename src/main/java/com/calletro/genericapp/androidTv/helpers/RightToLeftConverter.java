package com.calletro.genericapp.androidTv.helpers;

import android.view.View;

import com.calletro.util.AppData;

/** Lays a TV view out right to left when the app is set to a right-to-left language. */
public class RightToLeftConverter {
    public static void changeToRtlIfNeeded(View view) {
        if (view != null && AppData.isRTL()) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
