/*
 * Maps a mobile version-check reply straight onto fields with Gson. Unlike RespBoxVersion, the
 * update flag, version string and download address sit in a status object here, while result is
 * left untyped. Field names follow the JSON keys, underscores included, because Gson matches keys
 * to field names.
 */
package com.cydelix.net.http.resp;

import com.google.gson.Gson;

import org.json.JSONException;

public class RespMobileVersion {

    /**
     * Must arrive as a JSON object; a plain number under the status key makes Gson throw.
     */
    private StatusBean status;
    /**
     * Declared as Object, so Gson stores a JSON object as a map, an array as a list and a number
     * as a Double.
     */
    private Object result;
    private String content_type;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public static class StatusBean {
        private boolean force_need_update;
        private String version_number;
        private String downloadpackageurl;

        public boolean isForce_need_update() {
            return force_need_update;
        }

        public void setForce_need_update(boolean force_need_update) {
            this.force_need_update = force_need_update;
        }

        public String getVersion_number() {
            return version_number;
        }

        public void setVersion_number(String version_number) {
            this.version_number = version_number;
        }

        public String getDownloadpackageurl() {
            return downloadpackageurl;
        }

        public void setDownloadpackageurl(String downloadpackageurl) {
            this.downloadpackageurl = downloadpackageurl;
        }
    }

    public static RespMobileVersion parseJsonString(String json) throws JSONException
    {
        return new Gson().fromJson(json,RespMobileVersion.class);
    }
}
