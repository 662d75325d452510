package com.calletro.activities.base;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.OSUtil;
import com.calletro.util.ReloadManager;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.APAccountLoaderListener;

/**
 * The launcher screen of the framework app: shows the splash, loads the account (with its notices and billing
 * state), then lets the app load its own data (performAdditionalLoading). When that is done
 * (onDataLoadingFinished) the intro is over (onIntroFinished).
 */
public abstract class AppIntroActivity extends AppCompatActivity {
    protected AnalyticsStorage analyticsStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("app_intro_layout"));
        analyticsStorage = ((CustomApplication) getApplication()).getAnalyticsStorageComponent().getAnalyticsStorage();
        ReloadManager.getInstance().registerLocalizationReloadEvent(this);
        new APAccountLoader(new APAccountLoaderListener(this) {
            @Override
            protected void handleApplicationDataLoaded(APAccount account) {
                performAdditionalLoading();
            }

            @Override
            protected void handleApplicationDataLoadFailed(Exception e) {
                GeneralExceptionHandler.handleException(AppIntroActivity.this, e);
            }
        }, AppData.getProperty("accountId")).loadBean();
    }

    /** The app's own loads after the account; they end with onDataLoadingFinished. */
    public abstract void performAdditionalLoading();

    protected abstract void onIntroFinished();

    protected void checkStatusAndProceed() {
        onDataLoadingFinished();
    }

    protected void onDataLoadingFinished() {
        onIntroFinished();
    }

    /** The deep link that opened the app, if any. */
    protected Uri getSchemeData() {
        return UrlSchemeUtil.getUrlSchemeData(getIntent());
    }
}
