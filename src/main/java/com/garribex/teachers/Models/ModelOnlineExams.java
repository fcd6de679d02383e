/*
 * Holds the students' entries for one online exam as Gson reads it; each Datum is read from keys
 * spelled like its fields, and the exam id, student id and status all stay strings.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * Students' entries for one online exam; status is "Pending" or "Taken".
 */
public class ModelOnlineExams {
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
        private String online_exam_id;
        private String student_id;
        private String student_name;
        private String gender;
        private String examclass;
        /**
         * The entry's own status string, separate from the reply's int status at the top level;
         * each is read from a key named status at its own nesting level.
         */
        private String status;

        public String getOnline_exam_id() {
            return online_exam_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getGender() {
            return gender;
        }

        public String getExamclass() {
            return examclass;
        }

        public String getStatus() {
            return status;
        }
    }
}
