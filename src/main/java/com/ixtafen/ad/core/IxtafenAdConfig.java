package com.ixtafen.ad.core;

/**
 * The ad config library's entry point. Its callers here need only the Callback type.
 */
public class IxtafenAdConfig {

    /**
     * Receives the results of a config fetch.
     */
    public interface Callback {
    }
}
