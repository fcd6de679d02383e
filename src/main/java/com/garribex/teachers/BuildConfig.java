package com.garribex.teachers;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nahar.teachers";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nahargroup";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.14";
  public static final String API_URL = "https://api.example/api/";
}
