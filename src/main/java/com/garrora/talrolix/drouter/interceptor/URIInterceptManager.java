/*
 * Runs a route request: checks its URI with RouterConfig, passes activity routes through the
 * interceptors registered for that URI, then builds an Intent and starts the activity, while
 * fragment routes are created by reflection and returned. Interceptor lists live in one
 * process-wide instance keyed by the request's original URI, so an interceptor added through one
 * request applies to every later request with the same URI. Success, jump failures and intercept
 * failures go through runInMainThread, so they reach IRouterCallBack on the main thread.
 */
package com.garrora.talrolix.drouter.interceptor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.garrora.talrolix.drouter.DRouter;
import com.garrora.talrolix.drouter.callback.IRouterCallBack;
import com.garrora.talrolix.drouter.config.RouterConfig;
import com.garrora.talrolix.drouter.exception.DRouterError;
import com.garrora.talrolix.drouter.exception.HandlerException;
import com.garrora.talrolix.drouter.model.RouterContext;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.drouter.utils.CollectionUtils;

import java.util.HashMap;

public class URIInterceptManager {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile URIInterceptManager manager;

    /**
     * Maps an original URI string to its interceptor list, created on the first addIntercept for
     * that URI.
     */
    private HashMap<String, InterceptLinkList<AbstractIntercept, UriRequest, IInterceptCallBack>> interceptsMap = new HashMap<>();

    private URIInterceptManager() {
    }

    public static URIInterceptManager getInstance() {
        if (manager == null) {
            synchronized (URIInterceptManager.class) {
                if (manager == null) {
                    manager = new URIInterceptManager();
                }
            }
        }
        return manager;
    }

    public void addIntercept(UriRequest request, AbstractIntercept intercept) {
        String source = request.getOriginalUri();
        InterceptLinkList<AbstractIntercept, UriRequest, IInterceptCallBack> list = interceptsMap.get(source);
        if (list == null) {
            list = new InterceptLinkList<>();
            interceptsMap.put(source, list);
        }
        list.add(intercept);
    }

    /**
     * 获取拦截器列表
     *
     * @param source
     * @return
     */
    private InterceptLinkList<AbstractIntercept, UriRequest, IInterceptCallBack> getIntercepts(String source) {
        return interceptsMap.get(source);
    }

    /**
     * Returns the new fragment for a FRAGMENT route and null otherwise; an illegal URI fails on
     * the calling thread, and callBack may be null.
     */
    public Object startIntercept(final Context context, final UriRequest request, final IRouterCallBack callBack) {

        String source = request.getOriginalUri();
        //验证 scheme 是否合法
        if (!RouterConfig.getInstance().isLegal(source)) {
            if (null != callBack) {
                callBack.fail(request, DRouterError.DRouterErrorLegalVerify);
            }
            return null;
        }

        // An UNKNOWN type matches no case and returns null without calling back.
        switch (request.getType()) {
            case ACTIVITY:
                InterceptLinkList<AbstractIntercept, UriRequest, IInterceptCallBack> intercepts = getIntercepts(source);
                //无拦截直接执行
                if (CollectionUtils.isEmpty(intercepts)) {
                    // With no list or an empty one the intent is built on the calling thread;
                    // otherwise onContinue builds it on the interceptor worker thread.
                    execute(context, request, callBack);
                } else {//拦截器列表不为空
                    intercepts.handle(request, new IInterceptCallBack() {
                        @Override
                        public void onContinue(UriRequest request) {
                            execute(context, request, callBack);
                        }

                        @Override
                        public void onStop(final UriRequest request) {
                            // onStop arrives on the interceptor worker thread, so the failure is
                            // posted to the main thread.
                            runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callBack) {
                                        callBack.fail(request, DRouterError.DRouterErrorIntercept);
                                    }
                                }
                            });

                        }
                    });
                }
                break;
            case FRAGMENT:
                return startFragment(request);
        }
        return null;
    }


    /**
     *  获取Fragment
     * @param request
     * @return
     */
    private Object startFragment(UriRequest request) {
        try {
            // The destination must name a class with a public no-argument constructor; any
            // exception here, including a missing class, yields null.
            Class destination = Class.forName(request.getRouterContext().getDestination());
            Object instance = destination.getConstructor().newInstance();

            // Platform and androidx fragments both receive the bundle, an empty one when none was
            // set; any other object is returned without arguments.
            if (instance instanceof Fragment) {
                ((Fragment) instance).setArguments(request.getRouterContext().getBundle());
            } else if (instance instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) instance).setArguments(request.getRouterContext().getBundle());
            }

            return instance;
        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * -1 means unset, matching the defaults in RouterContext for the animations and flags.
     */
    private static final int NO_ENTER_ANIMATION = -1;
    private static final int NO_EXIT_ANIMATION = -1;

    private static final int NO_INTENT_FLAG = -1;

    private void execute(final Context context, final UriRequest request, final IRouterCallBack callBack) {
        try {

            RouterContext routerContext = request.getRouterContext();

            String destination = routerContext.getDestination();

            final Intent intent = new Intent();

            // With a destination, the intent is explicit and carries the caller's data. Without one,
            // the original URI becomes the data of an implicit intent.
            if (!TextUtils.isEmpty(destination)) {

                Class destinationClass = Class.forName(destination);

                intent.setClass(context, destinationClass);
                intent.setData(routerContext.getData());
            } else {
                // parse destination from intent uri   parse intent
                Uri uri = Uri.parse(request.getOriginalUri());
                intent.setData(uri);
            }

            // bundle
            intent.putExtras(routerContext.getBundle());

            // flag
            int flags = routerContext.getFlags();

            // Explicit flags replace all intent flags, and NEW_TASK is then not added for a
            // non-activity context. With no flags, a non-activity context such as the application
            // gets NEW_TASK, which Android requires to start an activity from outside an activity.
            if (NO_INTENT_FLAG != flags) {
                intent.setFlags(flags);
            } else if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // action
            String action = routerContext.getAction();
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            // An exception thrown inside startActivity, such as the debug HandlerException, is
            // only printed and the callback hears nothing.
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        startActivity(context, intent, request, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (ClassNotFoundException e) {
            // An unknown destination class is reported as a failed jump.
            e.printStackTrace();
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != callBack) {
                        callBack.fail(request, DRouterError.DRouterErrorJump);
                    }
                }
            });
        }
    }


    /**
     * Starts the activity, applies the transition and reports success. A requestCode of 0 or more
     * asks for a result, which needs an Activity context; with any other context nothing is
     * started and the jump fails, or in debug mode a HandlerException is thrown instead.
     */
    private void startActivity(Context context, Intent intent, UriRequest request, IRouterCallBack callBack) {
        RouterContext routerContext = request.getRouterContext();

        int requestCode = routerContext.getRequestCode();

        if (requestCode >= 0) {  // need result
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
            } else {
                if (DRouter.getInstance().isDebugEnable()) {
                    throw new HandlerException("context must be activity to support startActivityForResult");
                }
                // Nothing was started, so the caller learns of a failed jump.
                if (null != callBack) {
                    callBack.fail(request, DRouterError.DRouterErrorJump);
                }
                return;
            }
        } else {
            // The extras are already in the intent; the third argument is for activity options.
            ActivityCompat.startActivity(context, intent, null);
        }

        // The transition is applied only when both animations are set and the context is an
        // Activity, since only an Activity can override it.
        if (NO_ENTER_ANIMATION != routerContext.getEnterAnimation() && NO_EXIT_ANIMATION != routerContext.getExitAnimation() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(routerContext.getEnterAnimation(), routerContext.getExitAnimation());
        }

        //执行回调
        if (null != callBack) {
            // success is reported once the start call returns without throwing.
            callBack.success(request);
        }

    }

    /**
     * Starts from the application context with no callback, so an activity route without flags
     * gets NEW_TASK.
     */
    public Object startIntercept(UriRequest request) {
        return startIntercept(DRouter.getInstance().getApp(), request);
    }

    public Object startIntercept(UriRequest request, IRouterCallBack callBack) {
        // Without a context an activity route starts from the application, in a new task.
        return startIntercept(DRouter.getInstance().getApp(), request, callBack);
    }

    public Object startIntercept(Context context, UriRequest request) {
        return startIntercept(context, request, null);
    }

    /**
     * Posts to the main looper from any other thread; on the main thread the runnable runs at
     * once, before this method returns.
     */
    private void runInMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
