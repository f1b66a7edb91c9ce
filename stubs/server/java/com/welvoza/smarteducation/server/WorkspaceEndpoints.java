/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The workspace's endpoints: pending counts (notices: NoticesEndpoints). */
final class WorkspaceEndpoints {
    private WorkspaceEndpoints() {
    }

    static void register(StandInServer server) {
        // GET ?user_id=: approvals waiting for the user (status 0), tasks in progress (status 1)
        // the user executes, reports sent to the user not yet read
        server.on("getuserreamin", (req, store) -> {
            String uid = req.param("user_id");
            if (store.find("users", "user_id", uid) == null) return Reply.fail(1, "用户不存在");
            int audit = 0, task = 0, report = 0;
            for (JsonObject a : store.table("approvals")) {
                if (uid.equals(a.get("approver_id").getAsString()) && a.get("status").getAsInt() == 0) audit++;
            }
            for (JsonObject t : store.table("tasks")) {
                if (t.get("status").getAsInt() == 1 && listed(t, "task_executer_list", "executer_id", uid) != null) task++;
            }
            for (JsonObject r : store.table("reports")) {
                JsonObject mine = listed(r, "report_receiver_list", "receiver_id", uid);
                if (mine != null && mine.get("is_read").getAsInt() == 0) report++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("audit_count", audit);
            data.put("report_count", report);
            data.put("task_count", task);
            return Reply.ok(data);
        });
    }

    /** The entry of row's array field whose idField is id, or null. */
    static JsonObject listed(JsonObject row, String field, String idField, String id) {
        for (JsonElement e : row.getAsJsonArray(field)) {
            if (id.equals(e.getAsJsonObject().get(idField).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
