/*
 * Gson data holder for the data object of the home reply. It holds a list of module tiles, one
 * school record and the teacher's classes, each exposed through read-only getters. Keys that
 * differ from the field names are mapped with @SerializedName, and the rest match the field name
 * as written.
 */
package com.garribex.teachers.Models.Home;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The "data" object of the home reply.
 */
public class MainData {
    /**
     * Null when the reply has no home key, because Gson leaves a missing field at its default.
     */
    private List<DataHome> home;
    private DataSchool school;
    @SerializedName("data_teacher_classes")
    private List<DataTeacherClass> dataTeacherClasses;

    public List<DataHome> getHome() {
        return home;
    }

    public DataSchool getSchool() {
        return school;
    }

    public List<DataTeacherClass> getDataTeacherClasses() {
        return dataTeacherClasses;
    }

    /** A module tile; icon is the key HomeAdapter maps to a drawable and a screen. */
    public static class DataHome {
        /**
         * A primitive, so a missing is_active key reads as false rather than null.
         */
        @SerializedName("is_active")
        private boolean isActive;
        @SerializedName("module_name")
        private String moduleName;
        private String icon;

        public boolean getIsActive() {
            return isActive;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class DataSchool {
        @SerializedName("school_name")
        private String schoolName;
        @SerializedName("school_logo")
        private String schoolLogo;

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolLogo() {
            return schoolLogo;
        }
    }

    public static class DataTeacherClass {
        /**
         * Typed as String, so Gson keeps the value as text without numeric parsing.
         */
        private String id;
        @SerializedName("class_name")
        private String className;

        public String getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }
    }
}
