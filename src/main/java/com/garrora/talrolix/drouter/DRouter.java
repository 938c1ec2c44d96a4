/*
 * Process-wide entry point for routing that holds the Application and a debug flag and hands
 * configuration and lookups to the RouterConfig singleton. init must run before any route lookup,
 * because loading the default table from assets reads the Application back through
 * getInstance().getApp().
 */
package com.garrora.talrolix.drouter;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrora.talrolix.drouter.config.RouterConfig;
import com.garrora.talrolix.drouter.exception.HandlerException;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.drouter.verification.IRouterURIHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DRouter {

    /**
     * Empty until the first getInstance call stores the single instance.
     */
    private static final AtomicReference<DRouter> INSTANCE = new AtomicReference<>();

    private Application app;
    private boolean debugEnable;

    private DRouter() {

    }

    /**
     * Lock-free lazy creation: each caller that finds no instance builds one, but only the
     * compareAndSet winner stores it. A losing caller loops, reads the stored instance and returns
     * that, dropping its own.
     */
    public static DRouter getInstance() {
        for (; ; ) {
            DRouter instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new DRouter();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * The Application is stored before loading starts, because an empty or null directory makes
     * the background load read the bundled asset through getApp(). Loading is asynchronous, so
     * this returns before the table is parsed.
     */
    public void init(Application app, String directory) {
        this.app = app;

        RouterConfig.getInstance().loadConfig(directory);
    }

    public void addUriHandle(List<IRouterURIHandler> handlers) {
        RouterConfig.getInstance().addHandlers(handlers);
    }

    public DRouter debug(boolean enable) {
        debugEnable = enable;
        return this;
    }

    public Application getApp() {
        return app;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public UriRequest route(@NonNull String uri) {
        // Empty input throws only when debug is on; otherwise it still goes on to the lookup.
        if (TextUtils.isEmpty(uri) && isDebugEnable()) {
            throw new HandlerException("Parameter invalid!");
        }
        return RouterConfig.getInstance().getDestination(uri);
    }
}
