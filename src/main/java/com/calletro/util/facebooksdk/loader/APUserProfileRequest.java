/*
 * Requests me/picture with redirect=false, so the Graph answer is JSON describing the picture, not
 * the image bytes; it is parsed into FBProfilePic.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBProfilePic;

/** Loads the signed-in user's profile picture of a size. */
public class APUserProfileRequest {
    public enum UserPictureSize { small, normal, large }

    private final UserPictureSize size;
    private final AsyncTaskListener listener;

    public APUserProfileRequest(UserPictureSize size, AsyncTaskListener listener) {
        this.size = size;
        this.listener = listener;
    }

    public void doQuery() {
        // The enum constant's name becomes the type value, e.g. large gives type=large; a null
        // size would send type=null.
        FacebookUtil.graphGet("me/picture?redirect=false&type=" + size, FBProfilePic.class, listener);
    }
}
