package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Language code detected from a text.
 */
public class TranslatedLanguage {

    @Expose
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
