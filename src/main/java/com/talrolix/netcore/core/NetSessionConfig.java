package com.talrolix.netcore.core;

/**
 * Configuration a connector hands to its sessions; each transport has its own subtype.
 */
public interface NetSessionConfig {
}
