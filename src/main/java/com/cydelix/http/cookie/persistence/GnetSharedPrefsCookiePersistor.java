/*
 * Stores persistent cookies in a private SharedPreferences file with one entry per cookie. Each
 * entry's value holds the URL the cookie belongs to, a newline, and the Set-Cookie text. loadAll
 * parses those values back into cookies, and saveAll, removeAll and clear write their changes
 * asynchronously.
 */
package com.cydelix.http.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Persistent cookies kept in SharedPreferences, one entry per cookie: the key names the cookie,
 * the value is its Set-Cookie header and the URL it came for.
 */
public class GnetSharedPrefsCookiePersistor implements CookiePersistor {

    private static final String PREFS_NAME = "gnet_cookie_prefs";
    private final SharedPreferences prefs;

    public GnetSharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Same key format as SetCookieCache, so removeAll deletes exactly the entries that saveAll
     * wrote.
     */
    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Entries that do not contain a newline cannot be split into URL and cookie text and
            // are skipped.
            String value = String.valueOf(entry.getValue());
            int split = value.indexOf('\n');
            if (split < 0) {
                continue;
            }
            // HttpUrl.parse returns null for a malformed URL, and Cookie.parse returns null for
            // text it rejects; both cases are dropped quietly.
            HttpUrl url = HttpUrl.parse(value.substring(0, split));
            Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(split + 1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            // The URL is rebuilt from scheme, domain and path so that Cookie.parse accepts the
            // cookie's domain and path on reload.
            String url = (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path();
            // Cookie.toString gives the Set-Cookie header form, including attributes such as
            // expiry, which loadAll parses back.
            editor.putString(key(cookie), url + "\n" + cookie.toString());
        }
        // apply writes in the background; the in-memory preferences change right away.
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
