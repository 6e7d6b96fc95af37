/*
 * Gson target for a hotel's look and options: two color strings, name, thumbnail and a dining-cart
 * flag, all read-only.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelConfiguration {

    @Expose
    @SerializedName("color_primary")
    private String colorPrimary;

    @Expose
    @SerializedName("color_secondary")
    private String colorSecondary;

    @Expose
    @SerializedName("hotel_name")
    private String hotelName;

    @Expose
    @SerializedName("hotel_thumbnail")
    private String hotelThumbnail;

    /**
     * Boxed Boolean, so a missing key stays null and can be told apart from an explicit false.
     */
    @Expose
    @SerializedName("is_dining_cart")
    private Boolean isDiningCart;

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getColorSecondary() {
        return colorSecondary;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelThumbnail() {
        return hotelThumbnail;
    }

    /**
     * Whether hotel dining takes orders through the cart; true when the hotel does not say.
     */
    public boolean isDiningCart() {
        // The null test comes first, so a null flag is never unboxed, which would throw
        // NullPointerException.
        return isDiningCart == null || isDiningCart;
    }
}
