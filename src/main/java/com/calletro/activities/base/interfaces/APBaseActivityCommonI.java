package com.calletro.activities.base.interfaces;

/** An activity told whether it was restored and how long it was in the background. */
public interface APBaseActivityCommonI {
    void setIsActivityRestored(boolean restored);

    void setBackgroundDuration(long durationMillis);
}
