/*
 * Gson holder for an attendance reply: a status, a message and one Datum per student. Each Datum
 * has the student's name, roll number and id, a status_other text and the numeric attendance
 * status. attendanceStatus is the only field with a setter, so a mark can be changed in place on
 * the received object.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Students of a class and section with their attendance on one date.
 */
public class ModelMarkAttendance {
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

    /** attendance_status: 0 not marked, 1 present, 2 absent, 3 leave, 4 holiday, 5 late. */
    public static class Datum {
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        @SerializedName("roll_no")
        private String rollNo;
        @SerializedName("student_id")
        private String studentId;
        private String status_other;
        /**
         * A primitive int, so a missing attendance_status key reads as 0, the not-marked value.
         */
        @SerializedName("attendance_status")
        private int attendanceStatus;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getRollNo() {
            return rollNo;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getStatus_other() {
            return status_other;
        }

        public int getAttendanceStatus() {
            return attendanceStatus;
        }

        /**
         * Accepts any int; nothing here limits it to the listed codes.
         */
        public void setAttendanceStatus(int attendanceStatus) {
            this.attendanceStatus = attendanceStatus;
        }
    }
}
