/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app frame's endpoints: start (upgrade and its download), login, the local cache's
 * organisations and contacts, verify codes and password changes. Verify codes "sent by SMS"
 * are the rows of the sms_codes table {mobile_phone, sms_type, code}.
 */
final class FrameEndpoints {
    /**
     * Shared by all requests; it draws the six-digit verify codes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private FrameEndpoints() {
    }

    /**
     * Registers each handler under its endpoint name. A handler answers a Reply, raw bytes, or
     * null for a missing file.
     */
    static void register(StandInServer server) {
        // POST {app_id, app_type, build_ver, channel_code}: success when a newer build exists
        server.on("upgrade", (req, store) -> {
            JsonObject app = null;
            // The loop does not stop at a match, so when several rows share app_id and app_type,
            // the last one wins.
            for (JsonObject row : store.table("apps")) {
                if (row.get("app_id").getAsString().equals(req.param("app_id"))
                        && row.get("app_type").getAsString().equals(req.param("app_type"))) {
                    app = row;
                }
            }
            if (app == null) return Reply.fail(2, "未知的应用");
            // The client gets an upgrade only when the stored build_ver is strictly greater. A
            // stored 12 against a client at 12 answers fail 1; against 11 it answers the package
            // data. intParam falls back to 0.
            if (app.get("build_ver").getAsInt() <= req.intParam("build_ver", 0)) return Reply.fail(1, "已是最新版本");
            Map<String, Object> data = new LinkedHashMap<>();
            // The row's url is relative; prefixing req.baseUrl makes a full link, and the same
            // relative url is what the files/ handler matches against.
            data.put("url", req.baseUrl + app.get("url").getAsString());
            data.put("ver", app.get("ver").getAsString());
            data.put("summary", app.get("summary").getAsString());
            data.put("upgrade_type", app.get("upgrade_type").getAsInt());
            return Reply.ok(data);
        });
        // GET files/...: the installation package an upgrade answer points to
        server.on("files/", (req, store) -> {
            // The requested path must equal some app row's url exactly; no match returns null,
            // which the server answers with 404.
            JsonObject app = store.find("apps", "url", req.path);
            if (app == null) return null;
            // The package body is only a short UTF-8 text naming the app id and version.
            return ("package " + app.get("app_id").getAsString() + " " + app.get("ver").getAsString())
                    .getBytes(StandardCharsets.UTF_8);
        });
        // POST {login_id, login_pwd}: the user's profile
        server.on("login", (req, store) -> {
            JsonObject u = store.find("users", "login_id", req.param("login_id"));
            if (u == null) return Reply.fail(1, "账号不存在");
            // The password is compared as plain text against login_pwd. An unknown account gets
            // code 1 and a wrong password code 2.
            if (!u.get("login_pwd").getAsString().equals(req.param("login_pwd"))) return Reply.fail(2, "密码错误");
            Map<String, Object> data = new LinkedHashMap<>();
            for (String f : new String[]{"user_id", "login_id", "true_name", "nick_name", "head_img", "mobile_phone",
                    "telephone", "email", "card_no", "sign_img"}) {
                data.put(f, u.get(f).getAsString());
            }
            // These four fields go out as numbers and the others as strings; each listed field
            // must exist in the row.
            for (String f : new String[]{"sex", "status", "user_type", "permissions"}) {
                data.put(f, u.get(f).getAsInt());
            }
            return Reply.ok(data);
        });
        // GET ?u_id=: the organisation tree
        server.on("getorganizesqlite", (req, store) -> {
            // The u_id only has to name an existing user; the whole organizations table is
            // returned unfiltered.
            if (store.find("users", "user_id", req.param("u_id")) == null) return Reply.fail(1, "用户不存在");
            return Reply.ok(store.table("organizations"));
        });
        // GET ?u_id=: the address book (every user)
        server.on("getcontactssqlite", (req, store) -> {
            if (store.find("users", "user_id", req.param("u_id")) == null) return Reply.fail(1, "用户不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject u : store.table("users")) {
                Map<String, Object> c = new LinkedHashMap<>();
                // Three fields are renamed for the client (user_id to id, true_name to name,
                // head_img to avatar), and the rest keep their row names.
                c.put("id", u.get("user_id").getAsString());
                c.put("name", u.get("true_name").getAsString());
                c.put("avatar", u.get("head_img").getAsString());
                for (String f : new String[]{"nick_name", "department", "email", "initial", "mobile_phone", "org_code",
                        "org_id", "org_name", "pinyin", "sign_text", "telephone", "sort"}) {
                    c.put(f, u.get(f).getAsString());
                }
                list.add(c);
            }
            return Reply.ok(list);
        });
        // POST {sms_type 11 recover | 13 change, mobile_phone, user_id (13)}: "sends" a code
        server.on("getverifycode", (req, store) -> {
            String type = req.param("sms_type");
            // The type is checked first, so an unknown type answers fail 3 even for an
            // unregistered phone.
            if (!"11".equals(type) && !"13".equals(type)) return Reply.fail(3, "未知的短信类型");
            JsonObject u = store.find("users", "mobile_phone", req.param("mobile_phone"));
            if (u == null) return Reply.fail(1, "该手机号未注册");
            // For a change (13) the phone must belong to the user_id sent, while a recovery (11)
            // needs only a registered phone.
            if ("13".equals(type) && !u.get("user_id").getAsString().equals(req.param("user_id"))) {
                return Reply.fail(2, "手机号与账号不符");
            }
            JsonObject row = new JsonObject();
            row.addProperty("mobile_phone", req.param("mobile_phone"));
            row.addProperty("sms_type", type);
            // nextInt(1000000) gives 0 to 999999 and %06d pads to six digits, so 4217 becomes
            // "004217".
            row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            // Older codes for the same phone and type stay in the table, so each remains usable
            // until it is consumed.
            store.table("sms_codes").add(row);
            return Reply.ok(null);
        });
        // POST {login_pwd, mobile_phone, sms_code, check_type, login_id (13)}: sets the password
        server.on("getchangepassword", (req, store) -> {
            JsonObject code = null;
            // A code counts only when phone, type and value all match, and the last matching row
            // is kept.
            for (JsonObject row : store.table("sms_codes")) {
                if (row.get("mobile_phone").getAsString().equals(req.param("mobile_phone"))
                        && row.get("sms_type").getAsString().equals(req.param("check_type"))
                        && row.get("code").getAsString().equals(req.param("sms_code"))) {
                    code = row;
                }
            }
            if (code == null) return Reply.fail(1, "验证码错误");
            JsonObject u = store.find("users", "mobile_phone", req.param("mobile_phone"));
            // For check_type 13 the login_id must also match the phone's user; otherwise the call
            // answers fail 2 and the code is left unused.
            if ("13".equals(req.param("check_type")) && !u.get("login_id").getAsString().equals(req.param("login_id"))) {
                return Reply.fail(2, "手机号与账号不符");
            }
            // The code is removed only after every check has passed, so each code sets a password
            // once.
            store.table("sms_codes").remove(code);
            u.addProperty("login_pwd", req.param("login_pwd"));
            return Reply.ok(null);
        });
    }
}
