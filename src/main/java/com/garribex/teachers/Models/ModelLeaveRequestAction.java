package com.garribex.teachers.Models;

/**
 * Reply to accepting or declining a leave request.
 */
public class ModelLeaveRequestAction {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
