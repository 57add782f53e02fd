package com.rr.consultants;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rr.consultants.kunvarji";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kunvarji";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.7";
  public static final boolean FORCE_UPDATE = false;
  public static final boolean FAIRDEAL_ENABLE = false;
  public static final boolean HELP_SECTION_ENABLE = true;
}
