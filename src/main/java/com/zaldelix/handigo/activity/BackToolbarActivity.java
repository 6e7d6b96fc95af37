package com.zaldelix.handigo.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

/**
 * A screen whose layout includes back_toolbar: a toolbar in the hotel's colour with a title and a
 * back arrow.
 */
public class BackToolbarActivity extends AppCompatActivity {

    protected void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        HandigoTools.setColorToView(toolbar, Shared.getColorPrimary(this), this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
    }
}
