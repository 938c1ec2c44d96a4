package com.talrolix.netcore.core.filterchain;

/**
 * Fills a new session's chain.
 */
public interface NetFilterChainBuilder {

    void buildFilterChain(NetFilterChain chain) throws Exception;
}
