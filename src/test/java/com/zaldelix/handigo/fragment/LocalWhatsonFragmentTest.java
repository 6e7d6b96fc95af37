/*
 * Robolectric tests for the what's-on screen, driven against a BackendServer that is started
 * before each test and shut down after it, and that records every request it receives. Each test
 * stores the login settings, taps the what's-on button on MainActivity and builds HostActivity
 * from the intent that tap started. Loading is asynchronous, so the tests poll with
 * StartFixture.waitFor until the tab count or a list's item count reaches the expected value.
 * Assertions are then made on the views and on the recorded request lines: tabs, paged content
 * with retry on failure, guest-mode queries and the no-data frame.
 */
package com.zaldelix.handigo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.activity.LocalWhatsonContentDetailActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalWhatsonFragmentTest {

    /**
     * A new server for each test, so the request log and any failures or held answers never carry
     * from one test into the next.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.shutdown();
    }

    /** Home's what's-on button, tapped by a user of Seaside Resort's app in this login mode. */
    private HostActivity openWhatson(String loginMode, String token, String location) {
        Context context = RuntimeEnvironment.getApplication();
        // These settings must be stored before MainActivity is built, because the requests that
        // follow read the login mode, token, hotel id and location from Shared.
        Shared.commitLoginMode(context, loginMode);
        Shared.commitToken(context, token);
        Shared.commitHotelID(context, "1");
        Shared.commitWhatsOnCurrentLocation(context, location);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_whatson).performClick();
        // The host is built from the intent MainActivity just started, so it gets the same extras
        // a real tap would pass.
        return Robolectric.buildActivity(HostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void waitForTabs(final HostActivity host, final int count) throws Exception {
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                // Counts tabs on the host's tab layout; the condition is checked again until the
                // tabs request has answered and the tabs are added.
                return ((TabLayout) host.findViewById(R.id.view_tab_layout)).getTabCount() == count;
            }
        });
    }

    private View page(HostActivity host, int tabId) {
        // The content pages sit in the child fragment manager of each top-level fragment, so both
        // levels are walked.
        for (Fragment screen : host.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : screen.getChildFragmentManager().getFragments()) {
                if (fragment instanceof LocalWhatsonContentFragment
                        && fragment.getArguments().getInt(Enum.BUNDLE_KEY.KEY_PASS_DATA.getValue()) == tabId) {
                    return fragment.getView();
                }
            }
        }
        // Null when the page for that tab has not been created yet, which the waiting conditions
        // treat as not ready.
        return null;
    }

    private RecyclerView waitForList(final HostActivity host, final int tabId, final int count) throws Exception {
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                View page = page(host, tabId);
                // Ready only when the page exists and its adapter holds exactly count rows, so a
                // list that is still short or still showing a progress row keeps the wait going.
                return page != null && ((RecyclerView) page.findViewById(R.id.recycler_whatson_content))
                        .getAdapter().getItemCount() == count;
            }
        });
        // The page is looked up again because the condition's local lookup is not kept.
        return (RecyclerView) page(host, tabId).findViewById(R.id.recycler_whatson_content);
    }

    private boolean requested(String start, String part) {
        for (String request : mServer.requests()) {
            // Because contains("") is always true, an empty part turns this into a prefix check
            // alone.
            if (request.startsWith(start) && request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Drags the list in a finger's small steps, to its end and on past it. */
    private static void drag(RecyclerView list) {
        // 1000 steps of 20 pixels drag 20000 pixels, well past the end of a 20-row list, so any
        // end-of-list trigger fires on many of the steps.
        for (int i = 0; i < 1000; i++) {
            list.scrollBy(0, 20);
        }
        // Idling lets the work posted by the scroll listener run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheTabsPagesOfTwentyMoreOnScrollAnEmptyTabAndAnItemsDetail() throws Exception {
        HostActivity host = openWhatson(Enum.LOGIN_MODE.HOTEL.getValue(), "tok-sea-101", "Patong");
        // Three tabs come back from the tabs request; their titles are read at index 0 and index
        // 2.
        waitForTabs(host, 3);
        TabLayout tabs = host.findViewById(R.id.view_tab_layout);
        assertEquals("Eat & Drink", tabs.getTabAt(0).getText().toString());
        assertEquals("Events", tabs.getTabAt(2).getText().toString());
        // Hotel mode sends the stored location and hotel id on the tabs request.
        assertTrue(requested("GET /api/v1/whatson/tabs?location=Patong&hotel_id=1&", ""));

        // The first page for tab id 1 is requested with page=1 and limit=20 and fills 20 rows.
        RecyclerView list = waitForList(host, 1, 20);
        assertTrue(requested("GET /api/v1/whatson/content?tab_id=1&location=Patong&page=1&limit=20", ""));
        waitForList(host, 2, 3);
        // Lets pending view work settle so the row at position 1 has a view holder before it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Tapping the second event opens its detail with the wrapped item.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalWhatsonContentDetailActivity.class.getName(), open.getComponent().getClassName());
        LocalWhatsonContentDetailActivity detail = Robolectric.buildActivity(LocalWhatsonContentDetailActivity.class, open).setup().get();
        assertEquals("Night Market", ((TextView) detail.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("Night Market, a short walk from the hotel.", ((TextView) detail.findViewById(R.id.tv_description)).getText().toString());

        // A failed page 2 is asked again on the next drag to the end.
        mServer.fail("api/v1/whatson/content", 500, "Server error");
        drag(list);
        waitForList(host, 1, 20);
        mServer.clearFailures();
        // Scrolling back up lets the next drag reach the end again, which triggers a new request
        // for page 2.
        list.scrollBy(0, -1000);

        // A drag to its end, in a finger's small steps, shows one progress row and asks page 2 (the
        // last 5) once; the next drag asks page 3 (empty) once.
        mServer.holdAnswers();
        drag(list);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(21, adapter.getItemCount());
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(20));
        mServer.releaseAnswers();
        // Releasing adds the last 5 rows in place of the progress row: 20 + 5 = 25, and row 24 has
        // the same view type as row 0.
        waitForList(host, 1, 25);
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(24));
        mServer.holdAnswers();
        drag(list);
        assertEquals(26, adapter.getItemCount());
        mServer.releaseAnswers();
        // Page 3 comes back empty, so the progress row is removed and the list returns to 25.
        waitForList(host, 1, 25);
        List<String> pages = new ArrayList<>();
        for (String request : mServer.requests()) {
            if (request.startsWith("GET /api/v1/whatson/content?tab_id=1&")) {
                pages.add(request.replaceAll(".*page=(\\d+).*", "$1"));
            }
        }
        // Page numbers are pulled from the tab 1 content requests in order: 1, then 2 failed, then
        // 2 again, then 3, one request per drag despite the 1000 steps.
        assertEquals(Arrays.asList("1", "2", "2", "3"), pages);

        // The empty tab shows the empty frame without its go-list button.
        tabs.getTabAt(2).select();
        // Tab index 2 holds tab id 3, the events page.
        final View events = page(host, 3);
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                return events.findViewById(R.id.frame_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, events.findViewById(R.id.btn_go_list).getVisibility());
        assertEquals(View.GONE, events.findViewById(R.id.recycler_whatson_content).getVisibility());
    }

    @Test
    public void guestModeAsksWithoutTokenHotelOrLocationWhenTheLocationIsCurrent() throws Exception {
        // Guest mode with the current-location value.
        HostActivity host = openWhatson(Enum.LOGIN_MODE.GUEST.getValue(), "expired",
                Enum.LOCATION.CURRENT.getValue());
        waitForTabs(host, 3);
        // The stand-in refuses a stale token: the pages load because none is sent.
        waitForList(host, 1, 20);

        // In guest mode the tabs call goes to the guest path with coordinates in lat= and lon=
        // form.
        assertTrue(requested("GET /api/v1/guest/whatson/tabs?lat=", ""));
        assertTrue(requested("GET /api/v1/whatson/content?tab_id=1&page=1&limit=20", ""));
        // No request of any kind carries a location or hotel_id parameter in this mode.
        assertFalse(requested("GET", "location="));
        assertFalse(requested("GET", "hotel_id="));
    }

    @Test
    public void noDataFrameWhenTheTabsCallFails() throws Exception {
        // The tabs request fails before the screen opens, and the location is empty.
        mServer.fail("api/v1/whatson/tabs", 500, "Server error");
        final HostActivity host = openWhatson(Enum.LOGIN_MODE.HOTEL.getValue(), "tok-sea-101", "");
        StartFixture.waitFor(new StartFixture.Condition() {
            @Override
            public boolean holds() {
                // The progress view going away marks that the failed call has been handled.
                return host.findViewById(R.id.progress_data).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, host.findViewById(R.id.frame_no_data).getVisibility());
        // With no tabs loaded, the tab layout stays empty and the no-data frame shows.
        assertEquals(0, ((TabLayout) host.findViewById(R.id.view_tab_layout)).getTabCount());
    }
}
