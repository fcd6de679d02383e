/*
 * Holds the online classes reply as Gson reads it, with one DataOnlineClasses per class carrying
 * its subject, schedule, platform, meeting identifiers and links. Every value stays a string, so
 * any parsing of dates or times is left to the caller.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The teacher's online classes; dates are dd-MM-yyyy, times hh:mm:ss a.
 */
public class ModelOnlineClasses {
    private int status;
    private String message;
    private List<DataOnlineClasses> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataOnlineClasses> getData() {
        return data;
    }

    public static class DataOnlineClasses {
        @SerializedName("subject_name")
        private String subjectName;
        private String description;
        /**
         * Read from the key startdate, with no underscore, unlike start_time below; enddate
         * follows the same spelling.
         */
        private String startdate;
        @SerializedName("start_time")
        private String startTime;
        private String enddate;
        @SerializedName("end_time")
        private String endTime;
        private String platform;
        @SerializedName("meeting_type")
        private String meetingType;
        /**
         * Read from meeting_id and kept as a string, so an id with leading zeros or one too long
         * for an int passes through unchanged.
         */
        @SerializedName("meeting_id")
        private String meetingId;
        @SerializedName("create_link")
        private String createLink;
        @SerializedName("join_link")
        private String joinLink;
        @SerializedName("class_online_link")
        private String classOnlineLink;

        public String getSubjectName() {
            return subjectName;
        }

        public String getDescription() {
            return description;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPlatform() {
            return platform;
        }

        public String getMeetingType() {
            return meetingType;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getCreateLink() {
            return createLink;
        }

        public String getJoinLink() {
            return joinLink;
        }

        public String getClassOnlineLink() {
            return classOnlineLink;
        }
    }
}
