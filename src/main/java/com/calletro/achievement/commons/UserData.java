package com.calletro.achievement.commons;

import com.calletro.siren.components.Entity;

/**
 * Reads rank and score from the entity's property map.
 */
public class UserData extends Entity {
    public double getRank(){
        // Unboxing throws if "rank" is absent or not a Double.
        return (Double) getProperties().get("rank");
    }

    public void setRank(double rank) {
        getProperties().put("rank", rank);
    }


    public double getUser_score() {
        return (Double) getProperties().get("user_score");
    }

    /**
     * Stores a Long, yet getUser_score casts to Double, so reading back a value set here throws a
     * ClassCastException.
     */
    public void setUser_score(long user_score) {
        getProperties().put("user_score", user_score);
    }

}
