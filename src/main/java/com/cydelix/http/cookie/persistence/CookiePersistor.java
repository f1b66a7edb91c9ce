/*
 * Storage contract for cookies: load every stored cookie, save or remove a batch, or wipe
 * everything.
 */
package com.cydelix.http.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();

}
