package com.obterex.sdk.fpx.framework.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fpx.framework.core";
  public static final String BUILD_TYPE = "release";
  public static final String FPX_VERSION = "2.7.1";
  public static final String SDK_NAME = "fpx.framework.core";
  public static final String SDK_VERSION = "3.7.6";
  public static final String BUILD_TIME = "2024.09.03-15.05.22";
  public static final String GCID = "3aaff52d514896c49073377bd6d4820c049ab596";
}
