package com.zaldelix.handigo.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: starts the backend stand-in, launches the app from its launcher until
 * the register page shows, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        BackendServer server = BackendServer.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // On a device the first frame comes before any answer; Robolectric's slow first setup
            // would otherwise let the photo's answer in before the register page exists.
            server.holdAnswers();
            Activity activity = Robolectric.buildActivity(HostActivity.class, launcher).setup().get();
            server.releaseAnswers();
            ViewPager pager = activity.findViewById(R.id.viewpager_register);
            long end = System.currentTimeMillis() + 15000;
            // The clock moves on with each idle so that layout frames and delayed posts run too.
            while (pager.getCurrentItem() != 1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // Robolectric draws no frames: the clock is moved past the page scroll, then one drawing
            // runs the pager's scroll on to the register page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View decor = activity.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            System.out.println("Register page: " + (pager.getCurrentItem() == 1 ? "shown" : "NOT shown"));
            print(decor);
            assertEquals(1, pager.getCurrentItem());
        } finally {
            server.shutdown();
        }
    }

    private void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String name = view.getClass().getSimpleName()
                + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
        if (view instanceof TextView) {
            System.out.println(name + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView) {
            System.out.println(name + (((ImageView) view).getDrawable() != null ? " with drawable" : " without drawable"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
