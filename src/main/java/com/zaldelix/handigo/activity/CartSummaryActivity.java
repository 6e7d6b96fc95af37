package com.zaldelix.handigo.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.model.CartItemDetails;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

/**
 * The in-room dining cart that Shared holds: one line per item and the total. Back answers
 * RESULT_CANCELED.
 */
public class CartSummaryActivity extends BackToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_summary_activity);
        initToolbar(getString(R.string.cart_summary_title));

        LinearLayout layoutItems = findViewById(R.id.layout_cart_items);
        double total = 0;
        for (String itemId : Shared.getCartSummary(this).getAll().keySet()) {
            CartItemDetails item = Shared.getCartDataSummary(this, itemId);
            double amount = item.getQty() * item.getPrice();
            total += amount;

            TextView tvLine = new TextView(this);
            tvLine.setText(getString(R.string.cart_summary_line, item.getQty(), item.getName(), HandigoTools.setStringCommasAndDigit(amount)));
            layoutItems.addView(tvLine);
        }
        ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.cart_summary_total, HandigoTools.setStringCommasAndDigit(total)));
    }
}
