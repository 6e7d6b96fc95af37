/*
 * Read-only Gson target for the goodbye answer: a boolean flag, a message and a link; absent keys
 * read as false and null.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoodByeMessage {

    @Expose
    @SerializedName("is_trip_advisor")
    private boolean is_trip_advisor;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("link")
    private String link;

    public boolean is_trip_advisor() {
        return is_trip_advisor;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
