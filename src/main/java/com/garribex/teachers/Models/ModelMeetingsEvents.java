/*
 * Gson holder for the calendar reply of one date: a status and a message, then a Data object with
 * two separate lists, events and meetings. Event has the same event fields as ModelEvents but no
 * attachments. Meeting has the same fields as ModelMeetings.DataMeetings. They are still distinct
 * classes, so their values must be copied before they can go to adapters typed on the other
 * models.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Events and meetings of one calendar date.
 */
public class ModelMeetingsEvents {
    private int status;
    private String message;
    /**
     * A single object, unlike the list replies. Gson leaves it null when the data key is missing.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Either list is null, not empty, when its key is absent.
         */
        private List<Event> events;
        private List<Meeting> meetings;

        public List<Event> getEvents() {
            return events;
        }

        public List<Meeting> getMeetings() {
            return meetings;
        }
    }

    public static class Event {
        @SerializedName("event_title")
        private String eventTitle;
        @SerializedName("event_description")
        private String eventDescription;
        /**
         * Start and end stay as text, so an event that spans several days shows up only by reading
         * both strings.
         */
        @SerializedName("start_date")
        private String startDate;
        @SerializedName("end_date")
        private String endDate;

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventDescription() {
            return eventDescription;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    public static class Meeting {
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
