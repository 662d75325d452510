package com.calletro.util.asynctask;

/** Callbacks of a background load. */
public interface AsyncTaskListener<T> {
    void onTaskStart();

    void onTaskComplete(T result);

    void handleException(Exception e);
}
