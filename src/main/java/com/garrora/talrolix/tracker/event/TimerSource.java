/*
 * Times an interval between start and end. start records start_time and asks SASystem to start a
 * timer under the event name. end records end_time and time_count and then commits. Builder caches
 * one instance per action, so start and end called from different places reach the same object.
 * The required order is build, start, end, then build again before the next start.
 */
package com.garrora.talrolix.tracker.event;

import android.text.TextUtils;

import com.garrora.talrolix.tracker.params.PubParams;
import com.garrora.talrolix.tracker.sensor.SASystem;

import java.util.HashMap;
import java.util.Map;

public class TimerSource extends Source {
    public static final String START = "start_time";
    public static final String END = "end_time";
    public static final String COUNT = "time_count";
    long startTime;
    long endTime;
    long duration;

    /**
     * Only Builder calls this constructor, and event(action) stores the action under event_id.
     */
    private TimerSource(SASystem system, PubParams params, String action) {
        super(system, params);
        event(action);
    }

    @Override
    public String getEventName() {
        // For example, action "lesson" gives "millis_lesson", and a null or empty action gives
        // "millis_PageMillis". Start and end both use this name, so the SDK timer pairs up.
        return "millis_" + (TextUtils.isEmpty(eventName) ? "PageMillis" : eventName);
    }

    /**
     * @describe 开始
     */
    public void start() {
        startTime = System.currentTimeMillis();
        data(START, startTime);
        system.trackMillisStart(this);
    }

    /**
     * @describe 结束
     */
    public void end() {
        endTime = System.currentTimeMillis();

        // For example, a start at 1000 and an end at 3500 give 2500 ms. Calling end without start
        // leaves startTime at 0, so duration equals endTime.
        duration = endTime - startTime;

        data(END, endTime);
        data(COUNT, duration);

        // commit() clears data but the event id and drops system, so the cached instance must go
        // through Builder.build before it is started again.
        commit();
    }

    /**
     * @describe 设置事件名
     * @param action 指定事件名
     */
    public TimerSource event(String action) {
        data(EVENT,action);
        eventName = action;
        return this;
    }

    /**
     * @describe 添加自定义参数
     */
    public TimerSource data(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * @describe 设置事件发送优先级
     */
    public TimerSource priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @describe 设置发送公共事件
     */
    public TimerSource fullPub(boolean enable) {
        fullPubEnabled = enable;
        return this;
    }

    public static class Builder {
        /**
         * Static, keyed by action and shared across the process. An entry stays until remove is
         * called.
         */
        static Map<String, TimerSource> sources = new HashMap<>();

        /**
         * For an action that is already cached, this returns the existing instance and ignores the
         * params argument. system is replaced only when commit has cleared it.
         */
        public static final TimerSource build(SASystem system, PubParams params, String action) {
            TimerSource source = find(action);
            if (source == null) {
                source = new TimerSource(system, params, action);
                sources.put(action, source);
            }

            if (source.system == null) {
                source.system = system;
            }
            return source;
        }

        public static final TimerSource find(String action) {
            return sources.get(action);
        }

        public static final Map<String, TimerSource> findAll() {
            return sources;
        }

        /**
         * The next build for this action then creates a fresh instance that uses the params passed
         * at that time.
         */
        public static final void remove(String action) {
            sources.remove(action);
        }
    }
}
