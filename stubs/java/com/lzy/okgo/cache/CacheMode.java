package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 3's CacheMode. The project sets NO_CACHE, so requests always go to the network
 * and nothing is cached.
 */
public enum CacheMode {
    NO_CACHE
}
