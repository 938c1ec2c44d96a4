/*
 * Process-wide front end for event tracking. init builds one shared instance holding the config, a
 * SASystem started from that config, and a PubParams store of public parameters. Every other
 * static call except clearAllMillis throws IllegalArgumentException until init has run, and then
 * hands the shared SASystem and PubParams to a new EventSource or TimerSource. Named timers live
 * in TimerSource.Builder, so trackMillisStart and trackMillisEnd pair up by event name.
 */
package com.garrora.talrolix.tracker;

import com.garrora.talrolix.tracker.event.EventSource;
import com.garrora.talrolix.tracker.event.Source;
import com.garrora.talrolix.tracker.event.TimerSource;
import com.garrora.talrolix.tracker.params.PubParams;
import com.garrora.talrolix.tracker.sensor.SASystem;

import java.util.ArrayList;
import java.util.Map;

public class DTracker {
    static DTracker instance;
    DConfig config;
    SASystem saSystem;
    PubParams pubParams;
    private DTracker(DConfig config){
        this.config=config;
        this.pubParams=new PubParams();
        this.saSystem=SASystem.get(this.config);
        // SASystem is started before any event can be created, since every EventSource and
        // TimerSource is given it.
        this.saSystem.init();
    }
    /**
     * 初始化工具，只能初始化一次，不能换环境
     */
    public static DConfig init(DConfig config){
        // A second init keeps the first instance, so the config passed on that call is ignored and
        // the first config is returned.
        if (instance==null){
            instance=new DTracker(config);
        }
        // Runs on every init call, so each call sends another collectKeyInfo event.
        registerDevice();
        return instance.config;
    }
    /**
     * 设置公参，此后的所有事件上传都会携带此公参
     */
    public static void pub(String key,Object value){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        instance.pubParams.putPub(key,value);
    }
    /**
     * 设置位置公参（经度纬度）
     */
    public static void pubLocation(long gpsLon,long gpsLat){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        instance.pubParams.putPub("gps_lon",gpsLon);
        instance.pubParams.putPub("gps_lat",gpsLat);
    }
    /**
     * 创建一个EventSource。每次调用返回的对象均不同。
     */
    public static EventSource trackEvent(){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        return new EventSource(instance.saSystem, instance.pubParams);
    }
    /**
     * 开始计时
     * @param eventName 事件名
     */
    public static TimerSource trackMillisStart(String eventName){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        TimerSource timer = TimerSource.Builder.build(instance.saSystem, instance.pubParams, eventName);
        timer.start();
        return timer;
    }

    /**
     * 结束计时器
     */
    public static void trackMillisEnd(String eventName) {
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        // A name with no started timer, or one already ended and removed here, finds nothing, and
        // the call then does nothing.
        TimerSource timerSource = TimerSource.Builder.find(eventName);
        if (timerSource != null) {
            timerSource.end();
            TimerSource.Builder.remove(eventName);
        }
    }
    /**
     * 设置用户ID，并注册设备
     */
    public static void login(String userID){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        // The login ID is set on SASystem before registerDevice runs, and registerDevice reads it
        // back through getLoginID for its u_id field.
        instance.saSystem.login(userID);
        instance.pubParams.putPub("u_id", userID);
        registerDevice();
    }
    /**
     * 移除用户ID
     */
    public static void logout(){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        instance.saSystem.logout();
    }
    /**
     * 注册设备
     */
    public static void registerDevice(){
        if (instance==null){
            throw new IllegalArgumentException("DTracker not initialized!");
        }
        String androidID = Utils.getAndroidID(instance.config.getContext());
        String imei = Utils.getDeviceID(instance.config.getContext());
        // Sent at high priority with fullPub(true); its u_id comes from SASystem, not from the
        // u_id public parameter.
        trackEvent()
                .event("collectKeyInfo")
                .data("android_id", androidID)
                .data("_imei", imei)
                .priority(Source.Priority.HIGHT)
                .data("u_id", instance.saSystem.getLoginID())
                .fullPub(true)
                .commit();
    }
    /**
     * Ends and removes every stored timer, and does not require init to have run.
     */
    public static void clearAllMillis() {
        Map<String, TimerSource> timerSourceMap = TimerSource.Builder.findAll();
        // The keys are copied first, so if remove changes the map returned by findAll, the loop
        // still walks a fixed list of names.
        for (String key : new ArrayList<>(timerSourceMap.keySet())) {
            TimerSource timerSource = timerSourceMap.get(key);
            if (timerSource != null) {
                timerSource.end();
                TimerSource.Builder.remove(key);
            }
        }
    }
}
