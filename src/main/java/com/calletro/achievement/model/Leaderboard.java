/*
 * Leaderboard entity decoded by Gson in GetLeaderboardRequest; only the challenge and account ids
 * get typed accessors, and the rest of the reply stays in the inherited Siren structure.
 */
package com.calletro.achievement.model;

import com.calletro.siren.components.Entity;

public class Leaderboard extends Entity {

    public String getChallengeId() {
        return (String) this.getProperties().get("challenge_id");
    }

    public void setChallengeId(String challenge_id) {
        this.getProperties().put("challenge_id", challenge_id);
    }

    public String getAccountId() {
        return (String) this.getProperties().get("account_id");
    }

    public void setAccountId(String accountId) {
        this.getProperties().put("account_id", accountId);
    }
}
