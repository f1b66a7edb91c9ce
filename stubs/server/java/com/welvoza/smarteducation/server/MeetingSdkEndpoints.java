/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import com.cydelix.tangmeeting.util.SharedUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The meeting SDK's endpoints (base URL: the SDK setting "key_base_url", pointed here at
 * "<server>/rest/"), in the SDK's envelope {status, result}. The store's "conferences" rows hold
 * each meeting: conf_id, cid, title, host (host_id, host_name), access codes (pcode1 the host's,
 * pcode2 the attendees'), scheduled times, voice settings (auv, aac, ahc), customized roles
 * (aal), services (svc), dial-in numbers, the participants already in it (on their PCs) and the
 * people who joined through here (attendees, each with a new conference user id). Roll-call
 * check-ins are rows of "rollcall_signs" (conf_id, open_rollcall_time, user_id, email, mobile).
 */
final class MeetingSdkEndpoints {
    static final int UNKNOWN_CODE = 50701, NAME_MISSING = 50712, NAME_INVALID = 50713, NOT_STARTED = 50731,
            ON_OTHER_DEVICE = 50732, ENDED = 50734;
    /** joinConfType a client sends after the user confirmed 50732 / 50731 or 50734 */
    static final int JOIN_BESIDE_OTHER_DEVICE = 1, JOIN_OUTSIDE_SCHEDULE = 2;

    private MeetingSdkEndpoints() {
    }

    static void register(StandInServer server) {
        SharedUtils.put(RuntimeEnvironment.getApplication(), "key_base_url", server.url() + "rest/");

        // POST JoinConferenceReq (JSON): the call string the engine joins with
        server.on("rest/conference/conference/joinConference", (req, store) -> {
            JsonObject join = JsonParser.parseString(req.text()).getAsJsonObject();
            String pcode = text(join, "pcode");
            JsonObject conf = null;
            for (JsonObject c : store.table("conferences")) {
                if (pcode.equals(text(c, "pcode1")) || pcode.equals(text(c, "pcode2"))) conf = c;
            }
            if (conf == null) return SdkReply.fail(UNKNOWN_CODE, null);
            boolean host = pcode.equals(text(conf, "pcode1"));

            JsonObject account = store.find("users", "user_id", text(join, "userId"));
            if (account == null && !text(join, "email").isEmpty()) account = store.find("users", "email", text(join, "email"));
            String name = text(join, "name").trim();
            if (name.isEmpty() && account != null) name = text(account, "true_name");
            if (name.isEmpty()) return SdkReply.fail(NAME_MISSING, null);
            // the call string is "/key:value...": a name must not hold its separators
            if (name.contains("/") || name.contains(":")) return SdkReply.fail(NAME_INVALID, null);
            String ums = host ? text(conf, "host_id") : account == null ? "0" : text(account, "user_id");

            int joinType = join.has("joinConfType") ? join.get("joinConfType").getAsInt() : 0;
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            if (joinType != JOIN_OUTSIDE_SCHEDULE && now.compareTo(text(conf, "start_time")) < 0) {
                return SdkReply.fail(NOT_STARTED, null);
            }
            if (joinType != JOIN_OUTSIDE_SCHEDULE && now.compareTo(text(conf, "end_time")) > 0) {
                return SdkReply.fail(ENDED, null);
            }
            if (joinType != JOIN_BESIDE_OTHER_DEVICE && !"0".equals(ums)) {
                for (JsonElement p : conf.getAsJsonArray("participants")) {
                    if (ums.equals(text(p.getAsJsonObject(), "ums_user_id"))) {
                        return SdkReply.fail(ON_OTHER_DEVICE, "已在其他设备入会");
                    }
                }
            }
            // a conference not (yet) held by the meeting servers has no id: no call string
            if (text(conf, "conf_id").isEmpty()) return SdkReply.ok("");

            long userId = conf.get("next_user_id").getAsLong();
            conf.addProperty("next_user_id", userId + 1);
            JsonObject attendee = new JsonObject();
            attendee.addProperty("user_id", userId);
            attendee.addProperty("ums_user_id", ums);
            attendee.addProperty("name", name);
            attendee.addProperty("host", host);
            attendee.addProperty("join_type", joinType);
            if (!conf.has("attendees")) conf.add("attendees", new JsonArray());
            conf.getAsJsonArray("attendees").add(attendee);

            StringBuilder call = new StringBuilder()
                    .append("/conf_id:").append(text(conf, "conf_id"))
                    .append("/cid:").append(text(conf, "cid"))
                    .append("/user_id:").append(userId)
                    .append("/user_name:").append(name)
                    .append("/ums_user_id:").append(ums)
                    .append("/huid:").append(ums)
                    .append("/puid:").append(text(conf, "host_id"))
                    .append("/app:").append(text(join, "appId"))
                    .append("/hs:").append(host ? 1 : 0)
                    .append("/auv:").append(text(conf, "auv"))
                    .append("/aac:").append(text(conf, "aac"))
                    .append("/ahc:").append(text(conf, "ahc"))
                    .append("/pinCode:").append(pcode)
                    .append("/svc:").append(text(conf, "svc"))
                    .append("/confscalePSTN:").append(text(conf, "confscale_pstn"));
            if (!text(conf, "aal").isEmpty()) call.append("/aal:").append(text(conf, "aal"));
            return SdkReply.ok(call.toString());
        });

        // GET getClientDate/{appId}/{confId}/{tempUserId}/{isMember}/{lan}: the meeting's information
        server.on("rest/conference/business/getClientDate/", (req, store) -> {
            String[] parts = req.path.substring("rest/conference/business/getClientDate/".length()).split("/");
            JsonObject conf = parts.length < 5 ? null : store.find("conferences", "conf_id", parts[1]);
            if (conf == null) return SdkReply.fail(UNKNOWN_CODE, null);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("conferenceId", text(conf, "cid"));
            info.put("conferenceTitle", text(conf, "title"));
            info.put("confHostName", text(conf, "host_name"));
            // the SDK reads the times as yyyy-MM-dd HH:mm:ss
            info.put("startTime", text(conf, "start_time") + ":00");
            info.put("endTime", text(conf, "end_time") + ":00");
            info.put("pcode1", text(conf, "pcode1"));
            info.put("pcode2", text(conf, "pcode2"));
            info.put("accessNumList", conf.getAsJsonArray("access_numbers"));
            Map<String, Object> roles = new LinkedHashMap<>();
            roles.put("enableChat", true);
            roles.put("enableComment", true);
            roles.put("enableSaveDoc", false);
            info.put("roleList", roles);
            info.put("IsMember", parts[3]);
            return SdkReply.ok(info);
        });

        // POST RollCallReq (JSON) {tempConferenceId, openRollcallTime, attendeeSign {userId, email,
        // mobile}, userId, conferenceId}: the attendee checks in to the roll call opened then
        server.on("rest/conference/rollcall/qsSign", (req, store) -> {
            JsonObject sign = rollCall(store, req);
            if (sign == null) return SdkReply.fail(UNKNOWN_CODE, null);
            if (signOf(store, sign) == null) store.table("rollcall_signs").add(sign);
            return SdkReply.ok("");
        });

        // POST RollCallReq: {status "1" while the roll call opened then has begun, isSign 1 once
        // the attendee checked in, currentTime (the server's, in seconds)}
        server.on("rest/conference/rollcall/qsGetAttendeeSign", (req, store) -> {
            JsonObject sign = rollCall(store, req);
            if (sign == null) return SdkReply.fail(UNKNOWN_CODE, null);
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("status", sign.get("open_rollcall_time").getAsLong() <= now ? "1" : "0");
            state.put("isSign", signOf(store, sign) == null ? 0 : 1);
            state.put("currentTime", now);
            return SdkReply.ok(state);
        });

        // POST multipart userId, description, file (the zipped logs): kept as a bug report with the
        // names of the files in the zip
        server.on("rest/account/mobile/uploadBugFiles", (req, store) -> {
            Request.Upload file = req.file("file");
            if (req.param("userId") == null || file == null) return SdkReply.fail(1, null);
            JsonObject report = new JsonObject();
            report.addProperty("user_id", req.param("userId"));
            report.addProperty("description", req.param("description"));
            report.addProperty("file_name", file.filename);
            JsonArray entries = new JsonArray();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.bytes))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) entries.add(e.getName());
            }
            report.add("files", entries);
            store.table("bug_reports").add(report);
            return SdkReply.ok(null);
        });
    }

    /** The roll-call sign a RollCallReq names (a row of rollcall_signs), or null for an unknown conference. */
    private static JsonObject rollCall(Store store, Request req) {
        JsonObject call = JsonParser.parseString(req.text()).getAsJsonObject();
        JsonObject conf = store.find("conferences", "conf_id", text(call, "tempConferenceId"));
        JsonObject attendee = call.has("attendeeSign") ? call.getAsJsonObject("attendeeSign") : new JsonObject();
        if (conf == null || !text(call, "openRollcallTime").matches("\\d+") || text(attendee, "userId").isEmpty()) {
            return null;
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("conf_id", text(conf, "conf_id"));
        sign.addProperty("open_rollcall_time", Long.parseLong(text(call, "openRollcallTime")));
        sign.addProperty("user_id", text(attendee, "userId"));
        sign.addProperty("email", text(attendee, "email"));
        sign.addProperty("mobile", text(attendee, "mobile"));
        return sign;
    }

    private static JsonObject signOf(Store store, JsonObject sign) {
        for (JsonObject row : store.table("rollcall_signs")) {
            if (text(row, "conf_id").equals(text(sign, "conf_id")) && text(row, "user_id").equals(text(sign, "user_id"))
                    && text(row, "open_rollcall_time").equals(text(sign, "open_rollcall_time"))) {
                return row;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
