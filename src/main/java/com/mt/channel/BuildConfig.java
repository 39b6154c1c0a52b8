package com.mt.channel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.mt.channel";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_STATUS = true;
}
