/*
 * Singleton for the read permissions public_profile and user_friends; subclasses override
 * getPermissions with other sets, and APPermissionsType picks the instance.
 */
package com.calletro.util.facebook.permissions;

import java.util.Arrays;
import java.util.List;

/** Read permissions: profile and friends. */
public class BasicFBPermissions {
    private static final BasicFBPermissions instance = new BasicFBPermissions();

    public static BasicFBPermissions getInstance() {
        return instance;
    }

    public List<String> getPermissions() {
        // Returns a new fixed-size list on each call.
        return Arrays.asList("public_profile", "user_friends");
    }
}
