/*
 * Starts the plain web-view screen under Robolectric with the same extras the registration screen
 * sends, then checks the page load, the toolbar title, the swap from spinner to page once the page
 * finishes, and that back walks the WebView history before it closes the screen. intentFor is
 * shared with the online check-in test, so both screens start from one intent shape.
 */
package com.zaldelix.handigo.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.Enum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Compared with the shadow's last loaded URL, so the screen must load the extra unchanged; the
     * check-in test reuses it.
     */
    static final String URL = "https://hotel.example/page";

    /** The intent as RegisterMainFragment builds it. */
    static Intent intentFor(Class<?> screen) {
        // The URL goes under the KEY_PASS_DATA key and the title under "text_toolbar"; the screen
        // is expected to read exactly these two extras.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Enum.BUNDLE_KEY.KEY_PASS_DATA.getValue(), URL)
                .putExtra("text_toolbar", "Check-in Information");
    }

    @Test
    public void loadsThePageShowsItWhenFinishedAndWalksBackBeforeClosing() {
        // setup() runs create, start and resume, so by the next line the screen has already asked
        // the WebView to load the URL.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                intentFor(WebViewActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);

        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("Check-in Information", ((TextView) activity.findViewById(R.id.title_travigo)).getText().toString());
        // Until the page reports finished, the spinner is expected to be showing and the WebView
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_data).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Robolectric never loads pages, so the test calls the screen's own client by hand to
        // stand for the page finishing.
        shadow.getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_data).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Two history entries give the WebView a step back; the first back press must use it (one
        // goBack) and keep the screen open, and the second is expected to finish it.
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory(URL + "/next");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
