/*
 * Maps a version-check reply straight onto fields with Gson: an int status, and a result object
 * with a forced-update flag, a version string and a download address. Gson matches JSON keys to
 * field names, so the underscore names must stay as they are for the values to arrive.
 * content_type is filled the same way but has no accessor.
 */
package com.cydelix.net.http.resp;

import com.google.gson.Gson;

import org.json.JSONException;

public class RespBoxVersion {

    private int status;

    private ResultBean result;
    private String content_type;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Empty input returns null. Malformed JSON throws Gson's unchecked JsonSyntaxException rather
     * than the declared JSONException.
     */
    public static RespBoxVersion parseJsonString(String json) throws JSONException
    {
        return new Gson().fromJson(json,RespBoxVersion.class);
    }

    public static class ResultBean {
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
}
