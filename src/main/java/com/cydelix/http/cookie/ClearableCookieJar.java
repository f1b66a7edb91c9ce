/*
 * OkHttp CookieJar that can also discard all of its cookies at once.
 */
package com.cydelix.http.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /**
     * clear all cookie
     */
    void clear();

}
