/*
 * Holds one student's online exam result as Gson reads it: a status and message, plus a single
 * StudentData object rather than a list. The StudentData fields carry no annotations, so each is
 * read from a JSON key spelled exactly like the field, underscores included.
 */
package com.garribex.teachers.Models;

/**
 * One student's result of an online exam.
 */
public class ModelOnlineExamByStudent {
    private int status;
    private String message;
    private StudentData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public StudentData getData() {
        return data;
    }

    public static class StudentData {
        private String student_name;
        private String picture;
        /**
         * Read from the key studentclass; Java forbids a field named class, so a reply key of that
         * name would not map onto any field here.
         */
        private String studentclass;
        private String section;
        private String roll;
        private String register_no;
        /**
         * Counts, marks and the percentage below are all strings, so a caller that computes with
         * them must parse them first, and parsing a null or non-numeric value throws
         * NumberFormatException.
         */
        private String total_question;
        private String total_answered;
        private String total_marks;
        private String total_obtained_marks;
        private String marks_obtained;
        private String pass_value;
        private String total_percentage_obtained;
        private String exam_status;

        public String getStudent_name() {
            return student_name;
        }

        public String getPicture() {
            return picture;
        }

        public String getStudentclass() {
            return studentclass;
        }

        public String getSection() {
            return section;
        }

        public String getRoll() {
            return roll;
        }

        public String getRegister_no() {
            return register_no;
        }

        public String getTotal_question() {
            return total_question;
        }

        public String getTotal_answered() {
            return total_answered;
        }

        public String getTotal_marks() {
            return total_marks;
        }

        public String getTotal_obtained_marks() {
            return total_obtained_marks;
        }

        public String getMarks_obtained() {
            return marks_obtained;
        }

        public String getPass_value() {
            return pass_value;
        }

        public String getTotal_percentage_obtained() {
            return total_percentage_obtained;
        }

        public String getExam_status() {
            return exam_status;
        }
    }
}
