package com.calletro.util.facebook.listeners;

import com.calletro.util.facebook.model.FBModel;

/** Result of a Facebook action (share, post). */
public interface FBActionListener {
    void onSuccess(FBModel model);

    void onError(Exception e);

    void onCancel();
}
