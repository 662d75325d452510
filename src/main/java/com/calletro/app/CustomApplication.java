package com.calletro.app;

import android.app.Application;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import androidx.multidex.MultiDex;
import android.util.Log;

import com.calletro.di.component.AnalyticsStorageComponent;
import com.calletro.di.component.ApplicationComponent;
import com.calletro.di.component.DaggerAnalyticsStorageComponent;
import com.calletro.di.component.DaggerApplicationComponent;
import com.calletro.di.module.ApplicationModule;
import com.calletro.model.APEndUserProfile;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.util.APCrashUtil;
import com.calletro.util.APDebugUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.BroadcastersUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.ReloadManager;
import com.calletro.util.StringUtil;
import com.calletro.util.server.ConnectionManager;

import java.util.Locale;

/**
 * Application base class that sets up properties, locale, injectors, plugins and push, and watches
 * the process lifecycle for foreground and background changes.
 */
public class CustomApplication extends Application implements LifecycleObserver {

	protected static Context mContext;

	/**
	 * Static state shared by the whole process; mContext holds the application context, not an
	 * activity.
	 */
	private static Thread.UncaughtExceptionHandler androidDefaultUEH;
	private static BroadcastReceiver pushReceiver;

    private static final String HEBREW_CODE_IW = "iw";
    private static final String HEBERW_CODE_HE = "he";
    private static boolean isFirstLaunchOfCurrentVersion = false;
    private static boolean isFirstLaunchOfTheApp = false;

	/**
	 * init shared code required for basic initialize: application behaviour, injectors and the connection manager.
	 */
	protected void primaryApplicationSetup(Application application) {
		// Order matters: onCreateBehaviour loads properties and sets mContext before the injectors
		// and ConnectionManager use the components built here.
		CustomApplication.onCreateBehaviour(application);
        initializeInjectors();
		ConnectionManager.init(applicationComponent.getCalletro2Client(), applicationComponent.getGeneralHttpClient());
	}

	private ApplicationComponent applicationComponent;
	private AnalyticsStorageComponent analyticsStorageComponent;
	private MutableLiveData<Boolean> appStateLiveData = new MutableLiveData<>();
	private static CustomApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before setup so that getApplication works during initialization.
		application = this;
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		primaryApplicationSetup(this);
		APCrashUtil.checkForCrashes(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onEnterForeground() {
		// The value means "in background", so foreground posts false. setValue must run on the
		// main thread, where lifecycle callbacks arrive.
		appStateLiveData.setValue(false);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onEnterBackground() {
		appStateLiveData.setValue(true);
	}
	public LiveData<Boolean> getAppStateObserver(){
		return appStateLiveData;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex install can throw under Robolectric; the error is swallowed only when
		// Robolectric is on the classpath and rethrown otherwise.
		try {
            MultiDex.install(CustomApplication.this);
        } catch (RuntimeException e) {
            boolean robolectric = false;
            try {
                robolectric = Class.forName("org.robolectric.Robolectric") != null;
            } catch (ClassNotFoundException cfe) {
                // ignore
            }

            if (!robolectric) {
                throw e;
            }
        }

	}

	public void initializeInjectors() {
		setAnalyticsStorageComponent(DaggerAnalyticsStorageComponent.builder().build());
		applicationComponent = DaggerApplicationComponent.builder()
				.applicationModule(new ApplicationModule(this))
				.build();
	}

	public AnalyticsStorageComponent getAnalyticsStorageComponent() {
		return analyticsStorageComponent;
	}

	public ApplicationComponent getApplicationComponent() {
		return applicationComponent;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Static so another Application class can reuse it; it sets the first-launch flags and loads
	 * properties before plugins and push start.
	 */
	public static void onCreateBehaviour(Application application) {
		mContext = application.getApplicationContext();
		isFirstLaunchOfTheApp = false;
        int storedAppVersionCode = PreferenceUtil.getInstance().getIntPref(APProperties.APP_VERION_CODE, -1);

        // -1 - for first launch of the app.
        if(storedAppVersionCode < 0){
            isFirstLaunchOfTheApp = true;
        }

        isFirstLaunchOfCurrentVersion = false;
        int appVersion =  getAppVersionCode();

        // The stored code is written only on an upgrade, so it increases and the flag stays false
        // on later launches of the same version. A failed lookup (-1) never overwrites it.
        if((appVersion >= 0) && (appVersion > storedAppVersionCode)){
            isFirstLaunchOfCurrentVersion = true;
			PreferenceUtil.getInstance().setIntPref(APProperties.APP_VERION_CODE,appVersion);
        }

		AppData.loadProperties(application);
        APDebugUtil.OnApplicationLoaded(mContext);
		// A missing resource is only logged; the app keeps running without a URL scheme prefix.
		try {
			AppData.setProperty(APProperties.URL_SCHEME_PREFIX, application.getResources().getString(OSUtil.getStringResourceIdentifier("scheme_url_prefix")));
		} catch (Exception e){
			Log.e(CustomApplication.class.getSimpleName(),"add scheme_url_prefix to strings.xml");
		}

        // init the locale from the app properties
		if (AppData.getLocale() == null){
			final String localeSavedinFile = AppData.getProperty(APProperties.LOCALE);

			if (! StringUtil.isEmpty(localeSavedinFile)){
				setApplicationLocale(localeSavedinFile, null);
			}


		}

        PlayersManager.init(PluginManager.getInstance());

		PushManager.initPushProviders(getAppContext());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigurationChangedBehaviour(this, newConfig);
	}

	public static void onConfigurationChangedBehaviour(Application application, Configuration newConfig) {
		// Android resets the resource locale when the configuration changes; this applies the
		// stored locale again and makes it the JVM default.
		if (AppData.getLocale() != null){
			Locale newLocale = AppData.getLocale();
			Configuration conf = application.getBaseContext().getResources().getConfiguration();
			conf.locale = newLocale;
			Locale.setDefault(newLocale);
			application.getBaseContext().getResources().updateConfiguration(conf, application.getBaseContext().getResources().getDisplayMetrics());
		}
	}

	public static Context getAppContext() {
		return mContext;
	}

	@Deprecated
	public static APEndUserProfile getUserProfile(){
		return AppData.getUserProfile();
	}


	@Deprecated
	public static void setUserProfile(APEndUserProfile userProfile) {
		AppData.setUserProfile(userProfile);
	}
	
	/**
	 * allows to set application locale on runtime from the app itself
	 *
	 * @param localeText  - language code
	 * @param countryText - optional country code
	 */
	public static void setApplicationLocale(String localeText, String countryText){
		Locale loc ;

		if (! StringUtil.isEmpty(countryText)){
			loc = new Locale(localeText, countryText);
		}else {
			loc = new Locale(localeText);
		}

		setApplicationLocale(loc);
	}

    /**
     * Shortcut for <code><c>setApplicationLocale</c></code> to change default application locale
     * (not single view).
     *
     * @param locale             - desired locale
     */
    public static void setApplicationLocale(Locale locale) {
        setApplicationLocale(locale, false);
    }

    /**
     * Shortcut for <code><c>setApplicationLocale</c></code> to change default application locale.
     *
     * @param locale             - desired locale
     * @param singleViewChange   - whether the locale change should be set for current single view only or not. When set to false this
     *                           change will be set for the whole application in all views (the new locale will be retained on next single views)
     *
     */
    public static void setApplicationLocale(Locale locale, boolean singleViewChange) {
		setApplicationLocale(locale, singleViewChange, false);
	}

	/**
	 * Changes the application locale.
	 *
	 * @param locale             - desired locale
	 * @param singleViewChange   - whether the locale change should be set for current single view only or not. When set to false this
	 *                           change will be set for the whole application in all views (the new locale will be retained on next single views)
	 * @param refreshLocaleCache - indicates whether app locale cache should be refreshed
	 */
	public static void setApplicationLocale(Locale locale, boolean singleViewChange, boolean refreshLocaleCache) {
		// A single-view change updates resources but does not store the locale, so later views go
		// back to the stored one.
		if (!singleViewChange) {
			AppData.setLocale(locale, refreshLocaleCache);
		}

		Configuration configuration = mContext.getResources().getConfiguration();
		configuration.locale = locale;
        // Needs mContext, so this works only after onCreateBehaviour or setContext has run.
        mContext.getResources().updateConfiguration(configuration, null);
    }
    
    /**
     * returns the application locale, or the default device locale when none is set
     */
    public static Locale getApplicationLocale(){
        Configuration config = mContext.getResources().getConfiguration();
        Locale locale = config.locale;

        return (locale != null) ? locale : getDefaultDeviceLocale();
    }

	public static String getApplicationLocaleString() {

		Locale appLocale = CustomApplication.getApplicationLocale();

		if (appLocale != null){
			String appLenguage = appLocale.getLanguage();

            // Java reports Hebrew with the old code "iw"; it is mapped to "he" for callers that
            // expect the current code.
            if (HEBREW_CODE_IW.equals(appLenguage)) {
                appLenguage = HEBERW_CODE_HE;
            }

			return appLenguage;
		}

		return null;

	}

    /**
     * returns default system device locale
     *
     * @see android.content.res.Resources#getSystem()
     */
    public static Locale getDefaultDeviceLocale(){
        return Resources.getSystem().getConfiguration().locale;
    }
	
	/**
	 * unregister a certain receiver, ignoring a null receiver
	 *
     * @param context
     * @param receiver
     */
    public static void unregisterFromInAppReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                APLogger.debug("Receiver", "unregistered from receiver: " + receiver);
                context.unregisterReceiver(receiver);
            } catch (Throwable th) {
                APLogger.error("unregisterFromInAppReceiver", th.toString());
            }
        }
    }

    public static boolean isFirstLaunchOfCurrentVersion() {
        return isFirstLaunchOfCurrentVersion;
    }

    public static boolean isFirstLaunchOfTheApp() {
        return isFirstLaunchOfTheApp;
    }

    public static int getAppVersionCode() {
        final PackageManager packageManager = getAppContext().getPackageManager();
        // Stays -1 if the package lookup fails, which onCreateBehaviour treats as an unknown
        // version.
        int versionCode = -1;

        try {
            versionCode = packageManager.getPackageInfo(getAppContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // version code stays -1
        }

        return versionCode;
    }

	public void setAnalyticsStorageComponent(AnalyticsStorageComponent analyticsStorageComponent) {
		this.analyticsStorageComponent = analyticsStorageComponent;
	}

	public static void changeAppLanguage(String locale) {
        changeAppLanguage(BroadcastersUtil.getLocaleFromString(locale));
    }

	public static void changeAppLanguage(Locale locale) {

		Locale currentLocale = AppData.getLocale();

		// Calling for change app locale with the same value has no effect.
		if (locale != null && ! BroadcastersUtil.localLangAndCountyAreEqual(currentLocale, locale)) {
		    setApplicationLocale(locale, false, true);
		    ReloadManager.getInstance().reloadLocalization(mContext);
		}
	}

	public static void reload(){
        ReloadManager.getInstance().reload(mContext);
    }

	public Intent getRootActivityIntent(){
		return null;
	}

    public static Application getApplication() {
        return application;
    }

}
