package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Text to translate and the language code to translate it into.
 */
public class TranslateSend {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("lang")
    private String lang;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
