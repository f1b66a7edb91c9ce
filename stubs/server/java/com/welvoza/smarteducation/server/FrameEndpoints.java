/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app frame's endpoints: start, login, My tab. */
final class FrameEndpoints {
    private FrameEndpoints() {
    }

    static void register(StandInServer server) {
        // POST {app_id, app_type, build_ver, channel_code}: success when a newer build exists
        server.on("upgrade", (req, store) -> {
            JsonObject app = null;
            for (JsonObject row : store.table("apps")) {
                if (row.get("app_id").getAsString().equals(req.param("app_id"))
                        && row.get("app_type").getAsString().equals(req.param("app_type"))) {
                    app = row;
                }
            }
            if (app == null) return Reply.fail(2, "未知的应用");
            if (app.get("build_ver").getAsInt() <= req.intParam("build_ver", 0)) return Reply.fail(1, "已是最新版本");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", req.baseUrl + app.get("url").getAsString());
            data.put("ver", app.get("ver").getAsString());
            data.put("summary", app.get("summary").getAsString());
            data.put("upgrade_type", app.get("upgrade_type").getAsInt());
            return Reply.ok(data);
        });
    }
}
