/*
 * Static helpers that pick screen orientation and full-screen mode from app properties and scale
 * views by the ratio of display size to a reference size. The calculate methods produce a factor
 * that the adjust methods multiply into a view's minimum size and fixed layout size.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.view.WindowManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

/** Window and layout helpers of the app's screens. */
public class APUIUtils {
    /** Full screen (no status bar) when the app's property hideStatusBar is set. */
    /** Phones with the app's landscape setting behave as tablets do. */
    public static boolean isPhoneLandscape() {
        // Tablets never count as landscape phones, even with the property set.
        return !OSUtil.isTablet() && AppData.getBooleanProperty("isPhoneLandscape");
    }

    public static boolean shouldUseTabletBehavior() {
        return OSUtil.isTablet() || isPhoneLandscape();
    }

    /** Landscape on tablets and landscape phones, portrait elsewhere. */
    public static void setOrientation(Activity activity) {
        // SENSOR_LANDSCAPE allows either landscape rotation.
        activity.setRequestedOrientation(shouldUseTabletBehavior() ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void hidingStatusBar(Activity activity) {
        if (AppData.getBooleanProperty("hideStatusBar")) {
            // Only adds the flag; it is never cleared here when the property is off.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void adjustLayoutHeightSize(View view, float factor) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only positive pixel heights are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero
        // stay as they are.
        if (params != null && params.height > 0) {
            // The cast truncates: 100 px by 1.5 gives 150, 101 px by 0.5 gives 50.
            params.height = (int) (params.height * factor);
            view.setLayoutParams(params);
        }
    }

    public static void adjustLayoutWidthSize(View view, float factor) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Same rule as for heights: only positive pixel widths change.
        if (params != null && params.width > 0) {
            params.width = (int) (params.width * factor);
            view.setLayoutParams(params);
        }
    }

    public static void adjustHeightSize(View view, float factor) {
        // Scaling the minimum too lets a wrap-content view grow, which the layout step skips.
        view.setMinimumHeight((int) (view.getMinimumHeight() * factor));
        adjustLayoutHeightSize(view, factor);
    }

    public static void adjustWidthSize(View view, float factor) {
        view.setMinimumWidth((int) (view.getMinimumWidth() * factor));
        adjustLayoutWidthSize(view, factor);
    }

    /** Activity width against a reference width. */
    public static float calculateWidthSizeFactor(Activity activity, int referenceWidth) {
        // Float division: 1080 px against 360 gives 3.0; a reference of zero gives Infinity.
        return (float) activity.getWindow().getDecorView().getResources().getDisplayMetrics().widthPixels / referenceWidth;
    }

    public static float calculateHeightSizeFactor(Activity activity, int referenceHeight) {
        return (float) activity.getResources().getDisplayMetrics().heightPixels / referenceHeight;
    }

    public static float calculateWidthSizeFactorByScreen(Context context, int referenceWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the shorter side so the factor is the same in either orientation: 1080x1920 against
        // 360 gives 3.0.
        return (float) Math.min(metrics.widthPixels, metrics.heightPixels) / referenceWidth;
    }

    /** Sizes an image view to the image's aspect ratio across the screen (or half of it on tablets). */
    public static void adjustImageViewBound(ImageView view, int width, int height, boolean isTablet) {
        // Non-positive sizes leave the view untouched and rule out division by zero below.
        if (width <= 0 || height <= 0) return;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int targetWidth = isTablet ? metrics.widthPixels / 2 : metrics.widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.width = targetWidth;
        // Multiplies before dividing to keep integer precision: 1080 wide for a 1600x900 image
        // gives 1080*900/1600 = 607.
        params.height = targetWidth * height / width;
        view.setLayoutParams(params);
    }
}
