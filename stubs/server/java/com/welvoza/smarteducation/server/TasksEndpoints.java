/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tasks, reports and appointments: lists with their filters, permission, people, reminders, read marks. */
final class TasksEndpoints {
    private TasksEndpoints() {
    }

    static void register(StandInServer server) {
        // GET ?user_id&page&page_size&search&source&status. source: 0 every task, 1 the user executes,
        // 2 created, 3 in charge, 4 copied to, 5 followed (is_concern); status 0 any, else the task's
        server.on("getTaskList", (req, store) -> {
            String uid = req.param("user_id");
            int source = req.intParam("source", 0), status = req.intParam("status", 0);
            List<Object> rows = new ArrayList<>();
            for (JsonObject t : store.table("tasks")) {
                if (!matches(t, req.param("search"))) continue;
                if (status > 0 && t.get("status").getAsInt() != status) continue;
                JsonObject executer = WorkspaceEndpoints.listed(t, "task_executer_list", "executer_id", uid);
                JsonObject receiver = WorkspaceEndpoints.listed(t, "task_receiver_list", "receiver_id", uid);
                boolean keep = source == 0
                        || source == 1 && executer != null
                        || source == 2 && uid.equals(t.get("creator_id").getAsString())
                        || source == 3 && uid.equals(t.get("charge_user_id").getAsString())
                        || source == 4 && receiver != null
                        || source == 5 && (concerned(executer) || concerned(receiver));
                if (keep) rows.add(pick(t, "task_id", "title", "status", "creator_id"));
            }
            return Reply.ok(page(rows, req));
        });

        // POST {user_id, user_name, source_type 1, source_id}: only the task's people may open it
        server.on("cangetdetail", (req, store) -> {
            if (req.intParam("source_type", 0) != 1) return Reply.fail(2, "未知的类型");
            JsonObject t = store.find("tasks", "task_id", req.param("source_id"));
            if (t == null) return Reply.fail(1, "协同不存在");
            String uid = req.param("user_id");
            boolean can = uid.equals(t.get("creator_id").getAsString()) || uid.equals(t.get("charge_user_id").getAsString())
                    || WorkspaceEndpoints.listed(t, "task_executer_list", "executer_id", uid) != null
                    || WorkspaceEndpoints.listed(t, "task_receiver_list", "receiver_id", uid) != null;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("can", can);
            Map<String, Object> reply = Reply.ok(data);
            if (!can) reply.put("msg", "您没有权限查看该协同");
            return reply;
        });

        // GET ?task_id: executors, copied people, who is in charge
        server.on("gettasknamelist", (req, store) -> {
            JsonObject t = store.find("tasks", "task_id", req.param("task_id"));
            if (t == null) return Reply.fail(1, "协同不存在");
            return Reply.ok(pick(t, "task_executer_list", "task_receiver_list", "charge_user_id"));
        });

        // POST {task_id, u_id, u_name, task_executer_list: JSON [{executer_id, executer_name}]}: the task's
        // creator reminds its executors; each reminder is kept in the "reminders" table
        server.on("reminderurl", (req, store) -> {
            JsonObject t = store.find("tasks", "task_id", req.param("task_id"));
            if (t == null) return Reply.fail(1, "协同不存在");
            if (!t.get("creator_id").getAsString().equals(req.param("u_id"))) return Reply.fail(2, "只有发起人可以催办");
            List<JsonObject> reminders = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.param("task_executer_list")).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("executer_id").getAsString();
                if (WorkspaceEndpoints.listed(t, "task_executer_list", "executer_id", id) == null) return Reply.fail(3, "不是该协同的执行人");
                JsonObject r = new JsonObject();
                r.addProperty("task_id", req.param("task_id"));
                r.addProperty("u_id", req.param("u_id"));
                r.addProperty("u_name", req.param("u_name"));
                r.addProperty("executer_id", id);
                r.addProperty("executer_name", e.getAsJsonObject().get("executer_name").getAsString());
                reminders.add(r);
            }
            store.table("reminders").addAll(reminders);
            return Reply.ok(null);
        });

        // GET ?page&page_size&user_id&type&navigation&search&status. type: 0 sent by or to the user,
        // 1 sent by the user, 2 sent to the user, 3 copied to the user; navigation 0 any, else the
        // report's type (day, week, month, work); status -1 any, 0 unread, 1 read by the user (own
        // reports count as read)
        server.on("getworkreportlist", (req, store) -> {
            String uid = req.param("user_id");
            int type = req.intParam("type", 0), navigation = req.intParam("navigation", 0), status = req.intParam("status", -1);
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : store.table("reports")) {
                if (!matches(r, req.param("search"))) continue;
                if (navigation > 0 && r.get("type").getAsInt() != navigation) continue;
                boolean own = uid.equals(r.get("u_id").getAsString());
                JsonObject mine = WorkspaceEndpoints.listed(r, "report_receiver_list", "receiver_id", uid);
                boolean cc = mine != null && mine.get("is_cc").getAsInt() == 1;
                boolean keep = type == 0 && (own || mine != null) || type == 1 && own
                        || type == 2 && mine != null && !cc || type == 3 && cc;
                int read = mine == null ? 1 : mine.get("is_read").getAsInt();
                if (!keep || status >= 0 && read != status) continue;
                JsonObject row = pick(r, "report_id", "u_id", "u_name", "title", "created_time");
                row.addProperty("is_read", read);
                rows.add(row);
            }
            return Reply.ok(page(rows, req));
        });

        // GET ?report_id&user_id: marks the report ("" = every report) read for the user
        server.on("reportaddread", (req, store) -> {
            String id = req.param("report_id"), uid = req.param("user_id");
            int marked = 0;
            for (JsonObject r : store.table("reports")) {
                if (!id.isEmpty() && !id.equals(r.get("report_id").getAsString())) continue;
                JsonObject mine = WorkspaceEndpoints.listed(r, "report_receiver_list", "receiver_id", uid);
                if (mine != null && mine.get("is_read").getAsInt() == 0) {
                    mine.addProperty("is_read", 1);
                    marked++;
                }
            }
            return marked == 0 ? Reply.fail(1, "没有未读的汇报") : Reply.ok(null);
        });

        // GET ?appoint_id: the people copied on an appointment
        server.on("getappointreceivers", (req, store) -> {
            JsonObject a = store.find("appointments", "appoint_id", req.param("appoint_id"));
            if (a == null) return Reply.fail(1, "预约不存在");
            return Reply.ok(a.get("appoint_receiver_list"));
        });
    }

    private static boolean matches(JsonObject row, String search) {
        return search == null || search.isEmpty() || row.get("title").getAsString().contains(search);
    }

    private static boolean concerned(JsonObject person) {
        return person != null && person.get("is_concern").getAsInt() == 1;
    }

    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, row.get(f));
        return out;
    }

    /** {list, has_next_page} for the request's page (from 1) and page_size */
    static Map<String, Object> page(List<Object> rows, Request req) {
        int size = Math.max(req.intParam("page_size", 20), 1), from = (Math.max(req.intParam("page", 1), 1) - 1) * size;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        data.put("has_next_page", rows.size() > from + size ? 1 : 0);
        return data;
    }
}
