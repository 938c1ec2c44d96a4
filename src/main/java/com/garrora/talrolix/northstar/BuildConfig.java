package com.garrora.talrolix.northstar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.garrora.talrolix.northstar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "0.1.2";
  public static final String JENKINS_BUILD_TYPE = "Release";
  public static final String API_HOST = "https://gateway.appservice.example";
  public static final String M_HOST = "https://m.appservice.example";
  public static final boolean NETWORK_ENCRYPT_ENABLE = true;
}
