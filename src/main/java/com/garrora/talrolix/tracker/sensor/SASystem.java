/*
 * Wraps SensorsDataAPI. get creates one shared instance, init builds the SDK, registers public
 * properties and sets up auto-collection, and track and trackMillisStart send Source events. init
 * must run before track, login, logout or getLoginID, because sensorsApi stays null until then.
 * config.isEnable gates initParams, track and trackMillisStart, but not login or logout.
 */
package com.garrora.talrolix.tracker.sensor;

import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.talrolix.tracker.DConfig;
import com.garrora.talrolix.tracker.Utils;
import com.garrora.talrolix.tracker.event.Source;
import com.garrora.talrolix.tracker.event.TimerSource;
import com.garrora.talrolix.tracker.params.PubParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SASystem {

    //配置属性
    DConfig config;

    //神策系统
    SensorsDataAPI sensorsApi;
    static SASystem instance;

    private SASystem(DConfig config) {
        this.config = config;
    }

    /**
     * The config given on the first call is kept, and configs passed on later calls are ignored.
     */
    public static SASystem get(DConfig config) {
        if (instance == null) {
            synchronized (SASystem.class) {
                if (instance == null) {
                    instance = new SASystem(config);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // Debug mode is off unless config.isDEBUG is true, which switches it to DEBUG_AND_TRACK.
        SensorsDataAPI.DebugMode mode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        String serverUrl = config.getURL();
        Log.d("SA.", "DEBUG = " + config.isDEBUG());
        if (config.isDEBUG()) {
            mode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
        }
        // The SDK instance is created even when tracking is disabled. Only initParams returns
        // early in that case.
        sensorsApi = SensorsDataAPI.sharedInstance(config.getContext(), serverUrl, mode);
        initParams();
    }

    /**
     * 日志初始化相关的参数
     */
    private void initParams() {
        //关闭的时候直接放弃初始化
        if (!config.isEnable()) return;
        //注册appName，值为版本名 (静态属性)
        registerPublic("appName", Utils.getAppVersionName(config.getContext()));
        //注册appId  （静态属性)
        String appId = config.getAppID();
        // appId and project are registered only when they are non-empty, while appName is always
        // registered.
        if (!TextUtils.isEmpty(appId)) {
            registerPublic(PubParams.APP_ID, appId);
        }

        String project = config.getProject();
        if (!TextUtils.isEmpty(project)) {
            registerPublic(PubParams.PROJECT_NAME, project);
        }

        // Values come straight from config and the interval is given in seconds. setFrequency
        // converts it to milliseconds.
        setFrequency(config.getBulkSize(), config.getCacheSize(), config.getInteval());

        //配置神策日志SDK 自动采集
        autoTrack(config.isAppLifeEnable(), config.isPageEnable(), config.isClickEnable());

        //是否采用Fragment方式进行页面上报
        if (config.fragmentPageEnable()) {
            //全局开启 Fragment 页面采集
            sensorsApi.trackFragmentAppViewScreen();
        } else {
            // The per-fragment list is used only when global fragment tracking is off. A null list
            // means no fragments are tracked individually.
            if (config.getFragmentList() != null) {
                for (int i = 0; i < config.getFragmentList().size(); i++) {
                    //单独开启某个Fragment的页面浏览事件采集
                    sensorsApi.enableAutoTrackFragment(config.getFragmentList().get(i));
                }
            }
        }

        if (config.isCrashEnable()) {
            crashTrack();
        }
    }

    /**
     * @describe 设置神策自动采集方案
     */
    private void autoTrack(boolean appLife, boolean page, boolean click) {
        // Any exception is caught, so a failure here still lets the fragment setup and crash
        // tracking that follow run.
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            if (appLife) {
                eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
                eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            }
            if (page) {
                eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            }
            if (click) {
                eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            }
            sensorsApi.enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @describe 异常数据上报
     */
    private void crashTrack() {
        sensorsApi.trackAppCrash();
    }

    /**
     * @describe 注册系统静态 公共属性
     */
    private void registerPublic(String key, Object value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            // Registers one key per call. The SDK adds these properties to the events it sends.
            sensorsApi.registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bulkSize “缓存条目个数”阈值，达到该阈值时则会尝试发送数据。
     * @param cacheSize 本地缓存日志的最大条目数
     * @param inteval   发送间隔（秒）
     * @describe 发送频率
     */
    private void setFrequency(int bulkSize, int cacheSize, int inteval) {
        sensorsApi.setFlushBulkSize(bulkSize);
        sensorsApi.setMaxCacheSize(cacheSize);
        // For example, an inteval of 15 seconds becomes 15000 ms.
        sensorsApi.setFlushInterval(inteval * 1000);
    }

    /**
     * @describe 开始计时
     */
    public void trackMillisStart(TimerSource source) {
        if (!config.isEnable()) return;
        if (source != null) {
            // The timer is named by getEventName, the same name trackTimerEnd uses when the timer
            // ends.
            sensorsApi.trackTimerStart(source.getEventName());
        }
    }

    /**
     * @describe 发送日志
     * @param source 请求内容
     */
    public void track(Source source) {
        if (!config.isEnable()) return;
        if (source != null) {
            try {
                // Conversion happens first, so a JSONException skips both the send and the flush.
                JSONObject json = source.toJson();
                if (source instanceof TimerSource) {
                    // This ends the timer started under the same name. removeTimer then drops it
                    // so a later start begins fresh.
                    sensorsApi.trackTimerEnd(source.getEventName(), json);
                    sensorsApi.removeTimer(source.getEventName());
                } else {
                    sensorsApi.track(source.getEventName(), json);
                }
                // HIGHT sends at once. LOW events wait for the SDK's bulk size or flush interval.
                if (source.getPriority() == Source.Priority.HIGHT) {
                    sensorsApi.flush();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @describe 匿名id转登录id
     */
    public void login(String loginId) {
        // Unlike track, this is not gated by config.isEnable.
        sensorsApi.login(loginId);
    }

    /**
     * @describe 登录id转匿名id
     */
    public void logout() {
        sensorsApi.logout();
    }

    /**
     * @describe 获取登录用户id
     */
    public String getLoginID() {
        return sensorsApi.getLoginId();
    }
}
