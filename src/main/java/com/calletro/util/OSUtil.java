/*
 * Finds app resources by name and type, reports screen, device and app facts, and starts browser
 * intents. Methods without a Context parameter use the application context from CustomApplication,
 * so that context must already be set when they run. Every lookup by name goes through
 * getResourceIdentifier. Every screen-class check masks the configuration's screenLayout with
 * SCREENLAYOUT_SIZE_MASK.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.calletro.app.CustomApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

/** Resource lookup by name and device information. */
public class OSUtil {

    private static Context context() {
        return CustomApplication.getAppContext();
    }

    /**
     * Gives 0 when the package has no resource of that name and type, and each typed wrapper below
     * passes that 0 on, so callers must check for it before they use the id.
     */
    public static int getResourceIdentifier(String name, String type) {
        Context context = context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String name) {
        return getResourceIdentifier(name, "id");
    }

    public static int getStringResourceIdentifier(String name) {
        return getResourceIdentifier(name, "string");
    }

    public static int getDrawableResourceIdentifier(String name) {
        return getResourceIdentifier(name, "drawable");
    }

    public static int getLayoutResourceIdentifier(String name) {
        return getResourceIdentifier(name, "layout");
    }

    public static int getColorResourceIdentifier(String name) {
        return getResourceIdentifier(name, "color");
    }

    public static int getRawResourceIdentifier(String name) {
        return getResourceIdentifier(name, "raw");
    }

    public static int getDimenResourceIdentifier(String name) {
        return getResourceIdentifier(name, "dimen");
    }

    /** The text of a raw resource, or null when it can't be read. */
    public static String readRawTextFile(Context context, int resId) {
        // Reads the raw resource in 4096-byte chunks and decodes UTF-8 only once at the end, so a
        // multi-byte character split across two chunks still comes out whole.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, including an unknown id, is logged and becomes null.
            APLogger.error("OSUtil", "can't read raw resource " + resId, e);
            return null;
        }
    }

    public static boolean isTablet() {
        // Only the large and xlarge size classes count as tablets; small and normal do not.
        return isLargeScreen() || isXLargeScreen();
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(context());
    }

    public static boolean isXLargeScreen() {
        return isXLargeScreen(context());
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits and drops the other screenLayout flags held in the
        // same int.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isTv() {
        UiModeManager manager = (UiModeManager) context().getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static android.view.LayoutInflater getLayoutInflater(Context context) {
        return android.view.LayoutInflater.from(context);
    }

    /** The screen size class of Android's configuration. */
    public enum ScreenSizes { small, normal, large, xlarge, undefined }

    public static ScreenSizes getScreenSize(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL: return ScreenSizes.small;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: return ScreenSizes.normal;
            case Configuration.SCREENLAYOUT_SIZE_LARGE: return ScreenSizes.large;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: return ScreenSizes.xlarge;
            // SCREENLAYOUT_SIZE_UNDEFINED, and any value not listed above, maps to undefined.
            default: return ScreenSizes.undefined;
        }
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context) || isXLargeScreen(context);
    }

    public static int getActivityDisplayWidth(android.app.Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The height of the activity's window content, in pixels. */
    public static int getActivityDisplayHeight(Activity activity) {
        android.graphics.Rect frame = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // When the visible frame comes back with no height, the full screen height is used
        // instead.
        return frame.height() > 0 ? frame.height() : getScreenHeight(activity);
    }

    public static boolean isXHighDensity() {
        // DENSITY_XHIGH is 320 dpi, so any screen at or above it counts; isXXHighDensity does the
        // same from 480 dpi.
        return context().getResources().getDisplayMetrics().densityDpi >= android.util.DisplayMetrics.DENSITY_XHIGH;
    }

    public static boolean isXXHighDensity() {
        return context().getResources().getDisplayMetrics().densityDpi >= android.util.DisplayMetrics.DENSITY_XXHIGH;
    }

    /** A new file for a camera picture, in the app's pictures folder. */
    public static java.io.File createImageFile() throws java.io.IOException {
        java.io.File folder = context().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can give null when external storage isn't there, and the cache dir
        // is used then. createTempFile adds random digits to the prefix, so two calls in the same
        // millisecond still get different files.
        return java.io.File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", folder != null ? folder : context().getCacheDir());
    }

    public static android.graphics.Bitmap decodeFile(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    /** The image file at path, scaled down to the view's size, shown in the view. */
    public static void setThumb(android.widget.ImageView view, String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // A fixed sample size of 4 cuts each side to a quarter whatever the view's size, so a
        // 4000x3000 picture decodes at 1000x750.
        options.inSampleSize = 4;
        view.setImageBitmap(android.graphics.BitmapFactory.decodeFile(path, options));
    }

    /** The picture a content URI (e.g. from the gallery) points at. */
    public static android.graphics.Bitmap extractImaghPathFromUri(android.app.Activity activity, android.net.Uri uri) {
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Gives null when the URI can't be opened or read.
            return null;
        }
    }

    public static Integer getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Integer getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int convertPixelsToDP(int px) {
        // Rounds to the nearest dp: 101 px at density 2.0 is 50.5, which becomes 51.
        return Math.round(px / context().getResources().getDisplayMetrics().density);
    }

    /** A dimension resource in pixels; 0 when there is none of that name. */
    public static float getDimension(String name) {
        int id = getDimenResourceIdentifier(name);
        // An unknown name gives 0, so the Resources lookup is never made with id 0.
        return id == 0 ? 0 : context().getResources().getDimension(id);
    }

    /** A dimension resource in dp, as written; 0 when there is none of that name. */
    public static float getUnscaledDimension(String name) {
        // Divides the pixel size by the density, which gives back the dp value: 72 px at density
        // 3.0 is 24 dp.
        return getDimension(name) / context().getResources().getDisplayMetrics().density;
    }

    public static int convertDPToPixels(int dp) {
        // Truncates rather than rounds: 3 dp at density 1.5 is 4.5, which becomes 4 px.
        return (int) (dp * context().getResources().getDisplayMetrics().density);
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getBundleId() {
        return context().getPackageName();
    }

    public static String getPlatform() {
        return isTv() ? "android_tv" : "android";
    }

    public static String getAppVersion(Context context) {
        try {
            // Gives an empty string when the package info can't be read; getAppVersionCode gives
            // -1 in that case.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Integer getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getZappAppVersion() {
        // The zapp_app_version property wins, and the installed versionName is the default.
        return AppData.getProperty("zapp_app_version", getAppVersion(context()));
    }

    public static String getApplicationName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static Integer getAPIVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** No advertising id service here: the app's own device identifier stands for it. */
    public static void getAdvertisingId(Context context, com.calletro.util.asynctask.AsyncTaskListener<String> listener) {
        listener.onTaskComplete(getDeviceIdentifier(context));
    }

    /** Java's old language codes (iw, in, ji) to the current ones. */
    public static String normalizeLanguageCode(String code) {
        if ("iw".equals(code)) return "he";
        if ("in".equals(code)) return "id";
        if ("ji".equals(code)) return "yi";
        return code;
    }

    public static String reverseJavaLocale() {
        // The app's chosen locale wins over the device default.
        Locale locale = AppData.getLocale() != null ? AppData.getLocale() : Locale.getDefault();
        return normalizeLanguageCode(locale.getLanguage());
    }

    public static void launchBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed to start the browser from a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchBrowswer(Context context, String url) {
        launchBrowser(context, url);
    }

    /**
     * The context must be an Activity, since the cast throws for any other context; the result
     * comes back to that activity under requestCode.
     */
    public static void launchBrowserForResult(Context context, String url, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
    }

    /** In-app billing is not available on this host. */
    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }
}
