package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer: status 200 on success, otherwise a status and its message.
 */
public class Resp<T> extends BaseModel {

    @Expose
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
