package com.garrora.dpush.rom.huawei;

import android.app.Application;

import com.garrora.dpush.rom.BasePushClient;

/**
 * Huawei client. No Huawei SDK is called, so nothing registers; login and alias calls only keep
 * their values in BasePushClient.
 */
public class HuaweiPushClient extends BasePushClient {

    public HuaweiPushClient(Application application) {
        super(application);
    }
}
