/*
 * Stand-in for the OPPO push SDK's SptDataMessage (see com.coloros.mcssdk.PushManager): used as a
 * type only.
 */
package com.coloros.mcssdk.mode;

public class SptDataMessage {
}
