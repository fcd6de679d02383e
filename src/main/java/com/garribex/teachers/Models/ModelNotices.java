/*
 * Holds the notices reply as Gson reads it: a status, a message and a list of DataNotices, each
 * with a title, description and date as strings.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * The school's notices.
 */
public class ModelNotices {
    private int status;
    private String message;
    /**
     * Null when the reply has no data key, so a caller walks it only after a null check.
     */
    private List<DataNotices> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataNotices> getData() {
        return data;
    }

    public static class DataNotices {
        private String title;
        private String description;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }
    }
}
