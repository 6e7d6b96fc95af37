package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the registration by ref code: the guest's token, hotel and room.
 */
public class RegisterApp {

    @Expose
    @SerializedName("guest_info")
    private GuestInfo guestInfo;

    public GuestInfo getGuestInfo() {
        return guestInfo;
    }

    public static class GuestInfo {

        @Expose
        @SerializedName("token")
        private String token;

        @Expose
        @SerializedName("hotel_id")
        private String hotelId;

        @Expose
        @SerializedName("ref_code")
        private String refCode;

        @Expose
        @SerializedName("room_id")
        private String roomId;

        @Expose
        @SerializedName("room_number")
        private String roomNumber;

        @Expose
        @SerializedName("hotel_app_key")
        private String hotelAppKey;

        public String getToken() {
            return token;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getRefCode() {
            return refCode;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public String getHotelAppKey() {
            return hotelAppKey;
        }
    }
}
