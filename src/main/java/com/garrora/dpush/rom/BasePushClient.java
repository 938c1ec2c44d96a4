package com.garrora.dpush.rom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Base of every vendor client. Subclasses call super to keep the activity and the alias that
 * loginIn and setAlias were given; loginOut does nothing here.
 */
public abstract class BasePushClient {
    protected Application application;
    protected Context context;
    protected Activity activity;
    protected String currentAlias;

    public BasePushClient(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }

    public void loginIn(Activity activity) {
        this.activity = activity;
    }

    public void setAlias(String alias) {
        this.currentAlias = alias;
    }

    public void loginOut() {
    }
}
