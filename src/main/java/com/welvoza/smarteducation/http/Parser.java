/*
 * Reads raw response text with Gson. Each public method re-parses the text through parse(), which
 * turns null, unparsable or non-object text into null. data() then picks the data member and as()
 * maps it to the requested class, so toDataEntity, toListEntity and toRespEntity share one
 * conversion rule.
 */
package com.welvoza.smarteducation.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器的统一返回格式 {code, msg, data}：code 为 0 表示成功，data 按调用方给的类型解析。
 * 不是 JSON 对象的返回视为失败。
 */
public class Parser {
    private static final Gson GSON = new Gson();

    public static boolean isSuccess(ResponseInfo<String> responseInfo) {
        return isSuccess(responseInfo.result);
    }

    public static boolean isSuccess(String json) {
        JsonObject root = parse(json);
        // A string code such as "0" also counts, because getAsInt parses numeric text in a
        // primitive. A missing or JSON-null code means failure.
        return root != null && root.has("code") && !root.get("code").isJsonNull()
                && root.get("code").getAsInt() == 0;
    }

    public static String getMsg(String json) {
        JsonObject root = parse(json);
        // Yields "" rather than null when the text is not an object or msg is absent or null.
        if (root == null || !root.has("msg") || root.get("msg").isJsonNull()) {
            return "";
        }
        return root.get("msg").getAsString();
    }

    public static <T> T toDataEntity(ResponseInfo<String> responseInfo, Class<T> clazz) {
        return toDataEntity(responseInfo.result, clazz);
    }

    public static <T> T toDataEntity(String json, Class<T> clazz) {
        return as(data(json), clazz);
    }

    public static <T> List<T> toListEntity(ResponseInfo<String> responseInfo, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        JsonElement data = data(responseInfo.result);
        // Never returns null: missing, null or non-array data gives an empty list. A null element
        // inside the array becomes a null entry.
        if (data != null && data.isJsonArray()) {
            for (JsonElement item : data.getAsJsonArray()) {
                list.add(as(item, clazz));
            }
        }
        return list;
    }

    public static <T> RespEntity<T> toRespEntity(ResponseInfo<String> responseInfo, Class<T> clazz) {
        RespEntity<T> entity = new RespEntity<T>();
        JsonObject root = parse(responseInfo.result);
        // A missing code becomes -1, distinct from the success value 0. For example, {"msg":"x"}
        // gives code -1, msg "x" and data null.
        entity.setCode(root != null && root.has("code") && !root.get("code").isJsonNull()
                ? root.get("code").getAsInt() : -1);
        entity.setMsg(getMsg(responseInfo.result));
        entity.setData(as(data(responseInfo.result), clazz));
        return entity;
    }

    private static JsonObject parse(String json) {
        try {
            // null input is parsed as empty text. Gson's syntax errors are RuntimeExceptions, so
            // bad text ends here as null.
            JsonElement root = JsonParser.parseString(json == null ? "" : json);
            return root.isJsonObject() ? root.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement data(String json) {
        JsonObject root = parse(json);
        // get returns null when data is absent, while an explicit JSON null comes back as
        // JsonNull; as() treats both as null.
        return root == null ? null : root.get("data");
    }

    /** data 为对象或数组而要的是 String 时，给出它的 JSON 文本 */
    @SuppressWarnings("unchecked")
    private static <T> T as(JsonElement data, Class<T> clazz) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For example, data {"a":1} requested as String returns the text {"a":1}, where Gson would
        // reject an object. Primitive data still goes through Gson as usual.
        if (clazz == String.class && !data.isJsonPrimitive()) {
            return (T) data.toString();
        }
        return GSON.fromJson(data, clazz);
    }
}
