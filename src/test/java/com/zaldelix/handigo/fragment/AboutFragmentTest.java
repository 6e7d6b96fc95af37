/*
 * Opens the about screen the way the home screen does: the login mode and primary colour are saved
 * in Shared, MainActivity's about button is tapped, and HostActivity is built from the intent it
 * started. The hotel test checks the version text, the social links tinted in the saved colour,
 * and the call button's runtime permission flow: a denial shows a toast and dials nothing, a grant
 * dials, and a later tap dials without asking again. In guest mode the call button is hidden.
 */
package com.zaldelix.handigo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * The same hex that openAbout saves as the primary colour; link colours and the website's text
     * colour are compared with it.
     */
    private static final int PRIMARY = Color.parseColor("#1E88E5");

    /** Home's about button, as a registered guest in this login mode taps it. */
    private HostActivity openAbout(String loginMode) {
        // Written before MainActivity is built, so both screens read these values during setup.
        Shared.commitLoginMode(RuntimeEnvironment.getApplication(), loginMode);
        Shared.commitColorPrimary(RuntimeEnvironment.getApplication(), "#1E88E5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_about).performClick();
        // The about button is expected to start HostActivity; its intent is replayed to build that
        // screen.
        return Robolectric.buildActivity(HostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void assertLink(HostActivity about, int id, String text, String url) {
        TextView view = about.findViewById(id);
        assertEquals(text, view.getText().toString());
        // Exactly one URLSpan must cover the text, and it must point at the expected address.
        URLSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
        assertEquals(1, spans.length);
        assertEquals(url, spans[0].getURL());
        // The default link colour is the saved primary colour, not the theme's.
        assertEquals(PRIMARY, view.getLinkTextColors().getDefaultColor());
    }

    /** The permission dialog's answer to the CALL_PHONE request, sent back as the system does. */
    private void answerCallPermission(HostActivity about, int result) {
        // Robolectric records a permission request both as a started activity with
        // ACTION_REQUEST_PERMISSIONS and as a started-for-result entry; this helper consumes both.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(about).getNextStartedActivity().getAction());
        Intent request = shadowOf(about).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, names);
        // The reply echoes the requested names together with a one-element results array, which is
        // the shape onRequestPermissionsResult receives.
        shadowOf(about).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void showsVersionAndThisBuildsLinksInTheHotelColourAndCallsTheHotel() {
        HostActivity about = openAbout(Enum.LOGIN_MODE.HOTEL.getValue());

        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertLink(about, R.id.tv_facebook, "Omega Lodge", "https://www.facebook.com/omegalodge/");
        assertLink(about, R.id.tv_instagram, "@omegalodge", "https://www.instagram.com/omegalodge/");
        assertLink(about, R.id.tv_website, "www.omegalodge.example", "https://www.omegalodge.example/");
        assertEquals(PRIMARY, ((TextView) about.findViewById(R.id.tv_website)).getCurrentTextColor());
        assertLink(about, R.id.tv_line, "@omegalodge", "https://line.me/R/ti/p/@omegalodge");

        View call = about.findViewById(R.id.btn_about_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        answerCallPermission(about, PackageManager.PERMISSION_DENIED);
        // A denial shows the grant-permission toast and starts no call intent.
        assertEquals(about.getString(R.string.label_grant_call_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());

        call.performClick();
        // The grant is also set on the app, so the screen's own permission checks, after this
        // reply and on the third tap, see it as granted.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answerCallPermission(about, PackageManager.PERMISSION_GRANTED);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // ACTION_CALL with the hotel's number as a tel: URI.
        assertEquals("tel:020000000", dial.getDataString());

        // Once granted, a tap dials at once.
        call.performClick();
        assertEquals("tel:020000000", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void guestsHaveNoCallButton() {
        HostActivity about = openAbout(Enum.LOGIN_MODE.GUEST.getValue());

        assertEquals(View.GONE, about.findViewById(R.id.btn_about_call).getVisibility());
        assertLink(about, R.id.tv_facebook, "Omega Lodge", "https://www.facebook.com/omegalodge/");
    }
}
