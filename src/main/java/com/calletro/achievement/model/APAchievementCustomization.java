package com.calletro.achievement.model;

import java.util.Map;

/** A timeline's achievement colours (hex without '#', by CustomizationArea name). */
public class APAchievementCustomization {
    private Map<String, String> colors;

    public Map<String, String> getColors() {
        return colors;
    }
}
