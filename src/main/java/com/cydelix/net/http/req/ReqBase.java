package com.cydelix.net.http.req;

/**
 * Base of the net/http request bodies.
 */
public class ReqBase {
}
