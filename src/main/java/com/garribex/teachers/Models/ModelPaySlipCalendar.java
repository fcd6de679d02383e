package com.garribex.teachers.Models;

import java.util.List;

/**
 * Months of the year with their salary status.
 */
public class ModelPaySlipCalendar {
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

    /** status_other: "before joining", "payed", "not applicable yet", "salary unpaid" or "upcoming". */
    public static class Datum {
        private String month;
        private String status_other;

        public String getMonth() {
            return month;
        }

        public String getStatus_other() {
            return status_other;
        }
    }
}
