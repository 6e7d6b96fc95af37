/*
 * Status node written through the inherited toMap, optionally with an update_date. Counts and
 * flags are primitives, so every toMap carries all of them. A new ChatStatus with only
 * setIs_user_chatting(true) still sends both unread counts as 0 and the other flags as false,
 * while a null latest_chat is omitted.
 */
package com.module.model;

import com.google.firebase.database.ServerValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Chat status node shared by the guest and the hotel's staff: who is chatting, unread counts and
 * the latest message.
 */
public class ChatStatus extends FirebaseModel {

    @Expose
    @SerializedName("unread_user_count")
    private int unread_user_count;

    @Expose
    @SerializedName("unread_admin_count")
    private int unread_admin_count;

    @Expose
    @SerializedName("is_user_chatting")
    private boolean is_user_chatting;

    @Expose
    @SerializedName("is_admin_chatting")
    private boolean is_admin_chatting;

    @Expose
    @SerializedName("is_offline")
    private boolean is_offline;

    @Expose
    @SerializedName("latest_chat")
    private String latest_chat;

    public ChatStatus() {
    }

    public void setUnread_user_count(int unread_user_count) {
        this.unread_user_count = unread_user_count;
    }

    public int getUnread_admin_count() {
        return unread_admin_count;
    }

    public void setUnread_admin_count(int unread_admin_count) {
        this.unread_admin_count = unread_admin_count;
    }

    public boolean getIs_user_chatting() {
        return is_user_chatting;
    }

    public void setIs_user_chatting(boolean is_user_chatting) {
        this.is_user_chatting = is_user_chatting;
    }

    public boolean getIs_admin_chatting() {
        return is_admin_chatting;
    }

    public void setIs_admin_chatting(boolean is_admin_chatting) {
        this.is_admin_chatting = is_admin_chatting;
    }

    public void setIs_offline(boolean is_offline) {
        this.is_offline = is_offline;
    }

    public void setLatest_chat(String latest_chat) {
        this.latest_chat = latest_chat;
    }

    /**
     * update_date is not a field, so plain toMap never includes it; this variant adds a
     * server-time placeholder that the database resolves when the write lands.
     */
    public Map<String, Object> toMapWithUpdateTimestamp() {
        Map<String, Object> result = toMap();
        result.put("update_date", ServerValue.TIMESTAMP);
        return result;
    }
}
