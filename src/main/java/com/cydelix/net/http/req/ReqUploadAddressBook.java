package com.cydelix.net.http.req;

/**
 * Request body of IServerApi's call of the same name (no caller builds one).
 */
public class ReqUploadAddressBook {
}
