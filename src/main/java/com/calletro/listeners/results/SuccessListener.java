package com.calletro.listeners.results;

/** The end of a load that gives no value. */
public interface SuccessListener {
    void onSuccess();

    void onError(Exception exception);
}
