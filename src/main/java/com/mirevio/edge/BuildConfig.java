package com.mirevio.edge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mirevio.edge";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.1.20";
  public static final int VERSION_CODE = 293;
}
