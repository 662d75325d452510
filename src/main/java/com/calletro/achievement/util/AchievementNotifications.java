/*
 * Declares an empty class with no fields or methods.
 */
package com.calletro.achievement.util;

public class AchievementNotifications {

}
