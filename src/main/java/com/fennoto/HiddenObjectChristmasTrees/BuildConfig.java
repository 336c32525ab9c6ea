package com.fennoto.HiddenObjectChristmasTrees;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fennoto.HiddenObjectChristmasTrees";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comFennotoHiddenObjectChristmasTrees";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0";
}
