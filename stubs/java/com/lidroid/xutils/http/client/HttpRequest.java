/*
 * Stand-in for xUtils 2's request methods (the library is not served); see the README,
 * "Stand-ins".
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST here; xUtils also has PUT and DELETE.
     */
    public enum HttpMethod {
        GET, POST
    }
}
