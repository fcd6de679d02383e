/*
 * Holds one page of the news feed reply as Gson reads it. The status, message and page count sit
 * at the top, and the list of items is read into NewsFeedData objects, whose fields take their
 * keys from their own names.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the school's news feed.
 */
public class ModelNewsfeed {
    private int status;
    private String message;
    /**
     * Read from the total_pages key; it stays 0 when the reply lacks that key, the int default.
     */
    @SerializedName("total_pages")
    private int totalPages;
    private List<NewsFeedData> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<NewsFeedData> getData() {
        return data;
    }

    public static class NewsFeedData {
        private String title;
        private String date;
        private String description;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
