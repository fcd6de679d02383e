/*
 * Holds the reply to an attendance post as Gson reads it, which is only a status and a message.
 */
package com.garribex.teachers.Models;

/**
 * Reply to saving attendance.
 */
public class ModelPostAttendance {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
