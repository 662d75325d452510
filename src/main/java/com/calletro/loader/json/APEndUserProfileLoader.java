/*
 * Loads this device's end-user profile in the account as an APEndUserProfile, keyed by the UUID
 * that UUIDUtil gives.
 */
package com.calletro.loader.json;

import com.calletro.identityservice.UUIDUtil;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.asynctask.AsyncTaskListener;

/** The end-user profile of this device in the account. */
public class APEndUserProfileLoader extends APJsonLoader<APEndUserProfile> {
    private final String accountId;

    public APEndUserProfileLoader(AsyncTaskListener<APEndUserProfile> listener, String accountId) {
        super(listener, APEndUserProfile.class);
        this.accountId = accountId;
    }

    @Override
    protected String getPath() {
        // The UUID is read when the URL is built, that is when loadBean runs, not when the loader
        // is constructed.
        return "api/v1/accounts/" + accountId + "/end_user_profiles/" + UUIDUtil.getUUID() + ".json";
    }
}
