package ru.torvetra.gramoteifree;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.torvetra.gramoteifree";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.7.0";
  public static final int VERSION_CODE = 5700;
}
