/*
 * Holds the parameters of one jump: target class name, data URI, extras bundle, flags, action,
 * request code and transition animations. Int fields start at -1, which URIInterceptManager reads
 * as unset. Typed setters write into a bundle created on first use, while setBundle replaces that
 * bundle whole.
 */
package com.garrora.talrolix.drouter.model;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class RouterContext implements Serializable {

    private Uri uri;

    /**
     * Null until a typed setter or setBundle runs; setBundle after the typed setters discards what
     * they wrote, including the query values UriRequest parses at construction.
     */
    private Bundle bundle;

    private int enterAnimation = -1;
    private int exitAnimation = -1;

    /**
     * -1 leaves flags to URIInterceptManager; any other value replaces the intent's flags as
     * given.
     */
    private int flags = -1;
    private String action;

    /**
     * -1 starts without a result; 0 or more asks for a result and needs an Activity context.
     */
    private int requestCode = -1;

    private String destination;


    public Bundle getBundle() {
        // With no bundle a fresh empty Bundle is returned but not stored, so writing to it changes
        // nothing here.
        return bundle == null ? new Bundle() : bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getEnterAnimation() {
        return enterAnimation;
    }

    public void setEnterAnimation(int enterAnimation) {
        this.enterAnimation = enterAnimation;
    }

    public int getExitAnimation() {
        return exitAnimation;
    }

    public void setExitAnimation(int exitAnimation) {
        this.exitAnimation = exitAnimation;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setData(Uri data) {
        uri = data;
    }

    public Uri getData() {
        return uri;
    }

    public void setStringValue(String key, String value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, value);
    }

    public void setByte(String key, byte value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putByte(key, value);
    }

    public void setIntValue(String key, int value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(key, value);
    }

    public void setLongValue(String key, long value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong(key, value);
    }

    public void setBooleanValue(String key, boolean value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean(key, value);
    }

    public void setSerializable(String key, Serializable value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(key, value);
    }

    public void setParcelable(String key, Parcelable value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(key, value);
    }

    /**
     * Uri is Parcelable, so it is stored as a parcelable under the key.
     */
    public void setDataValue(String key, Uri value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(key, value);
    }
}
