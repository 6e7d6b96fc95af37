/*
 * Persists a whole list of BannerCover as one JSON string in a private preferences file under a
 * single key. commitListBanner replaces any earlier list, and clearListBanner deletes the key.
 */
package cn.jzvd;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps the cover banners of the item shown (media urls, thumbnails, types) as JSON.
 */
public class Shared {

    private static final String PREFS = "handigo_banner";
    private static final String KEY_LIST_BANNER = "list_banner";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void commitListBanner(Context context, List<BannerCover> banners) {
        // apply() writes to disk in the background; an empty list is stored as [] and a null list
        // as the text null.
        prefs(context).edit().putString(KEY_LIST_BANNER, new Gson().toJson(banners)).apply();
    }

    public static void clearListBanner(Context context) {
        prefs(context).edit().remove(KEY_LIST_BANNER).apply();
    }
}
