package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoLogin {

    @Expose
    @SerializedName("photo")
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
