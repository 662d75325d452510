// Stand-in for app.sdk.audience.model.AudienceEvent (the platform SDK's audience event; not served):
// the event's fields, serialised by Gson under these names, and the builder the app calls.
package app.sdk.audience.model;

/**
 * The Builder fills one instance with these strings; build returns that same object, so setters
 * called afterwards still change it.
 */
public class AudienceEvent {
    String event_name, event_id, timestamp, account_id, version_id, app_family_id, package_name, app_version,
            sdk_version, platform, device_model, os, os_version, uuid;

    public static class Builder {
        private final AudienceEvent e = new AudienceEvent();

        public Builder eventName(String v) { e.event_name = v; return this; }
        public Builder eventId(String v) { e.event_id = v; return this; }
        public Builder timestamp(String v) { e.timestamp = v; return this; }
        public Builder accountId(String v) { e.account_id = v; return this; }
        public Builder versionId(String v) { e.version_id = v; return this; }
        public Builder appFamilyId(String v) { e.app_family_id = v; return this; }
        public Builder packageName(String v) { e.package_name = v; return this; }
        public Builder appVersion(String v) { e.app_version = v; return this; }
        public Builder sdkVersion(String v) { e.sdk_version = v; return this; }
        public Builder platform(String v) { e.platform = v; return this; }
        public Builder deviceModel(String v) { e.device_model = v; return this; }
        public Builder os(String v) { e.os = v; return this; }
        public Builder osVersion(String v) { e.os_version = v; return this; }
        public Builder uuid(String v) { e.uuid = v; return this; }

        public AudienceEvent build() { return e; }
    }
}
