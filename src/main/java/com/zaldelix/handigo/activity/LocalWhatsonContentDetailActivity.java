/*
 * Detail screen for a single what's-on item: it unwraps the item from the launch intent, then
 * fills the toolbar, the description text and the image from it.
 */
package com.zaldelix.handigo.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.module.model.LocalWhatsonContent;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.Enum;

import org.parceler.Parcels;

/**
 * Shows one local what's-on item, passed wrapped under KEY_DATA_LOCAL_WHATSON_CONTENT.
 */
public class LocalWhatsonContentDetailActivity extends BackToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_whatson_content_detail_activity);
        // The sender must store the item as Parcels.wrap output under this same key, because
        // Parcels.unwrap only reverses that wrapping.
        LocalWhatsonContent.Content content = Parcels.unwrap(getIntent().getParcelableExtra(Enum.BUNDLE_KEY.KEY_DATA_LOCAL_WHATSON_CONTENT.getValue()));

        initToolbar(content.getTitle());
        ((TextView) findViewById(R.id.tv_description)).setText(content.getDescription());
        Glide.with(this).load(content.getImg()).into((ImageView) findViewById(R.id.iv_image));
    }
}
