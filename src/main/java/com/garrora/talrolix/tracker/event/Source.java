/*
 * Base for trackable events. Subclasses fill the data map through chained setters, and commit
 * merges the shared public params, passes the event to SASystem.track and clears everything except
 * event_id. After a commit, system is null, so the source needs a new system before it can be
 * committed again.
 */
package com.garrora.talrolix.tracker.event;

import com.garrora.talrolix.tracker.params.PubParams;
import com.garrora.talrolix.tracker.sensor.SASystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Source {
    public static final String EVENT = "event_id";
    String eventName;
    /**
     * 事件属性
     */
    Map<String, Object> data = new HashMap<>();

    SASystem system;
    PubParams params;
    boolean fullPubEnabled = true;
    /**
     * 消息发送级别 {@link Priority}
     */
    int priority = Priority.LOW;

    protected Source(SASystem system, PubParams params) {
        this.system = system;
        this.params = params;
    }

    public Source dataAll(Map<String, Object> map) {
        data.putAll(map);
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws JSONException for a non-finite number, and that exception abandons
        // the whole conversion.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }

    /**
     * 提交
     */
    public void commit() {
        if (isFullPub()) {
            // putAll overwrites existing keys, so a public param such as screen_name replaces the
            // event's own value for that key.
            dataAll(params.getPubCache());
        }
        system.track(this);
        // A second commit throws NullPointerException unless system is set again, as
        // TimerSource.Builder.build does. The event id stays for that commit.
        system = null;
        // Removing keys through keySet changes the map itself, leaving only the event_id entry.
        data.keySet().retainAll(Collections.singleton(EVENT));
    }

    public abstract String getEventName();

    /**
     * @describe 公共属性是否要上传
     */
    public boolean isFullPub() {
        return fullPubEnabled;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @Description: 优先级，级别低会被缓存
     */
    public class Priority {
        //立即执行
        public static final int HIGHT = 0;
        //缓存后执行
        public static final int LOW = 1;
    }

}
