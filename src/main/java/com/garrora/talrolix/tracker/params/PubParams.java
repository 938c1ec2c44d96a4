/*
 * Holds two property maps. pubCache is merged into every Source whose fullPub flag is set when it
 * commits. updateCache is only filled by putUpdated and read back by getUpdateCache. Both getters
 * return the live maps, so changes a caller makes to them show up in later commits.
 */
package com.garrora.talrolix.tracker.params;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 公共参数
 */
public class PubParams {

    //公共参数
    public static final String APP_ID = "appId";
    public static final String LOGIN_ID = "u_id";
    public static final String PROJECT_NAME = "pro_name";
    public static final String ELEMENT_ID = "element_id";
    public static final String SCREEN_NAME = "screen_name";
    public static final String GPS_LON ="gps_lon";//经度
    public static final String GPS_LAT ="gps_lat";//纬度

    /**
     * 持久化的参数保存在pubCache中,变化性的参数放在updateCache
     */
    Map<String, Object> pubCache = new HashMap<>();
    Map<String, Object> updateCache = new HashMap<>();

    /**
     * @describe 添加公共属性
     */
    public void putPub(String key, Object value) {
        pubCache.put(key, value);
    }

    /**
     * @describe 添加更新属性
     */
    public void putUpdated(String key, Object value) {
        updateCache.put(key, value);
    }

    /**
     * @describe 获取公共属性
     */
    public Map<String, Object> getPubCache() {
        return pubCache;
    }

    /**
     * @describe 获取更新属性
     */
    public Map<String, Object> getUpdateCache() {
        return updateCache;
    }
}
