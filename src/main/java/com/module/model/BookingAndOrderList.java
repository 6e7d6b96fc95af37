/*
 * Because the class extends ArrayList, Gson fills it straight from a JSON array, one
 * BookingAndOrder per element. Each element has read-only id, title and content_type strings that
 * stay null when absent.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The guest's bookings and orders; content_type says which detail screen opens one.
 */
public class BookingAndOrderList extends ArrayList<BookingAndOrderList.BookingAndOrder> {

    /**
     * Static, so Gson can create elements without an outer instance.
     */
    public static class BookingAndOrder {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("content_type")
        private String contentType;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContentType() {
            return contentType;
        }
    }
}
