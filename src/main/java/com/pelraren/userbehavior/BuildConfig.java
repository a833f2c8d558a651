package com.pelraren.userbehavior;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pelraren.userbehavior";
  public static final String BUILD_TYPE = "release";
  public static final int DR_VERSION_CODE = 3030008;
  public static final String DR_VERSION_NAME = "v3.3.0.08";
}
