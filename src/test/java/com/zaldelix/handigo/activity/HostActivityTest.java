/*
 * Launching HostActivity with no extras puts RegisterFragment in its container, with the register
 * view pager on its first page, which the test name calls the splash page; this is the screen a
 * fresh launcher start shows.
 */
package com.zaldelix.handigo.activity;

import android.support.v4.view.ViewPager;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    @Test
    public void launcherShowsTheSplashPageOfRegisterFragment() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);
        ViewPager pager = activity.findViewById(R.id.viewpager_register);
        assertEquals(0, pager.getCurrentItem());
    }
}
