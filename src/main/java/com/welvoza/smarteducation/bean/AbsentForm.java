/*
 * Holds a leave-cancellation form as a list of leave records. Each record keeps its reason, start,
 * end and duration as strings, and the records have getters only.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 销假表单：各条请假记录
 */
public class AbsentForm {
    /**
     * There is no setter, so the list stays null until its field is filled directly; check it
     * before iterating.
     */
    private List<Absent> absents;

    public List<Absent> getAbsents() {
        return absents;
    }

    /** 一条请假记录 */
    public static class Absent {
        private String absent_reason;
        private String absent_starttime;
        private String absent_endtime;
        /**
         * Kept as text; nothing here checks the duration against the start and end times.
         */
        private String absent_duration;

        public String getAbsent_reason() {
            return absent_reason;
        }

        public String getAbsent_starttime() {
            return absent_starttime;
        }

        public String getAbsent_endtime() {
            return absent_endtime;
        }

        public String getAbsent_duration() {
            return absent_duration;
        }

    }
}
