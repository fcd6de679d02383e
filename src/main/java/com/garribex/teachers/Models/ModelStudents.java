/*
 * Holds the students reply as Gson reads it, with one Datum per student.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Students of a class and section.
 */
public class ModelStudents {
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
        private String first_name;
        private String last_name;
        /**
         * Only rollNo is renamed; first_name and last_name are read from keys spelled like the
         * fields themselves, so both naming styles sit side by side in Datum.
         */
        @SerializedName("roll_no")
        private String rollNo;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getRollNo() {
            return rollNo;
        }
    }
}
