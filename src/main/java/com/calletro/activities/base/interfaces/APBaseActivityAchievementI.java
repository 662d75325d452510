package com.calletro.activities.base.interfaces;

/** An activity that shows achievement (badge) notifications. */
public interface APBaseActivityAchievementI {
    void showAchivementNotifications();
}
