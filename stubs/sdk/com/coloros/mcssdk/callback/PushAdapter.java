/*
 * Stand-in for the OPPO push SDK's PushAdapter (see com.coloros.mcssdk.PushManager): override the
 * results you need.
 */
package com.coloros.mcssdk.callback;

public class PushAdapter {

    public void onRegister(int responseCode, String registerID) {
    }
}
