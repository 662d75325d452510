/*
 * Stand-in for the SyncNow audio-watermark SDK's com.civolution.syncnow.AwmSyncDetector (device-side SDK, not
 * served): a detector that listens while started. There is no watermark decoder here, so it identifies nothing by
 * itself; a payload reaches its listener through onPayload (as the SDK's own decoder would hand it). Watermark
 * timestamps are read as epoch seconds (UTC).
 */
package com.civolution.syncnow;

import java.util.Calendar;
import java.util.TimeZone;

public class AwmSyncDetector {
    public static class UtcAbsoluteDateAndTime {
        public int year, month, day, hour, minute, second;
    }

    private final AwmSyncDetectorListener listener;
    private boolean running;

    public AwmSyncDetector(AwmSyncDetectorListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Hands a decoded payload to the listener while the detector runs. */
    public void onPayload(AwmSyncDetectorListener.PayloadEvent event) {
        if (running) listener.onPayload(event);
    }

    /** A watermark timestamp as UTC date and time; the month is one-based. */
    public UtcAbsoluteDateAndTime translateTimeStamp(long timeStamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeStamp * 1000);
        UtcAbsoluteDateAndTime utc = new UtcAbsoluteDateAndTime();
        utc.year = calendar.get(Calendar.YEAR);
        utc.month = calendar.get(Calendar.MONTH) + 1;
        utc.day = calendar.get(Calendar.DAY_OF_MONTH);
        utc.hour = calendar.get(Calendar.HOUR_OF_DAY);
        utc.minute = calendar.get(Calendar.MINUTE);
        utc.second = calendar.get(Calendar.SECOND);
        return utc;
    }
}
