/*
 * Shared base for the register tests. Each test gets a new BackendServer in @Before and shuts it
 * down in @After, launches HostActivity through launch, then polls with waitFor. waitFor advances
 * Robolectric's main looper in 50 ms steps while real time passes, so network answers can arrive.
 * The other helpers are conditions on that loop or reads of recorded state, and storeGuest writes
 * into Shared what a finished registration leaves.
 */
package com.zaldelix.handigo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.module.model.RegisterApp;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.stub.BackendServer;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app from an intent against the backend stand-in and waits on the main looper. */
abstract class StartFixture {

    interface Condition {
        boolean holds();
    }

    BackendServer mServer;
    HostActivity mHost;

    @Before
    public void startServer() {
        // Starting the server also sets the base url system properties, so it has to run before
        // any launch.
        mServer = BackendServer.start();
    }

    @After
    public void stopServer() {
        // shutdown releases the gate first, so no dispatcher thread stays blocked on it.
        mServer.shutdown();
    }

    /** Answers wait until the first layout is done, as on a device. */
    HostActivity launch(Intent intent) {
        mServer.holdAnswers();
        // mHost is replaced on every launch, so the helpers always look at the latest
        // HostActivity.
        mHost = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        mServer.releaseAnswers();
        return mHost;
    }

    HostActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static void waitFor(Condition condition) throws InterruptedException {
        // Gives up with "timed out" after 20 s. Each round idles the main looper 50 ms of its
        // clock and sleeps 50 ms of real time so network threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    void waitForPage(final int page) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ((ViewPager) mHost.findViewById(R.id.viewpager_register)).getCurrentItem() == page;
            }
        });
    }

    /** Waits for a shown dialog holding the view id, and returns it. */
    Dialog waitForDialog(final int viewId) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Entries are method plus path with query, and the match is a substring match, so
     * "language_id=2" matches any request carrying that parameter.
     */
    boolean requested(String path) {
        for (String request : mServer.requests()) {
            if (request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    RegisterMainFragment registerPage() {
        // Returns the first RegisterMainFragment found, or null; callers call getView on the
        // result directly, so a missing page fails with a NullPointerException.
        for (Fragment fragment : mHost.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterMainFragment) {
                return (RegisterMainFragment) fragment;
            }
        }
        return null;
    }

    /** What registration of SEA101 (room 101 of hotel 1) stores, with this token. */
    static void storeGuest(Context context, String token) {
        // The token is pasted unescaped into the JSON text, so it must not contain a quote or
        // backslash.
        Shared.commitRegisterApp(context, new Gson().fromJson("{\"guest_info\":{\"token\":\"" + token
                + "\",\"hotel_id\":\"1\",\"ref_code\":\"SEA101\",\"room_id\":\"101\"}}", RegisterApp.class));
        Shared.commitToken(context, token);
        Shared.commitRefCode(context, "SEA101");
        Shared.commitHotelID(context, "1");
        Shared.commitLoginMode(context, Enum.LOGIN_MODE.HOTEL.getValue());
    }
}
