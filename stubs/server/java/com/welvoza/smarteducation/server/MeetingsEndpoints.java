/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** Meetings, phone conferences and file uploads. */
final class MeetingsEndpoints {
    private MeetingsEndpoints() {
    }

    static void register(StandInServer server) {
        // multipart {u, t, s, file}, s = MD5("UserID=u&PSW=<secret>&Timestamp=t&ID=oa_pic|oa_file");
        // the file is kept in "uploads" and served under uploads/
        server.on("upload/image", (req, store) -> upload(req, store, "oa_pic"));
        server.on("upload/file", (req, store) -> upload(req, store, "oa_file"));
        server.on("uploads/", (req, store) -> {
            JsonObject row = store.find("uploads", "path", req.path);
            if (row == null) return null;
            return Base64.getDecoder().decode(row.get("data").getAsString());
        });

        // POST {name, created_id, created_name, description, begin_time, end_time,
        // meet_user_list: [{user_id, user_name}], attachment_list: "" or [{attach_name, attach_suffix, attach_url}]}
        server.on("addmeeting", (req, store) -> {
            String name = req.param("name");
            if (name == null || name.trim().isEmpty()) return Reply.fail(1, "会议主题不能为空");
            if (store.find("users", "user_id", req.param("created_id")) == null) return Reply.fail(2, "发起人不存在");
            String begin = req.param("begin_time"), end = req.param("end_time");
            if (begin == null || end == null || begin.isEmpty() || begin.compareTo(end) >= 0) {
                return Reply.fail(3, "开始时间必须早于结束时间");
            }
            JsonArray users = array(req.param("meet_user_list"));
            if (users == null || users.size() == 0) return Reply.fail(4, "请选择参会人");
            for (JsonElement u : users) {
                if (store.find("users", "user_id", u.getAsJsonObject().get("user_id").getAsString()) == null) {
                    return Reply.fail(5, "参会人不存在");
                }
            }
            String attachText = req.param("attachment_list");
            JsonArray attachments = attachText == null || attachText.isEmpty() ? new JsonArray() : array(attachText);
            if (attachments == null) return Reply.fail(6, "附件格式错误");
            JsonObject meeting = new JsonObject();
            meeting.addProperty("meeting_id", String.valueOf(3001 + store.table("meetings").size()));
            meeting.addProperty("name", name);
            meeting.addProperty("created_id", req.param("created_id"));
            meeting.addProperty("created_name", req.param("created_name"));
            meeting.addProperty("description", req.param("description"));
            meeting.addProperty("begin_time", begin);
            meeting.addProperty("end_time", end);
            meeting.add("meet_user_list", users);
            meeting.add("attachment_list", attachments);
            store.table("meetings").add(meeting);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("meeting_id", meeting.get("meeting_id").getAsString());
            return Reply.ok(data);
        });

        // GET ?user_id=&type=0|1&mobile_phone=: 0 opens a phone conference for the user, 1 ends the open one
        server.on("phone_meeting", (req, store) -> {
            JsonObject user = store.find("users", "user_id", req.param("user_id"));
            if (user == null) return Reply.fail(1, "用户不存在");
            if (!user.get("mobile_phone").getAsString().equals(req.param("mobile_phone"))) {
                return Reply.fail(2, "手机号与账户不符");
            }
            JsonObject open = null;
            for (JsonObject row : store.table("phone_meetings")) {
                if (row.get("user_id").getAsString().equals(req.param("user_id")) && row.get("end_time").isJsonNull()) {
                    open = row;
                }
            }
            String type = req.param("type");
            if ("0".equals(type)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", req.param("user_id"));
                row.addProperty("mobile_phone", req.param("mobile_phone"));
                row.addProperty("begin_time", System.currentTimeMillis());
                row.add("end_time", JsonNull.INSTANCE);
                store.table("phone_meetings").add(row);
            } else if ("1".equals(type)) {
                if (open == null) return Reply.fail(3, "没有进行中的电话会议");
                open.addProperty("end_time", System.currentTimeMillis());
            } else {
                return Reply.fail(4, "参数错误");
            }
            return Reply.ok(null);
        });
    }

    private static Object upload(Request req, Store store, String id) {
        Map<String, Object> reply = new LinkedHashMap<>();
        JsonObject uploader = store.find("uploaders", "u", req.param("u"));
        Request.Upload file = req.file("file");
        if (uploader == null || req.param("t") == null || !md5("UserID=" + req.param("u") + "&PSW="
                + uploader.get("psw").getAsString() + "&Timestamp=" + req.param("t") + "&ID=" + id).equals(req.param("s"))) {
            reply.put("state", 0);
            reply.put("msg", "签名错误");
        } else if (file == null || file.bytes.length == 0) {
            reply.put("state", 0);
            reply.put("msg", "没有文件");
        } else {
            String name = file.filename;
            String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
            String path = "uploads/" + (1 + store.table("uploads").size()) + (ext.isEmpty() ? "" : "." + ext);
            JsonObject row = new JsonObject();
            row.addProperty("path", path);
            row.addProperty("name", name);
            row.addProperty("ext", ext);
            row.addProperty("data", Base64.getEncoder().encodeToString(file.bytes));
            store.table("uploads").add(row);
            reply.put("state", 1);
            reply.put("url", req.baseUrl + path);
            reply.put("msg", "上传成功");
            reply.put("name", name);
            reply.put("ext", ext);
        }
        return reply;
    }

    private static JsonArray array(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
