/*
 * Holds one timetable entry as Gson reads it, mapping subject_name, start_time, end_time and
 * room_no onto camelCase fields and status onto an int.
 */
package com.garribex.teachers.Models.Timetable;

import com.google.gson.annotations.SerializedName;

/**
 * One timetable entry; status 0 means no class.
 */
public class DataTimeTable {
    @SerializedName("subject_name")
    private String subjectName;
    /**
     * An int, so a reply without a status key also reads as 0, the same value the class treats as
     * no class.
     */
    private int status;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("room_no")
    private String roomNo;

    public String getSubjectName() {
        return subjectName;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRoomNo() {
        return roomNo;
    }
}
