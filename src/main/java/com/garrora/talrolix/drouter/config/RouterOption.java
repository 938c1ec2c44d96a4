/*
 * Holds custom router settings, namely accepted schemes, a string-to-string route map, URI
 * handlers and a file path. They are collected through the chainable nested Builder and read back
 * through the getters.
 */
package com.garrora.talrolix.drouter.config;

import com.garrora.talrolix.drouter.verification.IRouterURIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义配置 option
 */
public class RouterOption {

    private List<String> schemes;
    private HashMap<String, String> routerMap;
    private List<IRouterURIHandler> handlers;
    private String filePath;

    /**
     * Private, so instances come only from Builder.build; the given collections are stored without
     * copying.
     */
    private RouterOption(List<String> schemes, HashMap<String, String> routerMap, List<IRouterURIHandler> handlers, String filePath) {
        this.schemes = schemes;
        this.routerMap = routerMap;
        this.handlers = handlers;
        this.filePath = filePath;
    }

    public List<String> getSchemes() {
        return schemes;
    }
    
    public String getFilePath() {
        return filePath;
    }

    public HashMap<String, String> getRouterMap() {
        return routerMap;
    }

    public List<IRouterURIHandler> getHandlers() {
        return handlers;
    }

    public static class Builder {
        private List<String> schemes;
        private HashMap<String, String> routerMap;
        private List<IRouterURIHandler> handlers;
        private String filePath;

        /**
         * Starts with empty collections and a null file path, so building with no setter calls
         * gives empty lists and map rather than nulls.
         */
        public Builder() {
            schemes = new ArrayList<>();
            routerMap = new HashMap<>();
            handlers = new ArrayList<>();
        }

        /**
         * Collection setters add to what is already held, so calling one twice merges both inputs;
         * a null argument makes addAll or putAll throw.
         */
        public Builder setSchemes(List<String> schemes) {
            this.schemes.addAll(schemes);
            return this;
        }

        public Builder setRouterMap(HashMap<String, String> routerMap) {
            this.routerMap.putAll(routerMap);
            return this;
        }

        public Builder setUriHandle(List<IRouterURIHandler> handles) {
            this.handlers.addAll(handles);
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * Hands over the builder's own collections, so later setter calls on this builder also
         * change options already built.
         */
        public RouterOption build() {
            return new RouterOption(schemes, routerMap, handlers,filePath);
        }
    }


}
