/*
 * Exposes the two scores returned after a challenge action is posted, read from the inherited
 * properties map; both getters unbox, so action_points and user_score must hold Double values.
 */
package com.calletro.achievement.model;

import com.calletro.siren.components.Entity;

public class ChallengeActionPostResponse extends Entity {

    public double getAction_score() {
        return (double) this.getProperties().get("action_points");
    }

    public void setAction_score(double action_score) {
        this.getProperties().put("action_points", action_score);
    }

    public double getUser_score() {
        return (double) this.getProperties().get("user_score");
    }

    public void setUser_score(double user_score) {
        this.getProperties().put("user_score", user_score);
    }
}
