// Stand-in for OkGo 2.x (com.lzy.okgo.cache.CacheMode): the app only asks for NO_CACHE, and the stand-in never caches.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
