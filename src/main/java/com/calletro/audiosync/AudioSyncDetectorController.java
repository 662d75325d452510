/*
 * Wraps one AwmSyncDetector, created with this controller as its listener, behind a process-wide
 * instance. startDetection clears the last identified content id and timestamp before starting, so
 * isWatermarkExist reports only what this run identified. Each payload updates the stored values
 * when identified, and every payload is forwarded to the message broker.
 */
package com.calletro.audiosync;

import android.content.Context;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.civolution.syncnow.AwmSyncDetector;
import com.civolution.syncnow.AwmSyncDetectorListener;

/**
 * Runs the audio-watermark detector and tells the app of what it hears on the broker: each payload
 * (AUDIO_SYNC_DETECTION_ON_PAYLOAD), with the last identified content id and timestamp kept.
 */
public class AudioSyncDetectorController implements AwmSyncDetectorListener {
    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    private static AudioSyncDetectorController instance;
    private final AwmSyncDetector detector = new AwmSyncDetector(this);
    /**
     * -1 means nothing identified yet; isWatermarkExist reads this.
     */
    private long contentId = -1;
    private long timeStamp = -1;

    public static synchronized AudioSyncDetectorController getInstance(Context context) {
        if (instance == null) instance = new AudioSyncDetectorController();
        return instance;
    }

    public AwmSyncDetector getDetector() {
        return detector;
    }

    public void startDetection() {
        // Reset before start so an identification from an earlier run does not count.
        contentId = -1;
        timeStamp = -1;
        detector.start();
    }

    public void stopDetection() {
        detector.stop();
    }

    public boolean isDetectorOn() {
        return detector.isRunning();
    }

    /** Whether a watermark has been identified since detection started. */
    public boolean isWatermarkExist() {
        return contentId != -1;
    }

    public long getContentId() {
        return contentId;
    }

    public AwmSyncDetector.UtcAbsoluteDateAndTime translateTime(long timeStamp) {
        return detector.translateTimeStamp(timeStamp);
    }

    @Override
    public void onPayload(PayloadEvent event) {
        // Only identified payloads change the stored values; all others are still forwarded below.
        if (event.payloadType == PayloadType.TYPE_IDENTIFIED) {
            contentId = event.contentID;
            timeStamp = event.timeStamp;
        }
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.AUDIO_SYNC_DETECTION_ON_PAYLOAD, event);
    }
}
