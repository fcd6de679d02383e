/*
 * Holds one page of notifications as Gson reads it: status, message and total_pages sit at the
 * top, with a list of DataNotifications below.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the teacher's notifications.
 */
public class ModelgetNotifications {
    private int status;
    private String message;
    /**
     * Stays 0 when the reply has no total_pages key, the int default.
     */
    @SerializedName("total_pages")
    private int totalPages;
    private List<DataNotifications> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataNotifications> getData() {
        return data;
    }

    public static class DataNotifications {
        private String title;
        /**
         * Each notification's own message, distinct from the reply's message field above.
         */
        private String message;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }
    }
}
