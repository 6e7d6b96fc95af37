package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.List;

/**
 * One page of a what's-on tab. Content is passed to its detail screen with Parcels.
 */
public class LocalWhatsonContent {

    @Expose
    @SerializedName("content")
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    @Parcel
    public static class Content {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("img")
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }
    }
}
