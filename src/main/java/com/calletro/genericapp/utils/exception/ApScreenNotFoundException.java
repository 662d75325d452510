package com.calletro.genericapp.utils.exception;

/** The UI builder has no screen of that id. */
public class ApScreenNotFoundException extends RuntimeException {
    public ApScreenNotFoundException(String screenId) {
        super("no screen " + screenId);
    }
}
