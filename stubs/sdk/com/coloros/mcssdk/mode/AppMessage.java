/*
 * Stand-in for the OPPO push SDK's AppMessage (see com.coloros.mcssdk.PushManager): a notification.
 */
package com.coloros.mcssdk.mode;

public class AppMessage {
    private final String title;
    private final String content;

    public AppMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "AppMessage{title=" + title + ", content=" + content + "}";
    }
}
