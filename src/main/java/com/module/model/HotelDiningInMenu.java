package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.List;

/**
 * In-room dining types. A Menu item is passed to its detail screen with Parcels.
 */
public class HotelDiningInMenu {

    @Parcel
    public static class Menu {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("price")
        private double price;

        @Expose
        @SerializedName("img")
        private String img;

        @Expose
        @SerializedName("max_quantity")
        private int maxQuantity;

        @Expose
        @SerializedName("out_of_stock")
        private boolean outOfStock;

        @Expose
        @SerializedName("cover")
        private List<Cover> cover;

        @Expose
        @SerializedName("list_product_label")
        private List<Label> listProductLabel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public double getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public boolean getOutOfStock() {
            return outOfStock;
        }

        public List<Cover> getCover() {
            return cover;
        }

        public List<Label> getListProductLabel() {
            return listProductLabel;
        }
    }

    @Parcel
    public static class Cover {

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("thumbnail_url")
        private String thumbnailUrl;

        @Expose
        @SerializedName("media_type")
        private String mediaType;

        public String getUrl() {
            return url;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getMediaType() {
            return mediaType;
        }
    }

    @Parcel
    public static class Label {

        @Expose
        @SerializedName("label_name")
        private String labelName;

        public String getLabelName() {
            return labelName;
        }
    }
}
