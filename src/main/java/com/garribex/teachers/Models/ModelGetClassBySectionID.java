/*
 * Gson holder for a reply that lists sections: a status, a message and Datum entries that pair a
 * section id with its section_name.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Sections of one class, for the home screen's section spinner.
 */
public class ModelGetClassBySectionID {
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
         * Typed as String, so Gson keeps the value as text without numeric parsing.
         */
        private String id;
        @SerializedName("section_name")
        private String sectionName;

        public String getId() {
            return id;
        }

        public String getSectionName() {
            return sectionName;
        }
    }
}
