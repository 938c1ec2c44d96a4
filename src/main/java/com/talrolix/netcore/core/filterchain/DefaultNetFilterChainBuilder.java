package com.talrolix.netcore.core.filterchain;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connector's filter list. Each new session gets a copy of it, so filters added later reach
 * only sessions created afterwards.
 */
public class DefaultNetFilterChainBuilder implements NetFilterChainBuilder {
    private final List<Map.Entry<String, NetFilter>> mFilters = new CopyOnWriteArrayList<>();

    public void addFirst(String name, NetFilter filter) {
        mFilters.add(0, new AbstractMap.SimpleImmutableEntry<>(name, filter));
    }

    @Override
    public void buildFilterChain(NetFilterChain chain) throws Exception {
        for (Map.Entry<String, NetFilter> entry : mFilters) {
            chain.addLast(entry.getKey(), entry.getValue());
        }
    }
}
