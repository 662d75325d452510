/*
 * Pairs a challenge id with the listener that should get the result, so both travel as one broker
 * notification argument. LeaderboardFragment sends it with a leaderboard load notification and
 * receives a Leaderboard through the listener.
 */
package com.calletro.achievement.commons;

import com.calletro.util.asynctask.AsyncTaskListener;

public class ChallengeNotificationEventParam {
    protected AsyncTaskListener listener;
    protected String challengeId;

    public ChallengeNotificationEventParam(AsyncTaskListener listener, String challengeId) {
        this.listener = listener;
        this.challengeId = challengeId;

    }

    public AsyncTaskListener getListener() {
        return listener;
    }

    public void setListener(AsyncTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the challengeId field set by the constructor or setChallenge_id.
     */
    public String getChallenge_id() {
        return challengeId;
    }

    public void setChallenge_id(String challenge_id) {
        this.challengeId = challenge_id;
    }

}
