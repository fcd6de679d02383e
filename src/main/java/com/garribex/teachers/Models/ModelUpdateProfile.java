/*
 * Holds the reply to a profile edit as Gson reads it, with a status, a message and a Data object.
 */
package com.garribex.teachers.Models;

/**
 * Reply to a profile edit; data holds the stored profile.
 */
public class ModelUpdateProfile {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String email;
        /**
         * Matched by the key image and kept as the string sent; null when that key is absent.
         */
        private String image;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }
    }
}
