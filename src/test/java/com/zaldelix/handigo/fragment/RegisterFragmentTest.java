/*
 * Robolectric tests of the app's start path through HostActivity, each launched through
 * StartFixture against a fresh local backend and then polled on the main looper. A first start
 * must clear old prefs and reach register page 1 with the login photo. With no connection the
 * start must stop until a connectivity broadcast. A stored login must hand off to MainActivity,
 * and a rejected token must relaunch the app with a toast. Log-out must show the goodbye dialog.
 * Every test but the last installs ShadowGooglePlayServicesUtil; the last runs without it and
 * expects a dialog to be showing as soon as setup returns.
 */
package com.zaldelix.handigo.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.stub.ShadowGooglePlayServicesUtil;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest extends StartFixture {

    /**
     * RuntimeEnvironment gives the same Application the launched activities run in, so Shared
     * values written or read here are the ones the app sees.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void newGuestGetsPrefsClearedAndTheRegisterPageWithTheLoginPhotoBehind() throws Exception {
        // Left-over token and cart count from an earlier session; the last two assertions expect
        // the start to reset them to "" and 0.
        Shared.commitToken(mApp, "left-over");
        Shared.commitCartQty(mApp, 3);

        // launch holds every server answer until setup has returned, so the photo call is answered
        // only after the first layout.
        launch();
        waitForPage(1);

        // requested matches by substring, so a query string after the path would still count.
        assertTrue(requested("/api/v1/login/photo"));
        // A non-null drawable shows the photo was fetched and set on the background, not only
        // requested.
        assertNotNull(((ImageView) registerPage().getView().findViewById(R.id.iv_background)).getDrawable());
        assertEquals("", Shared.getToken(mApp));
        assertEquals(0, Shared.getCartQty(mApp));
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void registerPageShowsAlsoWhenThePhotoCannotBeLoadedOrItsCallFails() throws Exception {
        // The register page must still appear when the photo url cannot be loaded; the request
        // check proves the app did try that url.
        mServer.setLoginPhoto("/files/missing.png");
        launch();
        waitForPage(1);
        assertTrue(requested("/files/missing.png"));

        // Second case in the same test: the photo API call now answers envelope status 500, and
        // the start must still reach page 1. The failure lasts only for this test, because @Before
        // starts a new server for each test.
        mServer.fail("api/v1/login/photo", 500, "Server error");
        launch();
        waitForPage(1);
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void noConnectionStopsTheStartUntilTheConnectionComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports this NetworkInfo as the active network, so the
        // app sees itself offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        launch();
        // Waiting until the version request has reached the server gives the start time to run
        // before the toast and the missing photo request are checked.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return requested("/api/v1/app/version");
            }
        });
        assertEquals("Please check your internet", ShadowToast.getTextOfLatestToast());
        // No photo request yet means the start stopped short of the register page.
        assertFalse(requested("/api/v1/login/photo"));

        // The connected state is set first and CONNECTIVITY_ACTION is sent after it, so whatever
        // receives the broadcast reads a connected network and resumes the start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForPage(1);
        assertTrue(requested("/api/v1/login/photo"));
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void logOutShowsTheGoodbyeMessageAndClearsStoredData() throws Exception {
        // storeGuest leaves room 101 of hotel 1 registered with this token, so MainActivity starts
        // as a logged-in hotel guest.
        storeGuest(mApp, "tok-sea-101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_logout).performClick();

        // The intent started by log-out is replayed into a new HostActivity; launch always builds
        // HostActivity, whatever component the intent names.
        launch(shadowOf(main).getNextStartedActivity());
        // tv_description identifies the goodbye dialog; the wait ends once that dialog is showing.
        Dialog dialog = waitForDialog(R.id.tv_description);

        // The text comes from the goodbye answer for room 101. The server takes the message in the
        // app's language and falls back to the hotel's first language.
        assertEquals("Thank you for staying with us at Seaside Resort.",
                ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_rate).getVisibility());
        // Stored registration, ref code and the log-out flag are expected to be cleared by the
        // time the dialog shows, before page 1 is reached.
        assertNull(Shared.getRegisterApp(mApp));
        assertEquals("", Shared.getRefCode(mApp));
        assertFalse(Shared.isCheckLogout(mApp));
        waitForPage(1);

        // Rate should open the hotel's review_link from the goodbye answer, started by mHost,
        // which is the HostActivity launched above.
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals("http://www.reviews.example/seaside-resort",
                shadowOf(mHost).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void storedLoginOpensMainActivity() throws Exception {
        // Guest mode alone, with no token or registration. The check comes right after launch with
        // no wait: answers were held during setup, so this hand-off must happen without any server
        // answer.
        Shared.commitLoginMode(mApp, Enum.LOGIN_MODE.GUEST.getValue());
        launch();
        assertEquals(MainActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
        // The guest path is also expected to set the WhatsOn location to CURRENT.
        assertEquals(Enum.LOCATION.CURRENT.getValue(), Shared.getWhatsOnCurrentLocation(mApp));

        // A hotel guest needs server answers before it can hand off, so the test waits until
        // HostActivity finishes before reading the started intent.
        storeGuest(mApp, "tok-sea-101");
        launch();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return mHost.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
        // The colour and hotel name come from the configuration answer for hotel 1, which shows
        // that call ran before the hand-off.
        assertEquals("#1E88E5", Shared.getColorPrimary(mApp));
        assertEquals("Seaside Resort", Shared.getHotelConfiguration(mApp).getHotelName());
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void rejectedTokenRelaunchesTheAppWithTokenInvalid() throws Exception {
        // The server answers 401 "Token invalid" for a token that matches no guest in its data.
        storeGuest(mApp, "tok-expired");
        launch();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The relaunch is read from the application's shadow, not mHost's. peek leaves the
                // intent queued, so getNextStartedActivity below returns this same intent.
                Intent next = shadowOf(mApp).peekNextStartedActivity();
                return next != null && "com.zaldelix.handigo.action.MAIN".equals(next.getAction());
            }
        });
        Intent relaunch = shadowOf(mApp).getNextStartedActivity();
        // Resolving through the package manager checks that the custom MAIN action maps to
        // HostActivity in the manifest.
        ResolveInfo target = mApp.getPackageManager().resolveActivity(relaunch, 0);
        assertEquals(HostActivity.class.getName(), target.activityInfo.name);

        // Starting from the relaunch intent must show the token toast and clear the ref code
        // before page 1.
        launch(relaunch);
        assertEquals("Token invalid", ShadowToast.getTextOfLatestToast());
        assertEquals("", Shared.getRefCode(mApp));
        waitForPage(1);
    }

    @Test
    public void missingPlayServicesShowsItsErrorDialogAndCancelOpensTheRegisterPage() throws Exception {
        // Without ShadowGooglePlayServicesUtil the real availability check runs. The latest dialog
        // must already be showing right after setup, and cancelling it must let the start carry
        // on.
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        waitForPage(1);
    }
}
