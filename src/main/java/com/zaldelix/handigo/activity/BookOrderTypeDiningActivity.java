package com.zaldelix.handigo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.Enum;

import org.parceler.Parcels;

/**
 * A booking's detail: title, order id and content type, each passed wrapped with Parcels.
 */
public class BookOrderTypeDiningActivity extends BackToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_order_type_activity);
        String title = Parcels.unwrap(getIntent().getParcelableExtra(Enum.BUNDLE_KEY.KEY_BOOK_TITLE.getValue()));
        String orderId = Parcels.unwrap(getIntent().getParcelableExtra(Enum.BUNDLE_KEY.KEY_BOOK_ORDER.getValue()));
        String type = Parcels.unwrap(getIntent().getParcelableExtra(Enum.BUNDLE_KEY.KEY_BOOK_TYPE.getValue()));

        initToolbar(title);
        ((TextView) findViewById(R.id.tv_order)).setText(getString(R.string.book_order_id, orderId));
        ((TextView) findViewById(R.id.tv_type)).setText(getString(R.string.book_order_type, type));
    }
}
