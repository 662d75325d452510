/*
 * Lets a screen report and switch whether it is in challenge mode.
 */
package com.calletro.feed.interfaces;

public interface ChallengeModeI {
    void setChallengeMode(boolean inChallengeMode);
    boolean isChallengeMode();
}
