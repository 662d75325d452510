/*
 * Merges five activity interfaces into one contract and names the saved-instance-state timestamp
 * key.
 */
package com.calletro.activities.base.interfaces;

public interface APBaseActivityI
    extends APBaseActivityAchievementI, APBaseActivityCommonI, APBaseActivityEPGI, APBaseActivityFacebookI, APBaseActivityStoreFrontI {
  // Save State Keys
  public static final String SAVED_TIMESTAMP = "onSaveInstanceStateTimestamp";
}
