/*
 * Value object carrying a challenge's name, id and timeline id together, with plain getters and
 * setters over the three fields.
 */
package com.calletro.achievement.commons;

public class LeaderboardNotificationEventParam {
    protected String challengeId;
    protected String challengeName;
    protected String timelineId;

    /**
     * The constructor takes the name before the id, the reverse of the field order, so callers
     * must pass the challenge name first.
     */
    public LeaderboardNotificationEventParam(String challengeName, String challengeId, String timelineId) {
        this.challengeId = challengeId;
        this.challengeName = challengeName;
        this.timelineId = timelineId;


    }

    public String getChallenge_id() {
        return challengeId;
    }

    public void setChallenge_id(String challenge_id) {
        this.challengeId = challenge_id;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallenge_name(String challengeName) {
        this.challengeName = challengeName;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }
}
