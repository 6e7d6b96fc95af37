/*
 * Mutable cart line holding id, name, unit price, quantity, note, url and a quantity cap.
 * @SerializedName fixes the JSON keys, so the Java field names can change without altering stored
 * data.
 */
package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dining item in the cart, stored in Shared under the item's id.
 */
public class CartItemDetails {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A double price means totals of price times qty carry binary rounding; for example 0.1 * 3
     * gives 0.30000000000000004.
     */
    @Expose
    @SerializedName("price")
    private double price;

    @Expose
    @SerializedName("qty")
    private int qty;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("max_qty")
    private int maxQty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQty() {
        return qty;
    }

    /**
     * setQty stores any int as given; keeping qty between limits such as maxQty is up to callers.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }
}
