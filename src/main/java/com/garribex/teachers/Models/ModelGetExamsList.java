/*
 * Gson holder for an exam list reply: a status, a message and Datum entries that each describe one
 * online exam. No field has @SerializedName, so each one matches a JSON key spelled exactly like
 * the field, underscores included. Renaming a field breaks that mapping.
 */
package com.garribex.teachers.Models;

import java.util.List;

/**
 * The teacher's online exams.
 */
public class ModelGetExamsList {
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
        private String exam_name;
        private String class_name;
        private String section_name;
        private String subject_name;
        /**
         * A String, not a number. Callers that compare pass marks must parse it themselves.
         */
        private String pass_value;
        /**
         * Kept as text as received; no date type is applied.
         */
        private String created_at;
        private String description;

        public String getOnline_exam_id() {
            return online_exam_id;
        }

        public String getExam_name() {
            return exam_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getSection_name() {
            return section_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getPass_value() {
            return pass_value;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDescription() {
            return description;
        }
    }
}
