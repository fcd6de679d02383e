/*
 * Gson holder for a meetings reply: a status, a message and DataMeetings entries with title,
 * description, date, time and place. MeetingsToadyAdapter shows these entries one per row.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * The teacher's meetings of one period (today, upcomming, pending or previous).
 */
public class ModelMeetings {
    /**
     * An Integer, not an int. A reply without a status gives null, so compare it with equals or
     * check for null before unboxing.
     */
    private Integer status;
    private String message;
    private List<DataMeetings> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataMeetings> getData() {
        return data;
    }

    public static class DataMeetings {
        private String title;
        private String description;
        private String date;
        private String time;
        private String place;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getPlace() {
            return place;
        }
    }
}
