/*
 * Custom permission names, each the application id followed by a permission suffix.
 */
package com.garrora.talrolix.northstar;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.garrora.talrolix.northstar.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.garrora.talrolix.northstar.permission.PROCESS_PUSH_MSG";
  }
}
