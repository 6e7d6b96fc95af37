/*
 * Home menu. Every section button starts a new HostActivity that carries the chosen fragment's
 * class name, so each section opens as its own activity above this one. Logout writes two values
 * through Shared and then restarts HostActivity, with no fragment extra, as the root of a fresh
 * task.
 */
package com.zaldelix.handigo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.fragment.AboutFragment;
import com.zaldelix.handigo.fragment.ChatFragment;
import com.zaldelix.handigo.fragment.LocalWhatsonFragment;
import com.zaldelix.handigo.fragment.MyBookingFragment;
import com.zaldelix.handigo.utils.Shared;

/**
 * Home screen: opens about, local what's on, my bookings and chat, and logs out.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // All five buttons share this activity as their one listener; onClick tells them apart by
        // view id.
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_whatson).setOnClickListener(this);
        findViewById(R.id.btn_booking).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_about:
                openFragment(AboutFragment.class);
                break;
            case R.id.btn_whatson:
                openFragment(LocalWhatsonFragment.class);
                break;
            case R.id.btn_booking:
                openFragment(MyBookingFragment.class);
                break;
            case R.id.btn_chat:
                openFragment(ChatFragment.class);
                break;
            case R.id.btn_logout:
                // RegisterFragment shows the goodbye dialog when it finds this flag; without a ref
                // code it starts as a new login.
                Shared.commitIsCheckLogout(this, true);
                Shared.commitRefCode(this, "");
                Intent intent = new Intent(this, HostActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, this one
                // included, so Back cannot return to the menu after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Passes the class name, not an instance; HostActivity rebuilds the fragment by reflection, so
     * the class needs a public no-argument constructor.
     */
    private void openFragment(Class cls) {
        Intent intent = new Intent(this, HostActivity.class);
        intent.putExtra(HostActivity.EXTRA_FRAGMENT, cls.getName());
        startActivity(intent);
        // Must come directly after startActivity to apply to the transition that call started.
        overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
    }
}
