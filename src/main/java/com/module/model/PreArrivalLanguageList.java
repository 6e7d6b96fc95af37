/*
 * A list of ArrivalLanguage entries. Each entry is a HotelLanguageList.HotelLanguage with an added
 * checkInLink string mapped by Gson, and both types are marked for Parceler.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class PreArrivalLanguageList extends ArrayList<PreArrivalLanguageList.ArrivalLanguage> {

    @Parcel
    public static class ArrivalLanguage extends HotelLanguageList.HotelLanguage {
        public String getCheckInLink() {
            return checkInLink;
        }

        @Expose
        @SerializedName("checkInLink")
        private String checkInLink;
    }
}
