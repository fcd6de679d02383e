/*
 * Gson holder for the sign-in reply: a status code, a message and one Data object. In Data, the
 * access_token and user_id keys map to camel-case fields through @SerializedName, while name,
 * phone, email and image match by field name.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in reply; data holds the session values of the teacher.
 */
public class ModelLogin {
    private int status;
    private String message;
    /**
     * A single object, not a list. It is null when the reply has no data key.
     */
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
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("user_id")
        private String userId;
        private String name;
        private String phone;
        private String email;
        private String image;

        public String getAccessToken() {
            return accessToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }
    }
}
