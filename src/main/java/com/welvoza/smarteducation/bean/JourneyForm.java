package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 差旅表单：出差人、事由、预算、预支和各段行程
 */
public class JourneyForm {
    private String name;
    private String reason;
    private String budget;
    private String advance;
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

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public List<Journey> getListJourney() {
        return listJourney;
    }

    public void setListJourney(List<Journey> listJourney) {
        this.listJourney = listJourney;
    }

    /** 一段行程 */
    public static class Journey {
        private String travel_name;
        private String startdestrict;
        private String starttime;
        private String destination;
        private String endtime;
        private String travel_way;
        private String travel_days;

        public String getTravel_name() {
            return travel_name;
        }

        public void setTravel_name(String travel_name) {
            this.travel_name = travel_name;
        }

        public String getStartdestrict() {
            return startdestrict;
        }

        public void setStartdestrict(String startdestrict) {
            this.startdestrict = startdestrict;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getTravel_way() {
            return travel_way;
        }

        public void setTravel_way(String travel_way) {
            this.travel_way = travel_way;
        }

        public String getTravel_days() {
            return travel_days;
        }

        public void setTravel_days(String travel_days) {
            this.travel_days = travel_days;
        }
    }
}
