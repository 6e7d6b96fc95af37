/*
 * Holds a record of two strings, long dates and ids, an on-screen flag, two nullable Boolean flags
 * and a list of MenuFacilityID entries. Gson maps JSON keys to the private fields through @Expose
 * and @SerializedName, and @Parcel lets Parceler move the record through a Parcel. toMap supplies
 * a smaller set of values for a Firebase database write.
 */
package com.module.model;

import com.google.firebase.database.ServerValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class FreeCallAdmin extends FirebaseModel {

    @Expose
    @SerializedName("content_type")
    private String content_type;

    @Expose
    @SerializedName("ref_code")
    private String ref_code;

    /**
     * Changed locally only by parsing or setCreate_date. toMap never sends this value and asks the
     * server to supply its own time instead.
     */
    @Expose
    @SerializedName("create_date")
    private long create_date;

    @Expose
    @SerializedName("is_onscreen")
    private boolean is_onscreen;

    @Expose
    @SerializedName("last_onscreen")
    private long last_onscreen;

    @Expose
    @SerializedName("last_login")
    private long last_login;

    @Expose
    @SerializedName("user_id")
    private long user_id;

    @Expose
    @SerializedName("menu_facil")
    private List<MenuFacilityID> menu_facil;

    /**
     * Boxed so an absent value stays null, distinct from false. The getter returns it unchanged,
     * so callers must check for null before unboxing.
     */
    @Expose
    @SerializedName("is_chat_enable")
    private Boolean is_chat_enable;

    @Expose
    @SerializedName("is_freecall_enable")
    private Boolean is_freecall_enable;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getRef_code() {
        return ref_code;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public boolean getIs_onscreen() {
        return is_onscreen;
    }

    public void setIs_onscreen(boolean is_onscreen) {
        this.is_onscreen = is_onscreen;
    }

    public long getLast_onscreen() {
        return last_onscreen;
    }

    public void setLast_onscreen(long last_onscreen) {
        this.last_onscreen = last_onscreen;
    }

    public long getLast_login() {
        return last_login;
    }

    public void setLast_login(long last_login) {
        this.last_login = last_login;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object.
     */
    public List<MenuFacilityID> getMenu_facil() {
        return menu_facil;
    }

    public void setMenu_facil(List<MenuFacilityID> menu_facil) {
        this.menu_facil = menu_facil;
    }

    public Boolean getIs_chat_enable() {
        return is_chat_enable;
    }

    public void setIs_chat_enable(Boolean is_chat_enable) {
        this.is_chat_enable = is_chat_enable;
    }

    public Boolean getIs_freecall_enable() {
        return is_freecall_enable;
    }

    public void setIs_freecall_enable(Boolean is_freecall_enable) {
        this.is_freecall_enable = is_freecall_enable;
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("content_type", content_type);
        result.put("ref_code", ref_code);
        // ServerValue.TIMESTAMP is a placeholder that the Firebase database replaces with its own
        // clock when the write is applied, so create_date reflects server time, not device time.
        result.put("create_date", ServerValue.TIMESTAMP);
        return result;
    }

    /**
     * A list entry carrying a single int under the JSON key menu_id, which Parceler handles as its
     * own type.
     */
    @Parcel
    public static class MenuFacilityID {
        @Expose
        @SerializedName("menu_id")
        private int menu_id;

        public int getMenu_id() {
            return menu_id;
        }

        public void setMenu_id(int menu_id) {
            this.menu_id = menu_id;
        }
    }
}
