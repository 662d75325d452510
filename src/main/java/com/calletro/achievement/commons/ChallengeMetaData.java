/*
 * Value object with two flags for a loaded challenge, cast from the LOAD_CHALLENGE result; both
 * start false.
 */
package com.calletro.achievement.commons;

public class ChallengeMetaData {
    protected boolean result = false;
    protected boolean live = false;


    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
