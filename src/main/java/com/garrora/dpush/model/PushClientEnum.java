package com.garrora.dpush.model;

/**
 * The push service that produced an event. toString() gives the constant name, which is also
 * what DPushTokenCache stores as the platform.
 */
public enum PushClientEnum {
    MI, VIVO, OPPO, UMENG
}
