/*
 * Stand-in for the Xiaomi MiPush SDK's MiPushMessage (see MiPushClient): a pushed message's content.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
