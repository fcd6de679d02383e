package com.garribex.teachers.Models.Home;

/**
 * Home screen data: modules, school and the teacher's classes.
 */
public class ModelHome {
    private int status;
    private String message;
    private MainData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MainData getData() {
        return data;
    }
}
