/*
 * Realtime-database chat message with plain accessors. Writes go through toMap, which serializes
 * the fields with Gson and then swaps create_date for the server's clock.
 */
package com.module.model;

import com.google.firebase.database.ServerValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One chat message in the realtime database. chat_key and chat_startUnread are kept on this
 * device only and are never written.
 */
public class Chat extends FirebaseModel {

    @Expose
    @SerializedName("chat")
    private String chat;

    /**
     * Booleans are primitives, so toMap always writes is_admin and is_read, as false if they were
     * never set.
     */
    @Expose
    @SerializedName("is_admin")
    private boolean is_admin;

    @Expose
    @SerializedName("is_read")
    private boolean is_read;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("call_from")
    private String call_from;

    @Expose
    @SerializedName("call_to")
    private String call_to;

    @Expose
    @SerializedName("chat_original")
    private String chat_original;

    /**
     * There is no setter here, and toMap overwrites this key, so a local value is never sent.
     */
    @Expose
    @SerializedName("create_date")
    private long create_date;

    /**
     * Gson skips transient fields, so a freshly read Chat has chat_key null and chat_startUnread
     * false until a caller sets them.
     */
    private transient String chat_key;

    private transient boolean chat_startUnread;

    public Chat() {
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public boolean getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCall_from() {
        return call_from;
    }

    public void setCall_from(String call_from) {
        this.call_from = call_from;
    }

    public String getCall_to() {
        return call_to;
    }

    public void setCall_to(String call_to) {
        this.call_to = call_to;
    }

    /**
     * chat_original has no setter here; it keeps what deserialization gave it, and toMap sends it
     * back, or omits it when null.
     */
    public String getChat_original() {
        return chat_original;
    }

    public long getCreate_date() {
        return create_date;
    }

    public String getChat_key() {
        return chat_key;
    }

    public void setChat_key(String chat_key) {
        this.chat_key = chat_key;
    }

    public boolean isChat_startUnread() {
        return chat_startUnread;
    }

    public void setChat_startUnread(boolean chat_startUnread) {
        this.chat_startUnread = chat_startUnread;
    }

    /**
     * create_date is the server's time of the write, not the local value.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = super.toMap();
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time in
        // milliseconds, so message order does not rest on the device clock.
        result.put("create_date", ServerValue.TIMESTAMP);
        return result;
    }
}
