/*
 * Singleton for the publish set; its own static instance hides the parent's, so getInstance here
 * returns a FeedFBPermissions.
 */
package com.calletro.util.facebook.permissions;

import java.util.Arrays;
import java.util.List;

/** Publish permissions: posts and comments. */
public class FeedFBPermissions extends BasicFBPermissions {
    private static final FeedFBPermissions instance = new FeedFBPermissions();

    public static FeedFBPermissions getInstance() {
        return instance;
    }

    @Override
    public List<String> getPermissions() {
        // Replaces the parent's list rather than extending it: only publish_actions is returned,
        // without the read permissions.
        return Arrays.asList("publish_actions");
    }
}
