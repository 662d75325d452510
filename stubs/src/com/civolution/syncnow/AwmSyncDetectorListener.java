/*
 * Stand-in for the SyncNow audio-watermark SDK's com.civolution.syncnow.AwmSyncDetectorListener (device-side SDK,
 * not served): what a detector reports, a payload (its type, content id and timestamp). Only the called members.
 */
package com.civolution.syncnow;

public interface AwmSyncDetectorListener {
    enum PayloadType { TYPE_IDENTIFIED, TYPE_NOT_IDENTIFIED }

    class PayloadEvent {
        public PayloadType payloadType;
        public long contentID;
        public long timeStamp;

        public PayloadEvent(PayloadType payloadType, long contentID, long timeStamp) {
            this.payloadType = payloadType;
            this.contentID = contentID;
            this.timeStamp = timeStamp;
        }
    }

    void onPayload(PayloadEvent event);
}
