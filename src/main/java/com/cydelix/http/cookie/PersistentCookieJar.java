/*
 * Cookie jar that keeps every cookie in memory and also writes persistent ones to storage. The
 * constructor fills the cache from storage first. Responses add cookies to both layers, and each
 * request prunes expired cookies from both before returning the ones that match the URL. All three
 * entry points are synchronized because they share the cache and the persistor.
 */
package com.cydelix.http.cookie;

import com.cydelix.http.cookie.cache.CookieCache;
import com.cydelix.http.cookie.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept in memory (CookieCache) and, for persistent cookies, on disk (CookiePersistor).
 * Expired cookies are dropped when a request asks for its cookies.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Loads stored cookies once at construction, so cookies saved in an earlier run are
        // available to the first request.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Session cookies go only to memory and are lost when the process ends.
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Removal goes through the cache's iterator, so expired cookies are deleted from memory
        // during the scan.
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Expired cookies are also deleted from storage, so loadAll does not bring them back.
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
