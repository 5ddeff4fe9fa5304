package com.obterex.sdk.fpx.framework.permission;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fpx.framework.permission";
  public static final String BUILD_TYPE = "release";
  public static final String FPX_VERSION = "2.0.0";
  public static final String SDK_VERSION = "3.0.1";
  public static final String BUILD_TIME = "2024.03.27-17:44:25";
  public static final String GCID = "1410b31769ac72b11ed36c43e796aadf895bee45";
}
