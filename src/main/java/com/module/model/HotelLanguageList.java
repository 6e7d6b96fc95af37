package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Languages a hotel offers. PreArrivalLanguageList$ArrivalLanguage$$Parcelable reaches the
 * HotelLanguage fields by these names.
 */
public class HotelLanguageList extends ArrayList<HotelLanguageList.HotelLanguage> {

    public static class HotelLanguage {

        @Expose
        @SerializedName("img")
        private String img;

        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("is_active")
        private Boolean isActive;

        @Expose
        @SerializedName("country_id")
        private Integer countryId;

        public String getImg() {
            return img;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Integer getCountryId() {
            return countryId;
        }
    }
}
