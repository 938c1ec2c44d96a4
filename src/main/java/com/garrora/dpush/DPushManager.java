/*
 * Chooses one push client for the device when init runs, then forwards loginIn, setAlias and
 * loginOut to it. getPhoneType tests the ROM checks in a fixed order, each gated by an enable
 * flag, and falls back to UmengPushClient when none match. The flags must be set, through the
 * setters or the five-argument init, before init runs, because init reads them only once. init
 * must also run before any forwarding call, since pushClient stays null until then.
 */
package com.garrora.dpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.coloros.mcssdk.PushManager;
import com.garrora.dpush.rom.BasePushClient;
import com.garrora.dpush.rom.huawei.HuaweiPushClient;
import com.garrora.dpush.rom.oppo.OppoPushClient;
import com.garrora.dpush.rom.umeng.UmengPushClient;
import com.garrora.dpush.rom.vivo.VivoPushClient;
import com.garrora.dpush.rom.xiaomi.XiaomiPushClient;
import com.garrora.dpush.util.DPushLogUtils;
import com.garrora.dpush.util.RomUtils;
import com.vivo.push.PushClient;

public class DPushManager {
    private static DPushManager instance;
    /**
     * Assigned only by init. Every forwarding method dereferences it without a null check.
     */
    private BasePushClient pushClient;

    private static final int HUAWEI = 1;
    private static final int OPPO = 2;
    private static final int XIAOMI = 3;
    private static final int VIVO = 4;
    /**
     * 友盟
     */
    private static final int UMENG = 5;

    /**
     * All four flags default to true and are read only by getPhoneType. A change made after init
     * has no effect until init runs again.
     */
    private boolean enableVivoPush = true;
    private boolean enableOppoPush = true;
    private boolean enableHWPush = true;
    private boolean enableXIAOMIPush = true;

    /**
     * Lazily creates the single shared manager. The recheck inside the lock stops two threads from
     * both constructing one.
     */
    public static DPushManager getInstance() {
        if (instance == null) {
            synchronized (DPushManager.class) {
                if (instance == null) {
                    instance = new DPushManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        // UMENG and default both build UmengPushClient, so any code outside 1 to 4 lands there.
        // Calling init again replaces the client without calling anything on the old one.
        switch (getPhoneType(application.getApplicationContext())) {
            case HUAWEI:
                pushClient = new HuaweiPushClient(application);
                break;
            case OPPO:
                pushClient = new OppoPushClient(application);
                break;
            case XIAOMI:
                pushClient = new XiaomiPushClient(application);
                break;
            case VIVO:
                pushClient = new VivoPushClient(application);
                break;
            case UMENG:
                pushClient = new UmengPushClient(application);
                break;
            default:
                pushClient = new UmengPushClient(application);
        }
    }
    /**
     * Takes its flags in the order Huawei, Xiaomi, vivo, OPPO, which differs from the field order,
     * and stores them before delegating so the ROM choice sees them.
     */
    public void init(Application application,boolean enableHWPush, boolean enableXIAOMIPush, boolean enableVivoPush,boolean enableOppoPush) {
        this.enableHWPush = enableHWPush;
        this.enableXIAOMIPush = enableXIAOMIPush;
        this.enableVivoPush = enableVivoPush;
        this.enableOppoPush = enableOppoPush;

        init(application);

    }
    public void setDebug(boolean debug) {
        DPushLogUtils.setDebug(debug);
    }

    public void loginIn(Activity activity) {
        pushClient.loginIn(activity);
    }

    public void setAlias(String usernName) {
        pushClient.setAlias(usernName);
    }

    public void loginOut() {
        pushClient.loginOut();
    }

    /**
     * The first matching branch wins. For example, a Huawei ROM with enableHWPush false moves on
     * to the later checks, which test other ROMs, and so ends at UMENG. The vivo and OPPO branches
     * also need their SDK to report support, and that support query runs before the flag is
     * tested.
     */
    public int getPhoneType(Context context) {
        int result = UMENG;
        if (RomUtils.isHuaweiRom() && enableHWPush) {
            //是否是华为手机
            result = HUAWEI;
        } else if (RomUtils.isMiuiRom() && enableXIAOMIPush) {
            //是否是小米手机
            result = XIAOMI;
        } else if (RomUtils.isVivoRom() && PushClient.getInstance(context).isSupport() && enableVivoPush) {
            //是否是vivo手机
            result = VIVO;
        } else if (RomUtils.isOPPORom() && PushManager.isSupportPush(context) && enableOppoPush) {
            result = OPPO;
        }
        return result;
    }

    /**
     * Like the other setters, this only affects the next init.
     */
    public void setEnableVivoPush(boolean enableVivoPush) {
        this.enableVivoPush = enableVivoPush;
    }

    public void setEnableHWPush(boolean enableHWPush) {
        this.enableHWPush = enableHWPush;
    }

    public void setEnableOppoPush(boolean enableOppoPush) {
        this.enableOppoPush = enableOppoPush;
    }
    public void setEnableXIAOMIPush(boolean enableXIAOMIPush) {
        this.enableXIAOMIPush = enableXIAOMIPush;
    }
}
