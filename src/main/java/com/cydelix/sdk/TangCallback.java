package com.cydelix.sdk;

/**
 * Result callback of the SDK's public calls.
 */
public interface TangCallback<T> {

    /**
     * T is the result type inside the BaseResp passed here.
     */
    void onCallback(BaseResp<T> baseResp);
}
