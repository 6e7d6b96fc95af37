package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastVersion {

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("is_force_update")
    private boolean isForceUpdate;

    public String getVersion() {
        return version;
    }

    public boolean getIsForceUpdate() {
        return isForceUpdate;
    }
}
