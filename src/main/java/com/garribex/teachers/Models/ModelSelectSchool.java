/*
 * Holds the school list reply from the base server as Gson reads it; each Datum gives a school's
 * name, logo and base_url as strings.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * Schools served by the base server; a tap stores the school's base URL and logo.
 */
public class ModelSelectSchool {
    /**
     * An Integer rather than int, so getStatus returns null when the reply has no status key, and
     * unboxing that null throws.
     */
    private Integer status;
    private String message;
    private List<Datum> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String school_name;
        private String logo;
        private String base_url;

        public String getSchool_name() {
            return school_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getBase_url() {
            return base_url;
        }
    }
}
