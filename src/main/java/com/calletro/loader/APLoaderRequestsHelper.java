package com.calletro.loader;

import android.net.Uri;

import com.calletro.util.server.ServerUtil;

/** Shared parts of the platform requests. */
public class APLoaderRequestsHelper {
    /** The scheme (http/https) of the platform host. */
    public static String getUriScheme() {
        return Uri.parse(ServerUtil.getHostBaseUrl(false)).getScheme();
    }
}
