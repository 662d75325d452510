/*
 * Generates a random UUID, stores it in the session store and in preferences, and reads it back
 * from preferences alone. The Context-taking overloads just delegate to the no-argument methods.
 */
package com.calletro.identityservice;

import android.content.Context;

import com.calletro.session.SessionStorage;
import com.calletro.util.APLogger;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.UUID;

public class UUIDUtil {

    public static String getUUID(Context context) {
        return getUUID();
    }

    public static boolean hasUUID(Context context) {
        // This only checks what getUUID reads from preferences, so it depends on a value that
        // setUUID stored there.
        return !StringUtil.isEmpty(getUUID());
    }

    public static void setUUID() {
        String uuid = UUID.randomUUID().toString();
        APLogger.debug(UUIDUtil.class.getSimpleName(), "set UUID:: " + uuid);
        // The same value is written under both "uuid" and getUUIDKey(), so session readers using
        // either key see it.
        SessionStorage.INSTANCE.set("uuid", uuid);
        SessionStorage.INSTANCE.set(getUUIDKey(), uuid);
        PreferenceUtil.getInstance().setStringPref(
                getUUIDKey(),
                uuid);
    }

    public static String getUUID() {
        // Returns null when nothing was saved, because the session-store copies are never read
        // here.
        String uuid = PreferenceUtil.getInstance().getStringPref(getUUIDKey(), null);
        APLogger.debug(UUIDUtil.class.getSimpleName(), "UUID:: " + uuid);
        return uuid;
    }


    @Deprecated
    public static void setUUID(Context context, String uuid) {
        setUUID();
    }

    public static String getUUIDKey() { return "UUID"; }
}
