package com.calletro.genericapp.utils.exception;

/** A UI-builder screen was asked for without a screen id. */
public class ApScreenIdEmptyException extends RuntimeException {
    public ApScreenIdEmptyException() {
        super("screen id is empty");
    }
}
