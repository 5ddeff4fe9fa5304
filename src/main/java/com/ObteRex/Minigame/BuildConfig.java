package com.ObteRex.Minigame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.moonlife.ls.global";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 406;
  public static final String VERSION_NAME = "1.1.10";
}
