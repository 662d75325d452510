/*
 * Typed accessors over an Entity's property map for rank and user score.
 */
package com.calletro.achievement.commons;

import com.calletro.siren.components.Entity;

public class UserData extends Entity {
    public double getRank(){
        // Casts straight to Double, so the stored rank must be a Double; a missing rank fails on
        // unboxing.
        return (Double) getProperties().get("rank");
    }

    public void setRank(double rank) {
        getProperties().put("rank", rank);
    }


    /**
     * Accepts any Number, such as a Long or a Double.
     */
    public double getUser_score() {
        return ((Number) getProperties().get("user_score")).doubleValue();
    }

    /**
     * Stores a Long, which getUser_score reads back as a double.
     */
    public void setUser_score(long user_score) {
        getProperties().put("user_score", user_score);
    }

}
