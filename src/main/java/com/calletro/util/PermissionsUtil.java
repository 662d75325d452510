/*
 * Checks each permission asked for, asks the system for those not yet granted, and calls the
 * listener at once with the state found by that check.
 */
package com.calletro.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runtime permissions: answers with what is granted now and asks the user for the rest. */
public class PermissionsUtil {
    public interface PermissionRequestListener {
        void onPermissionResponse(Map<String, Boolean> result);
    }

    public static void requestPermission(Activity activity, String[] permissions, String rationaleKey, PermissionRequestListener listener) {
        Map<String, Boolean> result = new HashMap<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            result.put(permission, granted);
            if (!granted) missing.add(permission);
        }
        // Only the missing permissions are asked for, with request code 0; the user's answer goes
        // to the activity's own permission result callback and not to this listener.
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), 0);
        listener.onPermissionResponse(result);
    }
}
