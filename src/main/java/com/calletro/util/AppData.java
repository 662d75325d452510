/*
 * Holds process-wide state in static fields, with the account kept on a singleton instance.
 * loadProperties must run early. It fills the property map from the asset file, then lays any JSON
 * map saved by persistAppData over it, so run-time values outlive restarts. Properties are read
 * and written by key, booleans are read through StringUtil, and several feature flags are thin
 * wrappers over them. Account getters return null or a default until setAccount runs, and
 * clearAccountData resets both the account and its load flag.
 */
package com.calletro.util;

import android.content.Context;

import com.calletro.app.APProperties;
import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide app state: the properties (asset modularapp.properties plus values set at run time), the loaded
 * account, the user profile, the locale and the localisation strings.
 */
public class AppData {
    private static final String PROPERTIES_ASSET = "modularapp.properties";
    private static final String PERSISTED_PROPERTIES_KEY = "persisted_app_data";
    /**
     * ConcurrentHashMap rejects null keys and values. That is why setProperty removes the key when
     * the value is null, and why getProperty answers null for a null key instead of calling get.
     */
    private static final Map<String, String> properties = new ConcurrentHashMap<>();
    /**
     * Eager singleton whose account field the static account getters read.
     */
    private static final AppData instance = new AppData();
    private static APEndUserProfile userProfile;
    private static Locale locale;
    /**
     * Replaced rather than cleared by setLocale and setLocalizationStrings, so a map obtained
     * earlier keeps its old content.
     */
    private static Map<String, String> localizationStrings = new HashMap<>();
    private static List<String> availableLocalizations = new ArrayList<>();
    private static boolean accountLoadedSuccessfully;
    private APAccount account;

    public static AppData getInstance() {
        return instance;
    }

    public void setAccount(APAccount account) {
        this.account = account;
    }

    /** Loads the asset properties, then the values persisted by persistAppData over them. */
    public static void loadProperties(Context context) {
        Properties loaded = new Properties();
        // A missing or unreadable asset is logged and skipped, leaving the current and persisted
        // values in place.
        try (InputStream in = context.getAssets().open(PROPERTIES_ASSET)) {
            loaded.load(in);
        } catch (Exception e) {
            APLogger.error("AppData", "Missing properties file");
        }
        // Asset values are merged into the existing map, not swapped for it, so keys set before
        // loading survive unless the asset defines them too.
        for (String key : loaded.stringPropertyNames()) {
            properties.put(key, loaded.getProperty(key));
        }
        // Persisted values are applied last and override asset values with the same key. For
        // example, asset store=google_play with persisted store=amazon gives amazon.
        String persisted = PreferenceUtil.getInstance().getStringPref(PERSISTED_PROPERTIES_KEY, null);
        if (persisted != null) {
            Map<String, String> map = (Map<String, String>) SerializationUtils.fromJson(persisted,
                    new TypeToken<HashMap<String, String>>() { }.getType());
            properties.putAll(map);
        }
    }

    public static void persistAppData(Context context) {
        // Saves every property, asset values included, as a JSON copy; the next loadProperties
        // lays it back over the asset.
        PreferenceUtil.getInstance().setStringPref(PERSISTED_PROPERTIES_KEY, SerializationUtils.toJson(new HashMap<>(properties)));
    }

    public static String getProperty(String key) {
        return key == null ? null : properties.get(key);
    }

    public static String getProperty(String key, String defValue) {
        String value = getProperty(key);
        // Falls back only when no value is stored or the key is null.
        return value != null ? value : defValue;
    }

    public static void setProperty(String key, String value) {
        if (key == null) return;
        if (value == null) properties.remove(key);
        else properties.put(key, value);
    }

    public static boolean getBooleanProperty(String key) {
        return StringUtil.booleanValue(getProperty(key));
    }

    public static void setBooleanProperty(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    public static APAccount getAPAccount() {
        return instance.account;
    }

    public static APBroadcaster getBroadcaster() {
        // Null until an account is set, and again after clearAccountData.
        return instance.account != null ? instance.account.getBroadcaster() : null;
    }

    public static Object getAPExtension(String key) {
        return instance.account != null ? instance.account.getExtension(key) : null;
    }

    public static String getCrossDomainAccountId() {
        return getProperty(APProperties.NEW_ACCOUNTS_ID_KEY);
    }

    public static void setAccountLoadedSuccessfully() {
        accountLoadedSuccessfully = true;
    }

    public static boolean isAccountLoadedSuccessfully() {
        return accountLoadedSuccessfully;
    }

    /**
     * Resets only the account state; properties, profile and locale are left as they are.
     */
    public static void clearAccountData() {
        instance.account = null;
        accountLoadedSuccessfully = false;
    }

    /** The ADVERTISEMENT plugin of that provider, or null when the app has none. */
    public static com.calletro.plugin_manager.Plugin getAdProvider(com.calletro.model.APAdProviderType type) {
        // The provider type's constant name is the plugin key under the ADVERTISEMENT type.
        return com.calletro.plugin_manager.PluginManager.getInstance()
                .getPlugin(com.calletro.plugin_manager.Plugin.Type.ADVERTISEMENT, type.name());
    }

    public static boolean isApplicationFree() {
        // With no account loaded, the app counts as free.
        return instance.account == null || instance.account.isFree();
    }

    public static APEndUserProfile getUserProfile() {
        return userProfile;
    }

    public static void setUserProfile(APEndUserProfile profile) {
        userProfile = profile;
    }

    public static Locale getLocale() {
        return locale;
    }

    /**
     * Also writes the locale's string form into APP_LOCALE, so persistAppData saves it; for
     * example, Locale("en", "US") stores "en_US". A null locale throws NullPointerException at
     * toString.
     */
    public static void setLocale(Locale newLocale, boolean refreshLocaleCache) {
        locale = newLocale;
        setProperty(APProperties.APP_LOCALE, newLocale.toString());
        // Refreshing swaps in an empty map, so the strings must be set again for the new locale.
        if (refreshLocaleCache) {
            localizationStrings = new HashMap<>();
        }
    }

    public static Map<String, String> getLocalizationStrings() {
        return localizationStrings;
    }

    public static void setLocalizationStrings(Map<String, String> strings) {
        localizationStrings = strings;
    }

    public static List<String> getAvailableLocalizations() {
        return availableLocalizations;
    }

    public static void setAvailableLocalizations(List<String> localizations) {
        availableLocalizations = localizations;
    }

    public static boolean isUIBuilder() {
        return getBooleanProperty("isUIBuilder");
    }

    public static boolean isUiBuilderRootApiEnabled() {
        return getBooleanProperty("uiBuilderRootApiEnabled");
    }

    public static boolean isZappPipesEnabled() {
        return getBooleanProperty("zappPipesEnabled");
    }

    public static boolean isRTL() {
        return getBooleanProperty(APProperties.IS_RTL);
    }

    /** The store the app is published in, as the platform names it. */
    public enum ApplicationStore {
        google_play, amazon;

        /**
         * Returns the constant name, for example "google_play".
         */
        public String getZappStore() {
            return name();
        }
    }

    public static ApplicationStore getApplicationStore() {
        // Only the exact value "amazon" selects Amazon; any other or missing value gives Google
        // Play.
        return "amazon".equals(getProperty("store")) ? ApplicationStore.amazon : ApplicationStore.google_play;
    }

    /** Loads the category named by the property "content_category_id" (the models' icons). */
    public static void getContentCategory(AsyncTaskListener<APModel> listener) {
        // The wrapper forwards each callback unchanged, passing the loaded APCategory on as the
        // APModel the listener takes.
        new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {
                listener.onTaskStart();
            }

            @Override
            public void onTaskComplete(APCategory result) {
                listener.onTaskComplete(result);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        }, getProperty("content_category_id"), getProperty(APProperties.ACCOUNT_ID_KEY),
                getProperty(APProperties.BROADCASTER_ID_KEY)).loadBean();
    }

    /**
     * Package-private way for this package's helpers to reach the application context.
     */
    static Context context() {
        return CustomApplication.getAppContext();
    }
}
