/*
 * Loads an account by its id as an APAccount through the shared JSON loader. It also builds the
 * app metadata (bundle id, store, version, language) that identifies this build to the platform.
 */
package com.calletro.loader.json;

import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapp.model.APAppMetaData;

/** The app's account: broadcaster, channels and settings. */
public class APAccountLoader extends APJsonLoader<APAccount> {
    private final String accountId;

    public APAccountLoader(AsyncTaskListener listener, String accountId) {
        super(listener, APAccount.class);
        this.accountId = accountId;
    }

    @Override
    protected String getPath() {
        // For account "42" this gives "api/v1/accounts/42.json", appended to the host base URL.
        return "api/v1/accounts/" + accountId + ".json";
    }

    /** This app build as the platform names it. */
    public static APAppMetaData createMetaData() {
        APAppMetaData metaData = new APAppMetaData();
        metaData.setBundle_identifier(OSUtil.getBundleId());
        metaData.setStore(AppData.getApplicationStore().getZappStore());
        metaData.setVersion(OSUtil.getZappAppVersion());
        // The language falls back to "en" when AppData has no locale.
        metaData.setLanguage(AppData.getLocale() != null ? OSUtil.reverseJavaLocale() : "en");
        return metaData;
    }
}
