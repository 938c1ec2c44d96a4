/*
 * Carries one push event from a vendor client to the app. The client fills only the fields it has:
 * for example, on success the OPPO client sets the target, a title, a content and the register id
 * as token. PushReceiverHandleManager then puts the object into the broadcast. Unset fields stay
 * null.
 */
package com.garrora.dpush.model;

import java.io.Serializable;

/**
 * One push event as the app's DPushReceiver gets it. Serializable, so it travels as an intent
 * extra.
 */
public class ReceiverInfo implements Serializable {
    /**
     * Which client produced the event; null if the sender did not set it.
     */
    private PushClientEnum pushTarget;
    private String title;
    private String content;
    private String url;
    private String extra;
    private String token;
    private String alias;

    public PushClientEnum getPushTarget() {
        return pushTarget;
    }

    public void setPushTarget(PushClientEnum pushTarget) {
        this.pushTarget = pushTarget;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // Lists every field, token included; PushReceiverHandleManager logs this string for each
        // broadcast it sends.
        return "ReceiverInfo{pushTarget=" + pushTarget + ", title='" + title + "', content='" + content
                + "', url='" + url + "', extra='" + extra + "', token='" + token + "', alias='" + alias + "'}";
    }
}
