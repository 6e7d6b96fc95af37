/*
 * Gson target holding only the hotel's currency symbol, null when absent.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelCurrency {

    @Expose
    @SerializedName("symbol")
    private String symbol;

    public String getSymbol() {
        return symbol;
    }
}
