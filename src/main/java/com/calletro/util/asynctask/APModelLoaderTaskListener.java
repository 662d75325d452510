package com.calletro.util.asynctask;

import android.content.Context;

import com.calletro.model.APModel;

/** A listener of a model load that needs a context (an activity for dialogs, else the application). */
public abstract class APModelLoaderTaskListener implements AsyncTaskListener<APModel> {
    protected Context mContext;

    public APModelLoaderTaskListener(Context context) {
        mContext = context;
    }
}
