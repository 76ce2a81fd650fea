// Stand-in for OkGo 2.x (com.lzy.okgo.cookie.store.PersistentCookieStore): the app only declares a field of this type.
package com.lzy.okgo.cookie.store;

public class PersistentCookieStore {
}
