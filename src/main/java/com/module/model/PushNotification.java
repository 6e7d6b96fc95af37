package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Push notification sent to the hotel's staff listed in refCode.
 */
public class PushNotification {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("data_ref")
    private DataRef dataRef;

    @Expose
    @SerializedName("ref_code")
    private ArrayList<String> refCode;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDataRef(DataRef dataRef) {
        this.dataRef = dataRef;
    }

    public void setRefCode(ArrayList<String> refCode) {
        this.refCode = refCode;
    }

    public static class DataRef {

        @Expose
        @SerializedName("content_type")
        private String contentType;

        @Expose
        @SerializedName("ref_code")
        private String ref_code;

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setRef_code(String ref_code) {
            this.ref_code = ref_code;
        }
    }
}
