package com.cydelix.client.callbackBean;

/**
 * Customized data received from the conference: the key (e.g. 30 roll call, 40 hand raising)
 * and its value.
 */
public class CbCustomizedData {
    /**
     * Both fields are set once at creation, so an instance can be passed to several listeners.
     */
    private final long key;
    private final String data;

    public CbCustomizedData(long key, String data) {
        this.key = key;
        this.data = data;
    }

    public long getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
