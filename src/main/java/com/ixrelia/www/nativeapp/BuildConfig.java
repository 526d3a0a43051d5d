package com.ixrelia.www.nativeapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixrelia.www.nativeapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.9.59";
  public static final int VERSION_CODE = 59;
  public static final boolean LOG_DEBUG = false;
}
