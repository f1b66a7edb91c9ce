/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Notices, the seed's "notices" table: {notice_id, title, content, u_id, u_name (the publisher),
 * created_time, is_confirm (1: receivers confirm receipt), attachment_list [{attach_name, attach_url
 * (relative to the server), attach_type, attach_suffix}], notice_receiver_list [{receiver_id,
 * receiver_name, confirm_status}]}.
 */
final class NoticesEndpoints {
    private NoticesEndpoints() {
    }

    static void register(StandInServer server) {
        // GET ?page&page_size&user_id&search: the notices the user published or receives, newest first
        server.on("getnoticelist", (req, store) -> {
            String uid = req.param("user_id"), search = req.param("search");
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject n : store.table("notices")) {
                if (search != null && !search.isEmpty() && !n.get("title").getAsString().contains(search)) continue;
                if (uid.equals(n.get("u_id").getAsString()) || receiver(n, uid) != null) notices.add(n);
            }
            notices.sort(Comparator.comparing((JsonObject n) -> n.get("created_time").getAsString()).reversed());
            List<Object> rows = new ArrayList<>();
            for (JsonObject n : notices) rows.add(TasksEndpoints.pick(n, "notice_id", "title", "u_name", "created_time"));
            return Reply.ok(TasksEndpoints.page(rows, req));
        });

        // GET ?notice_id&user_id: the notice, with user_confirm 1 while the user has a receipt to confirm
        server.on("getnoticedetail", (req, store) -> {
            JsonObject n = store.find("notices", "notice_id", req.param("notice_id"));
            if (n == null) return Reply.fail(1, "公告不存在");
            JsonObject mine = receiver(n, req.param("user_id"));
            if (mine == null && !n.get("u_id").getAsString().equals(req.param("user_id"))) return Reply.fail(2, "您不是该公告的接收人");
            JsonObject detail = TasksEndpoints.pick(n, "notice_id", "title", "content", "u_id", "u_name", "created_time",
                    "is_confirm", "notice_receiver_list");
            detail.addProperty("user_confirm", n.get("is_confirm").getAsInt() == 1 && mine != null
                    && mine.get("confirm_status").getAsInt() == 0 ? 1 : 0);
            JsonArray attachments = new JsonArray();
            for (JsonElement e : n.getAsJsonArray("attachment_list")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("attach_url", req.baseUrl + a.get("attach_url").getAsString());
                attachments.add(a);
            }
            detail.add("attachment_list", attachments);
            return Reply.ok(detail);
        });

        // GET ?user_id&notice_id: the receiver confirms receipt
        server.on("confirmnotice", (req, store) -> {
            JsonObject n = store.find("notices", "notice_id", req.param("notice_id"));
            if (n == null) return Reply.fail(1, "公告不存在");
            JsonObject mine = receiver(n, req.param("user_id"));
            if (mine == null) return Reply.fail(2, "您不是该公告的接收人");
            mine.addProperty("confirm_status", 1);
            return Reply.ok(null);
        });

        // POST {notice_id, notice_receiver_list: JSON [{receiver_id, receiver_name}], notice_org_list}: adds
        // the people not yet receivers, unconfirmed
        server.on("addnoticereceiver", (req, store) -> {
            JsonObject n = store.find("notices", "notice_id", req.param("notice_id"));
            if (n == null) return Reply.fail(1, "公告不存在");
            String list = req.param("notice_receiver_list");
            JsonArray added = JsonParser.parseString(list == null || list.isEmpty() ? "[]" : list).getAsJsonArray();
            for (JsonElement e : added) {
                String id = e.getAsJsonObject().get("receiver_id").getAsString();
                if (store.find("users", "user_id", id) == null) return Reply.fail(3, "用户不存在");
            }
            for (JsonElement e : added) {
                String id = e.getAsJsonObject().get("receiver_id").getAsString();
                if (receiver(n, id) != null) continue;
                JsonObject r = new JsonObject();
                r.addProperty("receiver_id", id);
                r.add("receiver_name", e.getAsJsonObject().get("receiver_name"));
                r.addProperty("confirm_status", 0);
                n.getAsJsonArray("notice_receiver_list").add(r);
            }
            return Reply.ok(null);
        });
    }

    private static JsonObject receiver(JsonObject notice, String uid) {
        return WorkspaceEndpoints.listed(notice, "notice_receiver_list", "receiver_id", uid == null ? "" : uid);
    }
}
