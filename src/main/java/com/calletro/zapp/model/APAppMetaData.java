/*
 * Model of an app build's bundle id, store, version and language, with a helper that builds
 * platform URLs for the running build. buildUrl reads the installed versionName and the current
 * host setting on each call.
 */
package com.calletro.zapp.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.server.ServerUtil;

/** Which app build a platform request is for: bundle id, store, version and language. */
public class APAppMetaData {
    /**
     * Gson keys on field names by default, so this name is also the JSON key.
     */
    private String bundle_identifier;
    private String store;
    private String version;
    private String language;

    public void setBundle_identifier(String bundleIdentifier) {
        this.bundle_identifier = bundleIdentifier;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBundle_identifier() {
        return bundle_identifier;
    }

    public String getStore() {
        return store;
    }

    public String getVersion() {
        return version;
    }

    public String getLanguage() {
        return language;
    }

    /** {platform host}zapp/{bundle}/{store}/{version}/{folder}/{file} for this app build. */
    public static String buildUrl(String folder, String file) throws PackageManager.NameNotFoundException {
        Context context = CustomApplication.getAppContext();
        // Throws NameNotFoundException if the package lookup fails; a null versionName would
        // appear as "null" in the URL.
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // The host already ends with "/"; folder "assets" and file "a.json" give host +
        // "zapp/<bundle>/<store>/<version>/assets/a.json".
        return ServerUtil.getHostBaseUrl(false) + "zapp/" + OSUtil.getBundleId() + "/"
                + AppData.getApplicationStore().getZappStore() + "/" + version + "/" + folder + "/" + file;
    }
}
