/*
 * Reads and writes the app's persisted state through SharedPreferences. Simple values sit under
 * fixed keys, while model objects are stored as Gson JSON strings and read back through getModel.
 * The cart uses two preference files of its own. Every write goes through apply(), so later reads
 * in the same process see it at once while the disk write happens in the background. Getters fall
 * back to empty strings, zero, false or null when a key was never written, and callers must handle
 * those defaults.
 */
package com.zaldelix.handigo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.model.CartItemDetails;
import com.module.model.FreeCallAdmin;
import com.module.model.HotelConfiguration;
import com.module.model.HotelCurrency;
import com.module.model.RegisterApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored data. General data in "handigo"; the cart in "handigo_cart" (only entries keyed
 * by item id, CartItemDetails as JSON) and its badge total in "handigo_cart_qty". Models as JSON.
 */
public class Shared {

    private static final String PREFS = "handigo";
    private static final String PREFS_CART = "handigo_cart";
    private static final String PREFS_CART_QTY = "handigo_cart_qty";

    /**
     * Used by getColorPrimary when no colour, or an empty one, is stored.
     */
    private static final String DEFAULT_COLOR_PRIMARY = "#2EB1AC";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_REF_CODE = "ref_code";
    private static final String KEY_HOTEL_ID = "hotel_id";
    private static final String KEY_LOGIN_MODE = "login_mode";
    private static final String KEY_WHATS_ON_LOCATION = "whats_on_current_location";
    private static final String KEY_LOCATION_LAT = "location_lat";
    private static final String KEY_LOCATION_LONG = "location_long";
    private static final String KEY_APP_LANGUAGE = "app_language";
    private static final String KEY_APP_LANGUAGE_ID = "app_language_id";
    private static final String KEY_APP_LANGUAGE_NAME = "app_language_name";
    private static final String KEY_APP_LANGUAGE_IMG = "app_language_img";
    private static final String KEY_COLOR_PRIMARY = "color_primary";
    private static final String KEY_COLOR_SECONDARY = "color_secondary";
    private static final String KEY_HOTEL_CONFIGURATION = "hotel_configuration";
    private static final String KEY_HOTEL_CURRENCY = "hotel_currency";
    private static final String KEY_REGISTER_APP = "register_app";
    private static final String KEY_CHECK_LOGOUT = "check_logout";
    private static final String KEY_CHAT_UNREAD_COUNT = "chat_unread_count";
    private static final String KEY_ADMIN_LIST = "admin_list";
    private static final String KEY_CART_QTY = "cart_qty";

    /**
     * A single Gson instance serves every read and write; Gson instances can be shared across
     * calls.
     */
    private static final Gson mGson = new Gson();

    /**
     * Every general key lives in this one private file, so clear() reaches all of them but none of
     * the cart data.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk asynchronously, so a
        // following get already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static <T> T getModel(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        // A missing key gives null rather than a default object; a model committed as null is
        // stored as the JSON "null" and also reads back as null.
        return json == null ? null : mGson.fromJson(json, type);
    }

    public static String getToken(Context context) {
        // Returns an empty string, not null, when no token has been stored; the ref code and hotel
        // id below behave the same way.
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void commitToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static String getRefCode(Context context) {
        return prefs(context).getString(KEY_REF_CODE, "");
    }

    public static void commitRefCode(Context context, String refCode) {
        putString(context, KEY_REF_CODE, refCode);
    }

    public static String getHotelID(Context context) {
        return prefs(context).getString(KEY_HOTEL_ID, "");
    }

    public static void commitHotelID(Context context, String hotelId) {
        putString(context, KEY_HOTEL_ID, hotelId);
    }

    /**
     * "" until a mode is chosen (neither hotel nor guest).
     */
    public static String getLoginMode(Context context) {
        return prefs(context).getString(KEY_LOGIN_MODE, "");
    }

    public static void commitLoginMode(Context context, String loginMode) {
        putString(context, KEY_LOGIN_MODE, loginMode);
    }

    public static String getWhatsOnCurrentLocation(Context context) {
        return prefs(context).getString(KEY_WHATS_ON_LOCATION, "");
    }

    public static void commitWhatsOnCurrentLocation(Context context, String location) {
        putString(context, KEY_WHATS_ON_LOCATION, location);
    }

    public static float getLocationLat(Context context) {
        // Coordinates are stored as float, so they keep about seven significant digits; a value
        // never stored reads as 0.
        return prefs(context).getFloat(KEY_LOCATION_LAT, 0);
    }

    public static float getLocationLong(Context context) {
        return prefs(context).getFloat(KEY_LOCATION_LONG, 0);
    }

    public static void commitLocationLat(Context context, float lat) {
        prefs(context).edit().putFloat(KEY_LOCATION_LAT, lat).apply();
    }

    public static void commitLocationLong(Context context, float lng) {
        prefs(context).edit().putFloat(KEY_LOCATION_LONG, lng).apply();
    }

    public static int getAppLanguageId(Context context) {
        // Returns 0 when no language id has been stored.
        return prefs(context).getInt(KEY_APP_LANGUAGE_ID, 0);
    }

    public static void commitAppLanguageId(Context context, int languageId) {
        prefs(context).edit().putInt(KEY_APP_LANGUAGE_ID, languageId).apply();
    }

    public static void commitAppLanguage(Context context, String languageCode) {
        putString(context, KEY_APP_LANGUAGE, languageCode);
    }

    public static void commitAppLanguageName(Context context, String name) {
        putString(context, KEY_APP_LANGUAGE_NAME, name);
    }

    public static void commitAppLanguageImg(Context context, String img) {
        putString(context, KEY_APP_LANGUAGE_IMG, img);
    }

    /**
     * A "#RRGGBB" colour; the app's default until a hotel configuration is stored.
     */
    public static String getColorPrimary(Context context) {
        String color = prefs(context).getString(KEY_COLOR_PRIMARY, null);
        // An empty stored string counts as missing, so committing "" brings back the default.
        return color == null || color.isEmpty() ? DEFAULT_COLOR_PRIMARY : color;
    }

    public static void commitColorPrimary(Context context, String color) {
        putString(context, KEY_COLOR_PRIMARY, color);
    }

    public static void commitColorSecondary(Context context, String color) {
        putString(context, KEY_COLOR_SECONDARY, color);
    }

    public static HotelConfiguration getHotelConfiguration(Context context) {
        // Each call parses the stored JSON into a new object, so changes to a returned
        // configuration are lost unless it is committed again.
        return getModel(context, KEY_HOTEL_CONFIGURATION, HotelConfiguration.class);
    }

    public static void commitHotelConfiguration(Context context, HotelConfiguration configuration) {
        // Each commit replaces the whole previous configuration.
        putString(context, KEY_HOTEL_CONFIGURATION, mGson.toJson(configuration));
    }

    public static HotelCurrency getHotelCurrency(Context context) {
        return getModel(context, KEY_HOTEL_CURRENCY, HotelCurrency.class);
    }

    public static void commitHotelCurrency(Context context, HotelCurrency currency) {
        putString(context, KEY_HOTEL_CURRENCY, mGson.toJson(currency));
    }

    public static RegisterApp getRegisterApp(Context context) {
        return getModel(context, KEY_REGISTER_APP, RegisterApp.class);
    }

    public static void commitRegisterApp(Context context, RegisterApp registerApp) {
        // getRegisterApp returns null until this has been called; HandigoTools reads its guest
        // info for the chat paths and the room id.
        putString(context, KEY_REGISTER_APP, mGson.toJson(registerApp));
    }

    public static boolean isCheckLogout(Context context) {
        return prefs(context).getBoolean(KEY_CHECK_LOGOUT, false);
    }

    public static void commitIsCheckLogout(Context context, boolean checkLogout) {
        prefs(context).edit().putBoolean(KEY_CHECK_LOGOUT, checkLogout).apply();
    }

    public static int getChatUnreadCount(Context context) {
        return prefs(context).getInt(KEY_CHAT_UNREAD_COUNT, 0);
    }

    /**
     * The hotel's staff records, kept by LFIREFragment from the realtime database.
     */
    public static List<FreeCallAdmin> getAdminList(Context context) {
        String json = prefs(context).getString(KEY_ADMIN_LIST, null);
        if (json == null) {
            // Returns a new empty list when nothing is stored, so callers can loop without a null
            // check.
            return new ArrayList<>();
        }
        // The TypeToken carries the element type; a plain List.class would give Gson's generic
        // maps instead of FreeCallAdmin objects.
        return mGson.fromJson(json, new TypeToken<List<FreeCallAdmin>>() {}.getType());
    }

    public static void commitAdminList(Context context, List<FreeCallAdmin> admins) {
        putString(context, KEY_ADMIN_LIST, mGson.toJson(admins));
    }

    /**
     * Whether hotel dining takes orders through the cart, as the stored hotel configuration says;
     * true without one.
     */
    public static boolean isHotelDiningIsCart(Context context) {
        HotelConfiguration configuration = getHotelConfiguration(context);
        // A missing configuration counts as a cart hotel.
        return configuration == null || configuration.isDiningCart();
    }

    /**
     * Wipes the general data (ref code, language, token, hotel data...). The cart files stay.
     */
    public static void clear(Context context) {
        // Emptying the cart also takes clearCart and clearCartQty.
        prefs(context).edit().clear().apply();
    }

    /**
     * Returns the cart preferences themselves, so callers can list every stored item (for example
     * with getAll) or edit them; anything written there must keep the item-id-to-JSON layout.
     */
    public static SharedPreferences getCartSummary(Context context) {
        return context.getSharedPreferences(PREFS_CART, Context.MODE_PRIVATE);
    }

    public static CartItemDetails getCartDataSummary(Context context, String itemId) {
        String json = getCartSummary(context).getString(itemId, null);
        return json == null ? null : mGson.fromJson(json, CartItemDetails.class);
    }

    public static void commitCartSummary(Context context, String itemId, CartItemDetails item) {
        // A second commit for the same item id replaces the earlier entry; the badge count in its
        // separate file is not touched, so callers update it with commitCartQty.
        getCartSummary(context).edit().putString(itemId, mGson.toJson(item)).apply();
    }

    public static void clearCart(Context context) {
        getCartSummary(context).edit().clear().apply();
    }

    public static int getCartQty(Context context) {
        // Kept apart from the cart entries, so clearCart leaves it alone and clearCartQty is
        // needed to reset it to 0.
        return context.getSharedPreferences(PREFS_CART_QTY, Context.MODE_PRIVATE).getInt(KEY_CART_QTY, 0);
    }

    public static void commitCartQty(Context context, int qty) {
        context.getSharedPreferences(PREFS_CART_QTY, Context.MODE_PRIVATE).edit().putInt(KEY_CART_QTY, qty).apply();
    }

    public static void clearCartQty(Context context) {
        context.getSharedPreferences(PREFS_CART_QTY, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
