/*
 * Holds a urls array and a names array, filled from JSON by Gson or from a Parcel by Parceler. The
 * getters return the arrays themselves, and the class has no setters.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class UploadFileModel {

    @Expose
    @SerializedName("urls")
    private String[] urls;

    @Expose
    @SerializedName("names")
    private String[] names;

    public String[] getNames() {
        return names;
    }

    public String[] getUrls() {
        return urls;
    }
}
