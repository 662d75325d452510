package com.calletro.genericapp.zapp.model;

import com.calletro.zapp.model.APAppMetaData;

/** Where an app build's UI-builder files are: scheme, accounts path and id, apps path and the build. */
public class ZappMetaData {
    public final String scheme;
    public final String accountsPath;
    public final String accountId;
    public final String appsPath;
    public final APAppMetaData appMetaData;

    public ZappMetaData(String scheme, String accountsPath, String accountId, String appsPath, APAppMetaData appMetaData) {
        this.scheme = scheme;
        this.accountsPath = accountsPath;
        this.accountId = accountId;
        this.appsPath = appsPath;
        this.appMetaData = appMetaData;
    }
}
