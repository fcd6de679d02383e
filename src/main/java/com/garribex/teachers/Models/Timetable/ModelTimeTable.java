/*
 * Holds the timetable reply as Gson reads it: a status, a message and a list of DataTimeTable
 * entries, each read through that class's key mapping.
 */
package com.garribex.teachers.Models.Timetable;

import java.util.List;

/**
 * The timetable of a class and section.
 */
public class ModelTimeTable {
    private int status;
    private String message;
    private List<DataTimeTable> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataTimeTable> getData() {
        return data;
    }
}
