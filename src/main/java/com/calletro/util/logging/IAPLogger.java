/*
 * Logging contract with debug and error levels, each tagged; an error may also carry a throwable.
 */
package com.calletro.util.logging;

public interface IAPLogger {
    void debug(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable t);
}
