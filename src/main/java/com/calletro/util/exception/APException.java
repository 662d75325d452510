package com.calletro.util.exception;

/** The app's load errors. */
public class APException extends Exception {
    public APException(String message) {
        super(message);
    }

    /** A server answered with an error code. */
    public static class APConnectionException extends APException {
        private final int code;

        public APConnectionException(int code) {
            super("connection error " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
