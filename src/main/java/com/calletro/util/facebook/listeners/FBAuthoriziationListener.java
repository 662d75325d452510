package com.calletro.util.facebook.listeners;

/** Result of a Facebook sign-in or permission request. */
public interface FBAuthoriziationListener {
    void onSuccess();

    void onError(Exception e);

    void onCancel();
}
