/*
 * Gson holder for an events reply: a status, a message and a list of DataEvents. Each event
 * carries a title, a description, a start and end date and a list of EventFile attachments.
 * Snake-case JSON keys map to camel-case fields through @SerializedName.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * School events of one period (today, upcomming or previous).
 */
public class ModelEvents {
    /**
     * An Integer rather than an int. A missing status key reads as null, and unboxing it without a
     * check throws NullPointerException.
     */
    private Integer status;
    private String message;
    private List<DataEvents> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEvents> getData() {
        return data;
    }

    public static class DataEvents {
        @SerializedName("event_title")
        private String eventTitle;
        @SerializedName("event_description")
        private String eventDescription;
        @SerializedName("start_date")
        private String startDate;
        @SerializedName("end_date")
        private String endDate;
        /**
         * A list, so one event can hold several attachments. It stays null when the key is absent.
         */
        @SerializedName("event_file")
        private List<EventFile> eventFile;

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

        public List<EventFile> getEventFile() {
            return eventFile;
        }
    }

    /** An attachment; file_type "image" or a type containing "video" can be viewed. */
    public static class EventFile {
        @SerializedName("document_file")
        private String documentFile;
        @SerializedName("file_type")
        private String fileType;

        public String getDocumentFile() {
            return documentFile;
        }

        public String getFileType() {
            return fileType;
        }
    }
}
