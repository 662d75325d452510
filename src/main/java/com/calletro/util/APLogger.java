/*
 * Sends tagged messages to android.util.Log. debug and error go through one shared IAPLogger
 * instance, which getLogger also hands to other code. info and warn call Log directly.
 */
package com.calletro.util;

import android.util.Log;

import com.calletro.util.logging.IAPLogger;

/** Log façade of the framework app, writing to android.util.Log. */
public class APLogger {
    private static final IAPLogger logger = new IAPLogger() {
        @Override
        public void debug(String tag, String message) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, String.valueOf(message));
        }

        @Override
        public void error(String tag, String message, Throwable t) {
            Log.e(tag, String.valueOf(message), t);
        }
    };

    public static IAPLogger getLogger() {
        return logger;
    }

    public static void debug(String tag, String message) {
        logger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        logger.error(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        logger.error(tag, message, t);
    }
}
