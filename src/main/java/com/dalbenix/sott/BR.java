/*
 * Holds integer ids for layout binding variables, one constant per variable name. _all is 0 and
 * the others run from 1 to 35 in character order of their names, so each id is unique.
 */
package com.dalbenix.sott;

/** Variable ids of the TV app's layouts (data-binding generated form). */
public class BR {
  /**
   * In data binding, id 0 is the one used to signal a change of all bindable properties at once
   * rather than of one variable.
   */
  public static final int _all = 0;
  public static final int asset = 1;
  public static final int button1Text = 2;
  public static final int button2Text = 3;
  public static final int channelUrl = 4;
  public static final int clickListener = 5;
  public static final int description2Text = 6;
  public static final int description3Text = 7;
  public static final int descriptionText = 8;
  public static final int dunningType = 9;
  public static final int expiry_time = 10;
  public static final int focusListener = 11;
  public static final int imageUrl = 12;
  public static final int isAdded = 13;
  public static final int isDowngrade = 14;
  public static final int isFirst = 15;
  public static final int isFromSearch = 16;
  public static final int isLogoutFragment = 17;
  public static final int isOkCancel = 18;
  public static final int isSeeMoreCard = 19;
  public static final int isSeries = 20;
  public static final int menuModel = 21;
  public static final int myListDrawable = 22;
  public static final int negativeText = 23;
  public static final int nextAsset = 24;
  public static final int nextImageUrl = 25;
  public static final int nextPlanName = 26;
  public static final int onboarding_url = 27;
  public static final int positiveText = 28;
  public static final int progressbarasset = 29;
  public static final int showButton1 = 30;
  public static final int showButton2 = 31;
  public static final int showIcon = 32;
  public static final int snackBarMsg = 33;
  public static final int subscriptionModel = 34;
  /**
   * Each id is a position in this name-ordered list, so a bare number means nothing on its own;
   * code refers to the constants by name.
   */
  public static final int titleText = 35;
}
