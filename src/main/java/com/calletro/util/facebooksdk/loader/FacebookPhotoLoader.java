/*
 * Fetches one photo object by id, limited to its source field, and passes it to the listener
 * parsed as FBPhoto.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBPhoto;

/** Loads a Facebook photo's source URL. */
public class FacebookPhotoLoader {
    private final String id;
    private final AsyncTaskListener<FBPhoto> listener;

    public FacebookPhotoLoader(String id, AsyncTaskListener<FBPhoto> listener) {
        this.id = id;
        this.listener = listener;
    }

    public void load() {
        // Limiting fields to source keeps the answer to what FBPhoto reads besides id.
        FacebookUtil.graphGet(id + "?fields=source", FBPhoto.class, listener);
    }
}
