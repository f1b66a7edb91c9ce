/*
 * Request body for in-meeting roll call, used both for signing in and for asking about sign-in
 * state. Each field is set through a setter, and the signer's details are nested as AttendeeSign.
 */
package com.cydelix.http.biz.req;

/**
 * 会中签到（conference/rollcall/qsSign、qsGetAttendeeSign）
 */
public class RollCallReq {
    private String tempConferenceId;
    private String openRollcallTime;
    /**
     * Stays null until setAttendeeSign is called.
     */
    private AttendeeSign attendeeSign;
    private String userId;
    private String conferenceId;

    /**
     * 签到人
     */
    public static class AttendeeSign {
        private String userId;
        private String email;
        private String mobile;

        /**
         * Package-private, so code outside this package can only create one through
         * setAttendeeSign.
         */
        AttendeeSign(String userId, String email, String mobile) {
            this.userId = userId;
            this.email = email;
            this.mobile = mobile;
        }
    }

    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }

    public void setOpenRollcallTime(String openRollcallTime) {
        this.openRollcallTime = openRollcallTime;
    }

    /**
     * Each call replaces the previous signer with a new AttendeeSign.
     */
    public void setAttendeeSign(String userId, String email, String mobile) {
        this.attendeeSign = new AttendeeSign(userId, email, mobile);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
