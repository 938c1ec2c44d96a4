/*
 * Loads a JSON route table on a background thread, keeps its text, and answers lookups by matching
 * a URI's scheme, host and path against the table's top-level keys. Accepted schemes come from the
 * table's schemes array, with http and https added, and feed the default scheme check in isLegal.
 * A lookup made before the load finishes finds no table and gets an empty ACTIVITY request.
 */
package com.garrora.talrolix.drouter.config;

import android.net.Uri;
import android.text.TextUtils;

import com.garrora.talrolix.drouter.DRouter;
import com.garrora.talrolix.drouter.model.RouterType;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.drouter.utils.CollectionUtils;
import com.garrora.talrolix.drouter.utils.ReadOptionFileUtils;
import com.garrora.talrolix.drouter.verification.IRouterURIHandler;
import com.garrora.talrolix.drouter.verification.UriLegalVerify;
import com.garrora.talrolix.drouter.verification.UriSchemeVerify;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由配置 单例
 */
public class RouterConfig {

    private static volatile RouterConfig config;
    /**
     * Written by the loader thread and reparsed on every lookup; volatile makes the new text
     * visible to callers on other threads.
     */
    private volatile String optionContent;
    /**
     * Single worker thread, so repeated loadConfig calls run one after another in the order they
     * were submitted.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private List<String> schemes;
    private List<IRouterURIHandler> handlers;

    private static final String OPTION_FILE_NAME = "DRouterRegisterFile.json";

    private RouterConfig() {
        schemes = new ArrayList<>();
    }

    public static RouterConfig getInstance() {
        if (config == null) {
            synchronized (RouterConfig.class) {
                if (config == null) {
                    config = new RouterConfig();
                }
            }
        }
        return config;
    }

    /**
     * A null or empty list is replaced by a new list holding http and https. Otherwise http and
     * https are added to the caller's own list when absent, so ["app"] becomes ["app", "http",
     * "https"] before being appended. Duplicates across calls are kept.
     */
    public RouterConfig addSchemes(List<String> schemes) {
        if (CollectionUtils.isEmpty(schemes)) {
            //scheme：模块筛选器，自定义开发者合法协议
            schemes = new ArrayList<>();
            schemes.add("http");
            schemes.add("https");
        } else {
            if (!schemes.contains("http")) {
                schemes.add("http");
            }
            if (!schemes.contains("https")) {
                schemes.add("https");
            }
        }
        this.schemes.addAll(schemes);
        return this;
    }

    public UriRequest getDestination(String uri) {
        return getUriRequest(uri);
    }

    /**
     * Once this list is non-empty, isLegal no longer installs its default checks.
     */
    public void addHandlers(List<IRouterURIHandler> handlers){
        if (this.handlers == null) {
            this.handlers = new ArrayList<>();
        }
        this.handlers.addAll(handlers);
    }

    /**
     * Any exception from reading or parsing is printed and swallowed, so the caller never learns
     * of it.
     */
    public void loadConfig(String filePath){
        executor.execute(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(filePath)) {
                    try {
                        //意外时使用默认路由表
                        InputStream data = DRouter.getInstance().getApp().getAssets().open(OPTION_FILE_NAME);
                        //解析对应结构
                        optionContent = ReadOptionFileUtils.getSchemeContent(data);
                        parseSchemes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        //解析对应结构
                        optionContent = ReadOptionFileUtils.getSchemeContent(filePath);
                        parseSchemes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Only the first top-level key named schemes is used. Each element is cast to String, so a
     * non-string entry throws ClassCastException, which the loader catches. With no schemes key,
     * nothing is added, not even http and https.
     */
    private void parseSchemes() throws JSONException {
        if (!TextUtils.isEmpty(optionContent)) {

            List<String> schemesList = new ArrayList<>();
            JSONObject optionObj = new JSONObject(optionContent);
            Iterator keys = optionObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key.equals(Constant.SCHEMES)) {
                    JSONArray jsonArray = optionObj.optJSONArray(key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        schemesList.add((String) jsonArray.get(i));
                    }
                    addSchemes(schemesList);
                    break;
                }


            }
        }
    }

    public UriRequest getUriRequest(String uri) {
        Uri uriObj = Uri.parse(uri);

        String host = uriObj.getHost();
        String path = uriObj.getPath();
        String baseUri = uriObj.getScheme() + "://" + host + path;

        //通过baseUri, 查询object
        if (!TextUtils.isEmpty(optionContent)) {

            try {
                JSONObject optionObj = new JSONObject(optionContent);
                Iterator keys = optionObj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (key.equals(baseUri)) {
                        JSONObject jsonObject = optionObj.optJSONObject(key);
                        String pageId = jsonObject.optString(Constant.PAGE_ID);
                        String type = jsonObject.optString(Constant.ROUTER_TYPE);


                        // Any type other than fragment becomes ACTIVITY, including a missing one,
                        // for which optString gives an empty string.
                        RouterType routerType = RouterType.ACTIVITY;
                        if (type.equals(Constant.ROUTER_TYPE_FRAGMENT)) {
                            routerType = RouterType.FRAGMENT;
                        } else if (type.equals(Constant.ROUTER_TYPE_ACTIVITY)) {
                            routerType = RouterType.ACTIVITY;
                        }

                        UriRequest uriRequest = new UriRequest(uri, pageId, routerType);

                        String fragmentName = jsonObject.optString(Constant.ROUTER_FRAGMENT_NAME);
                        if (!TextUtils.isEmpty(fragmentName)) {
                            uriRequest.setStringValue(Constant.ROUTER_FRAGMENT_NAME, fragmentName);
                        }

                        return uriRequest;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //配置文件读取异常 或者 不包含schemes 揪查不到pageID


        return new UriRequest("", "", RouterType.ACTIVITY);
    }

    /**
     * Every handler must accept the uri, in list order, and the first rejection ends the loop with
     * false.
     */
    public boolean isLegal(String uri){

        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        // Defaults are installed lazily on the first check when no handlers exist: the general
        // check runs first, then a scheme check given this config's schemes list.
        if (CollectionUtils.isEmpty(handlers)) {
            //添加默认校验规则
            handlers = new ArrayList<>();

            IRouterURIHandler uriLegalVerify = new UriLegalVerify();
            IRouterURIHandler uriSchemeVerify = new UriSchemeVerify(schemes);

            handlers.add(uriLegalVerify);
            handlers.add(uriSchemeVerify);
        }

        for (IRouterURIHandler handler : handlers) {
            if (!handler.handle(uri)) {
                return false;
            }
        }

        return true;

    }


}
