/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

/**
 * One endpoint of the stand-in server. The answer is written as JSON (Gson), or as-is when it
 * is a byte[]; Reply.ok/fail build the {code, msg, data} envelope. null answers HTTP 404 (a file
 * the server does not hold).
 */
public interface Endpoint {
    Object answer(Request req, Store store) throws Exception;
}
