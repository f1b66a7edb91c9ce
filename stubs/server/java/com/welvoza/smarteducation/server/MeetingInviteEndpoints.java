/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The meeting SDK's invitation endpoints (base URL ".../rest/", envelope {status, result}, status
 * 0 = success): the enterprise directory from the organisations and users, the search, the share
 * link of a conference and the trial user's account application.
 */
final class MeetingInviteEndpoints {
    /** The department holds more people than the invitation may still call. */
    static final int OVER_PSTN_LIMIT = 53201;
    static final int UNKNOWN_USER = 50001;
    static final int UNKNOWN_CONFERENCE = 50002;
    static final int APPLIED_ALREADY = 50003;

    private MeetingInviteEndpoints() {
    }

    static void register(StandInServer server) {
        // GET .../getNodeInfoById/{nodeId}?user_id=: node "0" is the root (the top-level
        // organisations), another node gives its sub-organisations and its own members; a user
        // who is not in the directory sees no nodes
        server.on("rest/contacts/organization/getNodeInfoById/", (req, store) -> {
            String nodeId = req.path.substring(req.path.lastIndexOf('/') + 1);
            List<Object> nodes = new ArrayList<>();
            List<Object> contacts = new ArrayList<>();
            if (store.find("users", "user_id", req.param("user_id")) != null) {
                String parent = "0".equals(nodeId) ? "" : nodeId;
                for (JsonObject org : store.table("organizations")) {
                    if (parent.equals(org.get("parent_id").getAsString())) {
                        Map<String, Object> node = new LinkedHashMap<>();
                        node.put("node_id", org.get("org_id").getAsInt());
                        node.put("name", org.get("org_name").getAsString());
                        nodes.add(node);
                    }
                }
                for (JsonObject user : store.table("users")) {
                    if (nodeId.equals(user.get("org_id").getAsString())) contacts.add(contact(user));
                }
            }
            Map<String, Object> tree = new LinkedHashMap<>();
            tree.put("nodes", nodes);
            tree.put("contacts", contacts);
            return SdkReply.ok(map("nodes", tree));
        });

        // GET ?orgId=&limitCount=: everyone in the organisation and its sub-organisations, unless
        // they are more than the invitation may still call
        server.on("rest/contacts/organization/getAllContactsByOrgId", (req, store) -> {
            List<Object> members = new ArrayList<>();
            for (JsonObject user : store.table("users")) {
                if (within(store, user.get("org_id").getAsString(), req.param("orgId"))) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("id", user.get("user_id").getAsString());
                    c.put("name", user.get("true_name").getAsString());
                    c.put("phone", user.get("mobile_phone").getAsString());
                    c.put("email", user.get("email").getAsString());
                    c.put("avatar", user.get("head_img").getAsString());
                    c.put("from", 1);
                    members.add(c);
                }
            }
            if (members.size() > req.intParam("limitCount", 0)) return SdkReply.fail(OVER_PSTN_LIMIT, null);
            return SdkReply.ok(map("contacts", members));
        });

        // GET ?user_id=&keyword=: people whose name, pinyin or mobile number holds the keyword
        server.on("rest/contacts/organization/searchContacts", (req, store) -> {
            String keyword = req.param("keyword").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (JsonObject user : store.table("users")) {
                if (user.get("true_name").getAsString().contains(keyword)
                        || user.get("pinyin").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                        || user.get("mobile_phone").getAsString().contains(keyword)) {
                    found.add(contact(user));
                }
            }
            return SdkReply.ok(map("contacts", found));
        });

        // POST {name, pcode2, conferenceId, userId}: the invitation link (the attendees' access
        // code) of a conference the store holds (conferenceId is its cid)
        server.on("rest/conference/conference/getConfLinkToUC", (req, store) -> {
            JsonObject link = JsonParser.parseString(req.text()).getAsJsonObject();
            JsonObject conf = store.find("conferences", "cid", link.get("conferenceId").getAsString());
            if (conf == null) return SdkReply.fail(UNKNOWN_CONFERENCE, null);
            return SdkReply.ok(req.baseUrl + "j/" + conf.get("pcode2").getAsString());
        });

        // POST {userId, port, clientPV}: a trial user applies for an account, once
        server.on("rest/rs/web/applyNew", (req, store) -> {
            JsonObject application = JsonParser.parseString(req.text()).getAsJsonObject();
            String uid = application.get("userId").getAsString();
            if (store.find("users", "user_id", uid) == null) return SdkReply.fail(UNKNOWN_USER, null);
            if (store.find("account_applications", "userId", uid) != null) return SdkReply.fail(APPLIED_ALREADY, null);
            store.table("account_applications").add(application);
            return SdkReply.ok("ok");
        });
    }

    /** Whether organisation orgId is org or lies under it. */
    private static boolean within(Store store, String orgId, String org) {
        for (String id = orgId; id != null && !id.isEmpty(); ) {
            if (id.equals(org)) return true;
            JsonObject row = store.find("organizations", "org_id", id);
            id = row == null ? null : row.get("parent_id").getAsString();
        }
        return false;
    }

    private static Map<String, Object> contact(JsonObject user) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("user_id", user.get("user_id").getAsString());
        c.put("name", user.get("true_name").getAsString());
        c.put("mobile", user.get("mobile_phone").getAsString());
        c.put("email", user.get("email").getAsString());
        c.put("avatar", user.get("head_img").getAsString());
        c.put("position", user.get("department").getAsString());
        c.put("organization", user.get("org_name").getAsString());
        return c;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
