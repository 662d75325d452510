package com.calletro.iDalbenix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calletro.iDalbenix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobileGoogleZapp";
  public static final int VERSION_CODE = 355;
  public static final String VERSION_NAME = "9.7.9";
  public static final String FLAVOR_platform = "mobile";
  public static final String FLAVOR_vendor = "google";
  public static final String FLAVOR_flavor = "zapp";
}
