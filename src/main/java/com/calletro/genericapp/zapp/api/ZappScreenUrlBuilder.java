package com.calletro.genericapp.zapp.api;

import android.net.Uri;

import com.calletro.genericapp.zapp.model.ZappMetaData;
import com.calletro.util.server.ServerUtil;

/**
 * The URL of an app build's screens:
 * {platform host}{accounts}/{account id}/{apps}/{bundle}/{store}/{version}/rivers.json; a deep link that opened
 * the app may name another version with its "zapp_version" parameter (a preview).
 */
public class ZappScreenUrlBuilder {
    private final Uri schemeData;
    private final ZappMetaData metaData;

    public ZappScreenUrlBuilder(Uri schemeData, ZappMetaData metaData) {
        this.schemeData = schemeData;
        this.metaData = metaData;
    }

    public String getScreensUrl() {
        String version = metaData.appMetaData.getVersion();
        if (schemeData != null && schemeData.getQueryParameter("zapp_version") != null) {
            version = schemeData.getQueryParameter("zapp_version");
        }
        return ServerUtil.getHostBaseUrl(false) + metaData.accountsPath + "/" + metaData.accountId + "/" + metaData.appsPath
                + "/" + metaData.appMetaData.getBundle_identifier() + "/" + metaData.appMetaData.getStore() + "/" + version
                + "/rivers.json";
    }
}
