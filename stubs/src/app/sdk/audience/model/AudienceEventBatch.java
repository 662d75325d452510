// Stand-in for app.sdk.audience.model.AudienceEventBatch (platform SDK; not served): the events of one report.
package app.sdk.audience.model;

import java.util.List;

public class AudienceEventBatch {
    final List<AudienceEvent> events;

    public AudienceEventBatch(List<AudienceEvent> events) {
        this.events = events;
    }
}
