/*
 * Sign-in state reply for one attendee. It has getters only, so its fields come from the parsed
 * reply.
 */
package com.cydelix.http.biz.resp;

/**
 * 签到状态（conference/rollcall/qsGetAttendeeSign）：status "1" 为签到进行中，isSign 0 为未签到
 */
public class AttendeeSignResp {
    private String status;
    /**
     * isSign 0 means not signed in.
     */
    private int isSign;
    private long currentTime;

    public String getStatus() {
        return status;
    }

    public int getIsSign() {
        return isSign;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
