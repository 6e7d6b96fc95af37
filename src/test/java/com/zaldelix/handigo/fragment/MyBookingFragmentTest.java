/*
 * Robolectric tests for the bookings list screen, run against a BackendServer started for each
 * test, with hotel login mode and language id 1 stored in setUp. Which bookings the server returns
 * depends on the token each test stores. The list is opened either from MainActivity's booking
 * button or by openBookings, which points a HostActivity intent at MyBookingFragment. A tapped
 * row, a booking notification's extras or a "startBookingDetail" local broadcast opens a detail
 * screen chosen by booking type; assertDetail takes the next started intent, builds that screen
 * and checks its title, order number and type.
 */
package com.zaldelix.handigo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.BookOrderTypeDiningActivity;
import com.zaldelix.handigo.activity.BookOrderTypeSpaActivity;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.stub.BackendServer;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBookingFragmentTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        // Stored on the application before any activity is built, so every screen reads the same
        // login mode and language.
        Shared.commitLoginMode(RuntimeEnvironment.getApplication(), Enum.LOGIN_MODE.HOTEL.getValue());
        Shared.commitAppLanguageId(RuntimeEnvironment.getApplication(), 1);
    }

    @After
    public void tearDown() {
        mServer.shutdown();
    }

    @Test
    public void bookingsListOpensEachBookingsDetailByContentType() throws InterruptedException {
        // This token returns three bookings from the server.
        Shared.commitToken(RuntimeEnvironment.getApplication(), "tok-sea-101");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_booking).performClick();
        Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = host.findViewById(R.id.recycler_booking);
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                // The wait also requires the hotel currency to be stored, because loading the list
                // saves it to Shared, and the symbol is checked next.
                return list.getChildCount() == 3 && Shared.getHotelCurrency(RuntimeEnvironment.getApplication()) != null;
            }
        });

        assertEquals("฿", Shared.getHotelCurrency(host).getSymbol());
        assertEquals(View.GONE, host.findViewById(R.id.booking_progress).getVisibility());
        assertEquals("Dinner at Sea Grill", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        // A dining booking opens the dining detail and a spa booking opens the spa detail.
        assertDetail(host, BookOrderTypeDiningActivity.class, "Dinner at Sea Grill", "B1001", "dining");
        list.getChildAt(1).performClick();
        assertDetail(host, BookOrderTypeSpaActivity.class, "Thai Massage 60 min", "B1002", "spa");
    }

    @Test
    public void failedLoadShowsRetryWhichReloadsIntoTheEmptyFrame() throws InterruptedException {
        // This token returns no bookings, so a successful load ends in the empty frame.
        Shared.commitToken(RuntimeEnvironment.getApplication(), "tok-sea-102");
        // The failure is set before opening, so the very first load fails.
        mServer.fail("api/v1/bookings", 500, "Server down");
        final Activity host = openBookings(new Intent());
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                return host.findViewById(R.id.frame_retry).getVisibility() == View.VISIBLE;
            }
        });
        // After a failure only the retry frame shows; the empty frame stays hidden.
        assertEquals(View.GONE, host.findViewById(R.id.frame_empty).getVisibility());

        mServer.clearFailures();
        host.findViewById(R.id.btn_retry).performClick();
        // The retry frame hides at once on the tap, before the reload answers.
        assertEquals(View.GONE, host.findViewById(R.id.frame_retry).getVisibility());
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                return host.findViewById(R.id.frame_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, host.findViewById(R.id.recycler_booking).getVisibility());
        // Two bookings requests were made: the first load that failed and the retry.
        assertEquals(2, countBookingRequests());

        host.findViewById(R.id.btn_go_list).performClick();
        // The empty frame's go-list button closes the host screen.
        assertTrue(host.isFinishing());
    }

    @Test
    public void bookingNotificationAndItsBroadcastOpenTheBookingsDetail() {
        Shared.commitToken(RuntimeEnvironment.getApplication(), "tok-sea-101");
        Intent notification = new Intent()
                .putExtra("notification_booking", true)
                .putExtra(Enum.BUNDLE_KEY.KEY_BOOK_TITLE.getValue(), "Thai Massage 60 min")
                .putExtra(Enum.BUNDLE_KEY.KEY_BOOK_ORDER.getValue(), "B1002")
                .putExtra(Enum.BUNDLE_KEY.KEY_BOOK_TYPE.getValue(), "spa");
        // The notification extras are on the opening intent, so the detail starts while the screen
        // opens, without waiting for the list to load.
        Activity host = openBookings(notification);
        assertDetail(host, BookOrderTypeSpaActivity.class, "Thai Massage 60 min", "B1002", "spa");

        Intent broadcast = new Intent("startBookingDetail")
                .putExtra("notification_booking", true)
                .putExtra(Enum.BUNDLE_KEY.KEY_BOOK_TITLE.getValue(), "Beach towel set")
                .putExtra(Enum.BUNDLE_KEY.KEY_BOOK_ORDER.getValue(), "B1009")
                .putExtra(Enum.BUNDLE_KEY.KEY_BOOK_TYPE.getValue(), "souvenir");
        LocalBroadcastManager.getInstance(host).sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        // A souvenir booking has no screen of its own and opens the dining detail.
        assertDetail(host, BookOrderTypeDiningActivity.class, "Beach towel set", "B1009", "souvenir");

        // Without the notification flag a broadcast opens nothing.
        LocalBroadcastManager.getInstance(host).sendBroadcast(broadcast.putExtra("notification_booking", false));
        shadowOf(Looper.getMainLooper()).idle();
        // Any earlier started intents were already taken by assertDetail, so null here means the
        // last broadcast started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private Activity openBookings(Intent intent) {
        // The caller's intent is reused so that any notification extras already on it reach the
        // fragment.
        intent.setClass(RuntimeEnvironment.getApplication(), HostActivity.class);
        intent.putExtra(HostActivity.EXTRA_FRAGMENT, MyBookingFragment.class.getName());
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    /** The detail screen the host started shows the booking's title, order id and type. */
    private void assertDetail(Activity host, Class<?> screen, String title, String orderId, String type) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start, in order.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The detail is built from the exact intent the host started, so the checks cover the
        // extras the host put on it.
        Activity detail = Robolectric.buildActivity(screen.asSubclass(Activity.class), started).setup().get();
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("Order no. " + orderId, ((TextView) detail.findViewById(R.id.tv_order)).getText().toString());
        assertEquals("Type: " + type, ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
    }

    private int countBookingRequests() {
        int count = 0;
        for (String request : mServer.requests()) {
            // Counts every bookings request, whether it failed or succeeded.
            count += request.startsWith("GET /api/v1/bookings") ? 1 : 0;
        }
        return count;
    }
}
