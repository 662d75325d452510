package com.calletro.util.facebook.permissions;

import java.util.List;

/** A permission set handed to a web page with its Facebook token. */
public interface APFBPermissions {
    List<String> getAllPermissions();
}
