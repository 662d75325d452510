package com.calletro.util.facebook.permissions;

import java.util.List;

/** The permissions of web pages in the app (profile and friends). */
public class PlayerFBPermissions extends BasicFBPermissions implements APFBPermissions {
    private static final PlayerFBPermissions instance = new PlayerFBPermissions();

    public static PlayerFBPermissions getInstance() {
        return instance;
    }

    @Override
    public List<String> getAllPermissions() {
        return getPermissions();
    }
}
