/*
 * Holds the teacher's leaves reply as Gson reads it; each Datum is one leave, with every field
 * read from the key of the same spelling.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * The teacher's own leaves with one status (pending, approved or rejected).
 */
public class ModelTeacherLeavesStatus {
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
        private String leave_type;
        /**
         * start_date, end_date and apply_date stay strings in whatever format the reply sends, so
         * comparing or sorting leaves by date needs parsing them first.
         */
        private String start_date;
        private String end_date;
        private String reason;
        private String apply_date;

        public String getLeave_type() {
            return leave_type;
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

        public String getApply_date() {
            return apply_date;
        }
    }
}
