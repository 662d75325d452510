/* Stand-in for the PlayKit Phoenix analytics plugin (not served): its events. */
package com.kaltura.playkit.plugins.ott;

import com.kaltura.playkit.PKEvent;

public class PhoenixAnalyticsEvent implements PKEvent {
    /**
     * Only REPORT_SENT and BOOKMARK_ERROR have event classes here; the plugin's concurrencyError
     * and error events have no classes in this stub.
     */
    public enum Type { REPORT_SENT, BOOKMARK_ERROR, CONCURRENCY_ERROR, ERROR }

    public static final Class<ReportSentEvent> reportSent = ReportSentEvent.class;
    public static final Class<BookmarkErrorEvent> bookmarkError = BookmarkErrorEvent.class;

    public final Type type;

    public PhoenixAnalyticsEvent(Type type) { this.type = type; }

    @Override
    public Enum eventType() { return type; }

    public static class ReportSentEvent extends PhoenixAnalyticsEvent {
        public final String reportedEventName;

        public ReportSentEvent(String reportedEventName) {
            super(Type.REPORT_SENT);
            this.reportedEventName = reportedEventName;
        }
    }

    public static class BookmarkErrorEvent extends PhoenixAnalyticsEvent {
        public final int errorCode;
        public final String errorMessage;

        public BookmarkErrorEvent(int errorCode, String errorMessage) {
            super(Type.BOOKMARK_ERROR);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }
}
