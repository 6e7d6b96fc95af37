/*
 * Robolectric tests for the dialog helpers of LFragment. A bare Page fragment is hosted in
 * HostActivity, and its showDialog methods build an LFragmentDialog from a layout and a style
 * number. An OnViewCycle callback records the dialog and inflated view it is handed. The tests
 * check that this is the same view the dialog shows, that a size is applied as minimum size only
 * when passed, and which theme each style number picks.
 */
package com.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LFragmentDialogTest {

    /**
     * Fragments are created by class name, which needs a public static class with a no-argument
     * constructor.
     */
    public static class Page extends LFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected void initFragment() {
        }

        @Override
        protected void eventBus(Bundle extras) {
        }
    }

    private Page mPage;
    private LFragmentDialog mSeenDialog;
    private View mSeenView;
    /**
     * Each call overwrites the recorded pair, so assertions always look at the most recently shown
     * dialog.
     */
    private final LFragmentDialog.OnViewCycle mCycle = new LFragmentDialog.OnViewCycle() {
        @Override
        public void onViewCreated(LFragmentDialog dialog, View view) {
            mSeenDialog = dialog;
            mSeenView = view;
        }
    };

    @Before
    public void hostThePage() {
        // The extra names the fragment class for HostActivity to place in R.id.container; setup()
        // runs the activity through create, start and resume, so the page is attached before each
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra(HostActivity.EXTRA_FRAGMENT, Page.class.getName());
        HostActivity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        mPage = (Page) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private LFragmentDialog shown(LFragmentDialog dialog) {
        // The dialog fragment is committed asynchronously on the main looper; idling runs that
        // commit, so getDialog() exists and is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void showDialogShowsTheLayoutAndHandsItsViewOver() {
        LFragmentDialog dialog = shown(mPage.showDialog(R.layout.dialog_pre_arrival_success,
                LFragmentDialog.STYLE_NO_TITLE_HOLO_LIGHT_DIALOG, mCycle));

        assertSame(dialog, mSeenDialog);
        assertNotNull(mSeenView.findViewById(R.id.btn_ok));
        assertSame(mSeenView.findViewById(R.id.btn_ok), dialog.getDialog().findViewById(R.id.btn_ok));
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
    }

    @Test
    public void sizeIsAppliedOnlyWhenGiven() {
        LFragmentDialog sized = shown(mPage.showDialog(R.layout.dialog_pre_arrival_success,
                LFragmentDialog.STYLE_NO_TITLE_HOLO_LIGHT_DIALOG, 300, 200, mCycle));
        assertEquals(300, mSeenView.getMinimumWidth());
        assertEquals(200, mSeenView.getMinimumHeight());
        sized.dismiss();

        shown(mPage.showDialog(R.layout.dialog_pre_arrival_success, LFragmentDialog.STYLE_NO_TITLE_HOLO_LIGHT_DIALOG, mCycle));
        // mSeenView now holds the second dialog's view, and 0 shows that no minimum size was set
        // when width and height were left out.
        assertEquals(0, mSeenView.getMinimumWidth());
        assertEquals(0, mSeenView.getMinimumHeight());
    }

    @Test
    public void stylesFourToSevenGetTheirHoloLightThemes() {
        int[] themes = {android.R.style.Theme_Holo_Light_Dialog, android.R.style.Theme_Holo_Light,
                android.R.style.Theme_Holo_Light_Panel, android.R.style.Theme_Holo_Light};
        for (int style = 4; style <= 7; style++) {
            LFragmentDialog dialog = shown(mPage.showDialog(R.layout.dialog_pre_arrival_success, style, mCycle));
            // Styles 4 to 7 map onto indexes 0 to 3, so styles 5 and 7 both expect
            // Theme_Holo_Light.
            assertEquals("style " + style, themes[style - 4], dialog.getTheme());
            dialog.dismiss();
        }
    }
}
