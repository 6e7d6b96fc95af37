/*
 * Single-container host activity: the fragment to show is chosen at launch by its class name and
 * created by reflection, so every screen opened through it runs in its own activity instance.
 */
package com.zaldelix.handigo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.fragment.RegisterFragment;

/**
 * Launcher and shared host: shows the fragment whose class name is in EXTRA_FRAGMENT, or
 * RegisterFragment when there is none. The fragment reads this activity's launch intent as is.
 */
public class HostActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity);
        // Only on a first start; after recreation the fragment manager restores the fragment
        // already added, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            if (name == null) {
                name = RegisterFragment.class.getName();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, Fragment.instantiate(this, name))
                    .commit();
        }
    }
}
