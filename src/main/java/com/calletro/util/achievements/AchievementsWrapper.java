/*
 * Holds the parsed achievements document, the achievement list and its settings, and exposes them
 * through two getters.
 */
package com.calletro.util.achievements;

import java.util.List;

/** The achievements JSON: the list and its settings. */
public class AchievementsWrapper {
    private List<Achievement> achievements;
    private AchievementsSettings achievements_settings;

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public AchievementsSettings getAchievementsSettings() {
        return achievements_settings;
    }
}
