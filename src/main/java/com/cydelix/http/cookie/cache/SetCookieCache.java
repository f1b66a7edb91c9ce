/*
 * In-memory cookie store keyed by scheme, domain, path and name; a cookie with the same key
 * replaces the stored one.
 */
package com.cydelix.http.cookie.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * In-memory cookies, one per (name, domain, path): a newer cookie replaces the older one.
 */
public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /**
     * The key is the scheme (https when secure, else http), "://", domain, path, "|" and name. The
     * persistor uses the same format, so removals match.
     */
    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            // Replacing an existing key keeps its original place in the LinkedHashMap's order.
            cookies.put(key(cookie), cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        // The iterator comes straight from the map's values view, so its remove deletes the cookie
        // from the map; PersistentCookieJar relies on this.
        return cookies.values().iterator();
    }
}
