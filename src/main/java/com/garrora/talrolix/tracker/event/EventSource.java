package com.garrora.talrolix.tracker.event;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garrora.talrolix.tracker.params.PubParams;
import com.garrora.talrolix.tracker.sensor.SASystem;

/**
 * Builder for one custom event. Each setter writes into the inherited data map and returns this,
 * so calls can be chained before commit().
 */
public class EventSource extends Source {
    public EventSource(SASystem system, PubParams params) {
        super(system, params);
    }

    /**
     * @describe 设置事件名
     * @param action 指定事件名
     */
    public EventSource event(String action) {
        // The action is stored both as the event_id property and as the name that getEventName
        // reports.
        data(EVENT,action);
        eventName = action;
        return this;
    }

    /**
     * @describe 添加自定义参数
     */
    public EventSource data(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * @describe 设置事件发送优先级
     */
    public EventSource priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @describe 设置发送公共事件
     */
    public EventSource fullPub(boolean enable) {
        fullPubEnabled = enable;
        return this;
    }

    /**
     * @describe 标签属性 - 归属于大的模块
     * @param feature 所属模块
     */
    public EventSource feature(String feature) {
        data("feature", feature);
        return this;
    }

    /**
     * @describe 所属产品
     * @param product 所属产品
     */
    public EventSource product(String product) {
        data("product", product);
        return this;
    }

    /**
     * @describe 上报View点击事件
     * @param view 被点击的View
     */
    public EventSource view(View view) {
        if (view != null) {
            Context context = view.getContext();
            int viewId = view.getId();
            // 没有 id 的 View 无法取得资源名
            if (viewId != View.NO_ID) {
                // getResourceName throws Resources.NotFoundException for an id with no resource
                // entry, such as one from View.generateViewId; such a view is sent without it.
                try {
                    data(PubParams.ELEMENT_ID, context.getResources().getResourceName(viewId));
                } catch (Resources.NotFoundException ignored) {
                }
            }
        }
        return this;
    }

    /**
     * @describe 上报页面
     * @param context 当前页面
     */
    public EventSource page(Context context) {
        if (context != null) {
            // Records the fully qualified class name. A null argument leaves screen_name unset
            // rather than clearing it.
            data(PubParams.SCREEN_NAME, context.getClass().getName());
        }
        return this;
    }

    /**
     * @describe 上报页面
     * @param activity 当前页面
     */
    public EventSource page(Activity activity) {
        // Same rule as page(Context); the overloads differ only in which object's class name is
        // recorded.
        if (activity != null) {
            data(PubParams.SCREEN_NAME, activity.getClass().getName());
        }
        return this;
    }

    /**
     * @describe 上报页面
     */
    public EventSource page(FragmentActivity activity) {
        if (activity != null) {
            data(PubParams.SCREEN_NAME, activity.getClass().getName());
        }
        return this;
    }

    /**
     * @describe 上报页面
     */
    public EventSource page(Fragment fragment) {
        // Records the fragment's own class, not that of its host activity.
        if (fragment != null) {
            data(PubParams.SCREEN_NAME, fragment.getClass().getName());
        }
        return this;
    }


    @Override
    public String getEventName() {
        // Falls back to "Event" when no name was set or it was set to an empty string.
        return TextUtils.isEmpty(eventName) ? "Event" : eventName;
    }
}
