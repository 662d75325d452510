package com.calletro.bridge;

/** The side of a web container that answers bridge commands: its own handlers, and callbacks into the page. */
public interface NativeToExternalBridge {
    void invokeInternalHandler(int what, Object message);

    void invokeExternalCallback(String result);

    void invokeExternalErrorHandler(Exception e);
}
