/*
 * Gson holder for a homework reply: a status, a message and Datum entries. Each entry has a
 * subject, a creation date, a homework date, a submission date, a description and a document link.
 * The field names are the JSON keys as written, since none has @SerializedName.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * Homework of a class and section for one date.
 */
public class ModelGetHomeWorkList {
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
        private String subject_name;
        private String create_date;
        private String date_of_homework;
        private String date_of_submission;
        private String description;
        /**
         * Read as text. Gson leaves it null when the key is absent, so check it before opening it.
         */
        private String documentlink;

        public String getSubject_name() {
            return subject_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDate_of_homework() {
            return date_of_homework;
        }

        public String getDate_of_submission() {
            return date_of_submission;
        }

        public String getDescription() {
            return description;
        }

        public String getDocumentlink() {
            return documentlink;
        }
    }
}
