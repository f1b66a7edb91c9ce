/*
 * Collects business parameters in insertion order and turns them into an xUtils form body. When
 * secret is set, it adds an MD5 sign over the same values.
 */
package com.welvoza.smarteducation.http;

import com.lidroid.xutils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：业务参数作为表单字段提交（JSONArray 以 JSON 文本提交，null 为空串）。
 * setSecret(true) 时另加 sign = MD5(key1=value1&key2=value2...)，按添加顺序。
 */
public class ParamUtils {
    /**
     * A LinkedHashMap keeps insertion order, which fixes the sign source. Re-adding a key replaces
     * its value but keeps the key's first position.
     */
    private final Map<String, Object> bizParams = new LinkedHashMap<String, Object>();
    private boolean secret;

    public void addBizParam(String key, Object value) {
        bizParams.put(key, value);
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public RequestParams getRequestParams() {
        RequestParams params = getBaseRequestParams();
        StringBuilder signSrc = new StringBuilder();
        for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
            // null becomes "" in both the body and the sign, so addBizParam("k", null) contributes
            // "k=".
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            params.addBodyParameter(entry.getKey(), value);
            if (signSrc.length() > 0) signSrc.append('&');
            // Example: user_id=7 added before page=1 gives "user_id=7&page=1". Values are signed
            // raw, not URL-encoded, and sign itself is not part of the source.
            signSrc.append(entry.getKey()).append('=').append(value);
        }
        if (secret) {
            params.addBodyParameter("sign", MD5.encrypt(signSrc.toString()));
        }
        return params;
    }

    /** 每个请求共有的参数 */
    public static RequestParams getBaseRequestParams() {
        return new RequestParams("UTF-8");
    }
}
