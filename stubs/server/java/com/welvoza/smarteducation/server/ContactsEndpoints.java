/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts' endpoints: a contact's profile (read, edit, avatar) and custom
 * groups (list, members, add/replace members, remove a member, create or rename, dissolve).
 * Custom groups are the seed's "custom_groups" rows {group_id, group_name, group_owner_id,
 * group_type, members: [user ids]}.
 */
final class ContactsEndpoints {
    private ContactsEndpoints() {
    }

    /**
     * Handlers edit the JsonObject that store.find or store.table hands back. Fail code 1 means
     * the user or group named by the request was not found, 2 that the caller is not the group's
     * owner, and 3 that the user is not a member.
     */
    static void register(StandInServer server) {
        // GET ?id=: the user's profile
        server.on("getuserinformation", (req, store) -> {
            JsonObject u = store.find("users", "user_id", req.param("id"));
            if (u == null) return Reply.fail(1, "用户不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            // Every listed field must be present in the user row: u.get returns null for a missing
            // one, and the getAsString call then throws. Values go out as strings in this order,
            // since LinkedHashMap keeps insertion order.
            for (String f : new String[]{"user_id", "head_img", "true_name", "nick_name", "org_name", "org_code",
                    "org_id", "email", "mobile_phone", "telephone", "sign_text"}) {
                data.put(f, u.get(f).getAsString());
            }
            // sex is the only profile field sent as a number.
            data.put("sex", u.get("sex").getAsInt());
            return Reply.ok(data);
        });
        // POST {id, mobile_phone, telephone, email}
        server.on("changeuserinfo", (req, store) -> {
            JsonObject u = store.find("users", "user_id", req.param("id"));
            if (u == null) return Reply.fail(1, "用户不存在");
            // Only these three fields change, and the request's values replace the stored ones
            // with no format check.
            for (String f : new String[]{"mobile_phone", "telephone", "email"}) {
                u.addProperty(f, req.param(f));
            }
            return Reply.ok(null);
        });
        // POST {login_id, head_img}
        server.on("changeheadimg", (req, store) -> {
            // Unlike the other profile calls, this one finds the user by login_id, not user_id.
            JsonObject u = store.find("users", "login_id", req.param("login_id"));
            if (u == null) return Reply.fail(1, "用户不存在");
            u.addProperty("head_img", req.param("head_img"));
            return Reply.ok(null);
        });
        // GET ?u_id=: the groups the user owns or belongs to
        server.on("getcustomgroup", (req, store) -> {
            String uid = req.param("u_id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : store.table("custom_groups")) {
                // A group matches when the user owns it or appears in its members list, so the
                // owner need not be listed as a member.
                if (uid.equals(g.get("group_owner_id").getAsString()) || members(g).contains(uid)) {
                    // Only the id and name are sent, and groups keep the table's order.
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("group_id", g.get("group_id").getAsString());
                    item.put("group_name", g.get("group_name").getAsString());
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
        // GET ?groupid=: [{u_id, u_name, u_img}]
        server.on("getcustomgroupperson", (req, store) -> {
            JsonObject g = store.find("custom_groups", "group_id", req.param("groupid"));
            if (g == null) return Reply.fail(1, "群组不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            // Members come out in the group's stored order; an id with no users row is skipped
            // rather than failing the call.
            for (String uid : members(g)) {
                JsonObject u = store.find("users", "user_id", uid);
                if (u == null) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("u_id", uid);
                item.put("u_name", u.get("true_name").getAsString());
                item.put("u_img", u.get("head_img").getAsString());
                list.add(item);
            }
            return Reply.ok(list);
        });
        // POST {deleteall "1" (replace) or else add, group_id, group_owner_id, user_list: [{u_id, u_name}]}
        server.on("getaddpersoninfo", (req, store) -> {
            JsonObject g = store.find("custom_groups", "group_id", req.param("group_id"));
            if (g == null) return Reply.fail(1, "群组不存在");
            // group_owner_id from the request must equal the group's owner; otherwise the call
            // answers fail 2 and the group is left as it was.
            if (!req.param("group_owner_id").equals(g.get("group_owner_id").getAsString())) return Reply.fail(2, "只有群主可以添加成员");
            // With deleteall "1" the list starts empty, so the request replaces all members, the
            // owner too unless listed; otherwise new ids are appended to the stored array.
            // Example: members [u1, u2] and user_list [u2, u3] give [u1, u2, u3], or [u2, u3] with
            // deleteall "1".
            JsonArray members = "1".equals(req.param("deleteall")) ? new JsonArray() : g.getAsJsonArray("members");
            // user_list arrives as JSON text and is parsed here; only each entry's u_id is used
            // and u_name is ignored.
            for (JsonElement e : JsonParser.parseString(req.param("user_list")).getAsJsonArray()) {
                String uid = e.getAsJsonObject().get("u_id").getAsString();
                // JsonPrimitive compares by value, so an id already present, or repeated in the
                // list, is added once.
                if (!members.contains(new JsonPrimitive(uid))) members.add(uid);
            }
            // Needed for the replace case, where members is a new array not yet attached to the
            // group.
            g.add("members", members);
            return Reply.ok(null);
        });
        // GET ?groupid=&uid=
        server.on("delgroupperson", (req, store) -> {
            JsonObject g = store.find("custom_groups", "group_id", req.param("groupid"));
            if (g == null) return Reply.fail(1, "群组不存在");
            // JsonArray.remove drops the first element equal to uid and reports whether it found
            // one; false answers fail 3.
            if (!g.getAsJsonArray("members").remove(new JsonPrimitive(req.param("uid")))) return Reply.fail(3, "不是群成员");
            return Reply.ok(null);
        });
        // POST {group_name, group_id, group_owner_id, group_type}: renames the group with that id, else creates one
        server.on("getaddcustomgroup", (req, store) -> {
            String id = req.param("group_id");
            // A missing or empty group_id means create. An id that matches no group also falls
            // through to create, keeping that id.
            JsonObject g = id == null || id.isEmpty() ? null : store.find("custom_groups", "group_id", id);
            if (g != null) {
                // Renaming needs the owner, and the group's type and members stay unchanged.
                if (!req.param("group_owner_id").equals(g.get("group_owner_id").getAsString())) return Reply.fail(2, "只有群主可以修改");
                g.addProperty("group_name", req.param("group_name"));
                return Reply.ok(null);
            }
            g = new JsonObject();
            // A generated id is "g" plus the table size plus one: with three groups stored, the
            // new one is g4.
            g.addProperty("group_id", id == null || id.isEmpty() ? "g" + (store.table("custom_groups").size() + 1) : id);
            g.addProperty("group_name", req.param("group_name"));
            g.addProperty("group_owner_id", req.param("group_owner_id"));
            // group_type falls back to 2 through intParam.
            g.addProperty("group_type", req.intParam("group_type", 2));
            JsonArray members = new JsonArray();
            // The creator becomes the group's first member as well as its owner.
            members.add(req.param("group_owner_id"));
            g.add("members", members);
            store.table("custom_groups").add(g);
            return Reply.ok(null);
        });
        // GET ?groupid=
        server.on("setdelgroupinfo", (req, store) -> {
            JsonObject g = store.find("custom_groups", "group_id", req.param("groupid"));
            if (g == null) return Reply.fail(1, "群组不存在");
            // The whole row goes, its members list included.
            store.table("custom_groups").remove(g);
            return Reply.ok(null);
        });
    }

    /**
     * Copies the member ids into a new list of strings, so callers can test membership with
     * String.equals and cannot change the row through it.
     */
    private static List<String> members(JsonObject group) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) ids.add(e.getAsString());
        return ids;
    }
}
