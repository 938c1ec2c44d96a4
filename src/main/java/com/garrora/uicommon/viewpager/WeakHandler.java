/*
 * Posts work to the main thread but holds each runnable only weakly. The queue holds a wrapper,
 * and the map links each runnable to its wrapper so removeCallbacks can find it. Callers must keep
 * their own reference, or the task may be dropped unrun.
 */
package com.garrora.uicommon.viewpager;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 主线程 Handler，只弱引用投递的 Runnable，持有者被回收后任务不再执行
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> wrappers = new WeakHashMap<>();

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        final WeakReference<Runnable> ref = new WeakReference<>(runnable);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                Runnable target = ref.get();
                if (target != null) {
                    // Unlinked before running, so a later removeCallbacks finds nothing. Posting
                    // one runnable twice leaves only the later wrapper cancellable.
                    wrappers.remove(target);
                    target.run();
                }
            }
        };
        wrappers.put(runnable, wrapper);
        return handler.postDelayed(wrapper, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        Runnable wrapper = wrappers.remove(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }
}
