package com.module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tabs of the local what's-on screen; a tab's id selects its content.
 */
public class LocalWhatson {

    @Expose
    @SerializedName("tab_menu")
    private List<TabMenu> tabMenu;

    public List<TabMenu> getTabMenu() {
        return tabMenu;
    }

    public static class TabMenu {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
