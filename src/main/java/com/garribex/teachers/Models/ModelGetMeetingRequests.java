/*
 * Gson holder for the meeting requests reply. MeetingRequestsAdapter shows each Datum's name,
 * title and description and joins its date and time into one line.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * Meeting requests sent to the teacher.
 */
public class ModelGetMeetingRequests {
    private int status;
    private String message;
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String name;
        private String title;
        private String description;
        private String date;
        private String time;

        public String getName() {
            return name;
        }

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
    }
}
