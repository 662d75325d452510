package com.calletro.genericapp.utils.exception;

/** The UI builder has no screen of that id. */
public class ApScreenNotFoundException extends Exception {
    public ApScreenNotFoundException(String screenId) {
        super("no screen " + screenId);
    }
}
