/*
 * Holds a travel form: the traveller, the reason, two money figures and a list of legs. All values
 * are strings, and only the name and the reason can be set.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 差旅表单：出差人、事由、预算、预支和各段行程
 */
public class JourneyForm {
    private String name;
    private String reason;
    /**
     * The budget and the advance are both text, so comparing or adding them needs parsing first.
     */
    private String budget;
    private String advance;
    /**
     * Null until filled; there is no setter, so the list is only filled directly.
     */
    private List<Journey> listJourney;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBudget() {
        return budget;
    }

    public String getAdvance() {
        return advance;
    }

    public List<Journey> getListJourney() {
        return listJourney;
    }

    /** 一段行程 */
    public static class Journey {
        private String travel_name;
        /**
         * Read through getStartdestrict, which uses the same spelling.
         */
        private String startdestrict;
        private String starttime;
        private String destination;
        private String endtime;
        private String travel_way;
        /**
         * Given as text; nothing here computes it from starttime and endtime.
         */
        private String travel_days;

        public String getTravel_name() {
            return travel_name;
        }

        public String getStartdestrict() {
            return startdestrict;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getDestination() {
            return destination;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTravel_way() {
            return travel_way;
        }

        public String getTravel_days() {
            return travel_days;
        }

    }
}
