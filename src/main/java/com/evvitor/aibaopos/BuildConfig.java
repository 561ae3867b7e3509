package com.evvitor.aibaopos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvitor.aibaopos.sunmi_tablet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sunmi_tablet";
  public static final int VERSION_CODE = 116066;
  public static final String VERSION_NAME = "1.16.66";
}
