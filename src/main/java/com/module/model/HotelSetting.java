package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelSetting {

    @Expose
    @SerializedName("is_freecall_enable")
    private boolean freeCallEnable;

    public boolean getFreeCallEnable() {
        return freeCallEnable;
    }
}
