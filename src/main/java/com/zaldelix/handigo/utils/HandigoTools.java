/*
 * Static helpers used across the app: colouring views from colour strings, restyling links,
 * building the chat database paths, picking staff ref codes from the stored staff list, reading QR
 * text, and small formatting and intent helpers. The path and staff helpers read what Shared holds
 * (register data, ref code, staff list), so they only give useful results after those have been
 * stored.
 */
package com.zaldelix.handigo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.module.model.FreeCallAdmin;
import com.module.model.RegisterApp;

import java.text.DecimalFormat;
import java.util.List;

public class HandigoTools {

    public static void setColorToView(View view, String color, Context context) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and so do
        // the two text setters below.
        view.setBackgroundColor(Color.parseColor(color));
    }

    public static void setColorToTextView(View view, String color) {
        ((TextView) view).setTextColor(Color.parseColor(color));
    }

    public static void setColorToLinkTextView(View view, String color) {
        ((TextView) view).setLinkTextColor(Color.parseColor(color));
    }

    public static void removeUnderlines(TextView textView) {
        // Working on a copy lets spans be swapped freely; the copy only takes effect once it is
        // set back on the view at the end.
        Spannable text = new SpannableString(textView.getText());
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each link is replaced by a URLSpan with the same URL over the same range whose
            // drawing turns underlining off, so the tap target stays the same.
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        textView.setText(text);
    }

    public static String getVersionNameApp(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found yields an empty string rather than null.
            return "";
        }
    }

    public static boolean isInternetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * hotel_id:<hotelAppKey>/chat_list/<refCode>/chat
     */
    public static String PATH_CHAT(Context context) {
        return chatListPath(context) + "/chat";
    }

    /**
     * hotel_id:<hotelAppKey>/chat_list/<refCode>/status
     */
    public static String PATH_STATUS(Context context) {
        return chatListPath(context) + "/status";
    }

    private static String chatListPath(Context context) {
        RegisterApp registerApp = Shared.getRegisterApp(context);
        String hotelAppKey = registerApp != null && registerApp.getGuestInfo() != null
                ? registerApp.getGuestInfo().getHotelAppKey() : "";
        // Example: hotel app key K1 and ref code R-12 give hotel_id:K1/chat_list/R-12; without
        // stored register data or guest info, the key part is empty.
        return "hotel_id:" + hotelAppKey + "/chat_list/" + Shared.getRefCode(context);
    }

    /**
     * Ref codes of the hotel's staff enabled for chat (forChat) or free call, keyed "0", "1"...;
     * a menuId other than 0 keeps only the staff whose menu_facil holds it.
     */
    public static Bundle getBundleAdmin(Context context, int menuId, boolean forChat) {
        Bundle bundle = new Bundle();
        int index = 0;
        for (FreeCallAdmin admin : Shared.getAdminList(context)) {
            // A null flag in stored data is treated as disabled.
            Boolean enabled = forChat ? admin.getIs_chat_enable() : admin.getIs_freecall_enable();
            if (enabled == null || !enabled || (menuId != 0 && !hasMenu(admin, menuId))) {
                continue;
            }
            // index only advances for kept staff, so the keys stay contiguous: with three staff of
            // whom the second is disabled, the bundle holds "0" and "1".
            bundle.putString(String.valueOf(index), admin.getRef_code());
            index++;
        }
        return bundle;
    }

    private static boolean hasMenu(FreeCallAdmin admin, int menuId) {
        // A null menu list means the staff member matches no menu.
        List<FreeCallAdmin.MenuFacilityID> menus = admin.getMenu_facil();
        if (menus != null) {
            for (FreeCallAdmin.MenuFacilityID menu : menus) {
                if (menu.getMenu_id() == menuId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getHotelId(Context context) {
        return Shared.getHotelID(context);
    }

    public static String getRoomId(Context context) {
        return Shared.getRegisterApp(context).getGuestInfo().getRoomId();
    }

    public static int strToInt(String value) {
        try {
            // Non-numeric, empty, null or out-of-int-range text all give 0; for example "12" gives
            // 12, but "12a" gives 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The hotel's QR holds a url: the ref code is its "ref" or "refcode" query parameter, else its
     * last path segment. Plain text is taken as the ref code itself.
     */
    public static String getRefCodeFromUrl(String qrText) {
        if (qrText == null) {
            return "";
        }
        Uri uri = Uri.parse(qrText.trim());
        String refCode = null;
        // getQueryParameter throws on opaque uris (a scheme with no slashes after it), so only
        // hierarchical ones are searched; opaque ones have no path segments either and fall
        // through to the trimmed text.
        if (uri.isHierarchical()) {
            refCode = uri.getQueryParameter("ref");
            if (refCode == null) {
                refCode = uri.getQueryParameter("refcode");
            }
        }
        if (refCode == null) {
            // Example: ".../h?ref=AB" gives AB and ".../hotel/AB12" gives AB12; plain "AB12"
            // parses as a relative path, and its single segment AB12 is returned.
            refCode = uri.getLastPathSegment();
        }
        return refCode != null ? refCode : qrText.trim();
    }

    public static String getServiceType() {
        return "android";
    }

    public static String getTokenApp(Context context) {
        return Shared.getToken(context);
    }

    public static void openWebsite(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String setStringCommasAndDigit(double value) {
        // Uses grouping separators and exactly two decimals with the default locale's symbols:
        // 1234.5 gives "1,234.50" and 0 gives "0.00".
        return new DecimalFormat("#,##0.00").format(value);
    }

    public static void setTextSupportLink(Context context, TextView textView, String html) {
        textView.setText(Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the anchors from the HTML would be drawn as links but would
        // not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Pages fade as they slide away.
     */
    public static void setViewpagerTransform(Context context, ViewPager viewPager) {
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha falls linearly with distance from the centre: position 0 is opaque, 0.25
                // gives 0.75, and 1 or beyond is fully transparent.
                page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
            }
        });
    }
}
