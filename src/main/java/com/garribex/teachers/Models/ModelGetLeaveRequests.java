/*
 * Gson holder for a reply of student leave requests: a status, a message and Datum entries. Each
 * entry holds the leave id, the student's first and last name, class and section, the apply, start
 * and end dates, and a reason. Only leave_id is annotated; every other field reads the JSON key
 * that matches its own name.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Students' leave requests for a class and section.
 */
public class ModelGetLeaveRequests {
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
        /**
         * Mapped from leave_id, so this field can be renamed without breaking the mapping. The
         * unannotated fields cannot.
         */
        @SerializedName("leave_id")
        private String leaveId;
        private String first_name;
        private String last_name;
        private String class_name;
        private String section_name;
        private String apply_date;
        private String start_date;
        private String end_date;
        private String reason;

        public String getLeaveId() {
            return leaveId;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getSection_name() {
            return section_name;
        }

        public String getApply_date() {
            return apply_date;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getReason() {
            return reason;
        }
    }
}
