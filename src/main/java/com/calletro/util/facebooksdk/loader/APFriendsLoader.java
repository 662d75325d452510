/*
 * Fetches the signed-in user's friends from the Graph path me/friends. FacebookUtil.graphGet
 * parses the answer as an FBFriendsList and passes it to the listener given at construction.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFriendsList;
import com.calletro.util.facebook.model.FBModel;

/** Loads the signed-in user's friends (Graph "me/friends"). */
public class APFriendsLoader {
    private final AsyncTaskListener<FBModel> listener;

    public APFriendsLoader(AsyncTaskListener<FBModel> listener) {
        this.listener = listener;
    }

    /**
     * Each call issues a new request; nothing is cached here.
     */
    public void doQuery() {
        FacebookUtil.graphGet("me/friends", FBFriendsList.class, listener);
    }
}
