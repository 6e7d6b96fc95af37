// Stand-in for the voice-call service's call screen: shows who is called and, on hang-up, reports the call to the first staff member as cancelled.
package com.zaldelix.handigo_module.sinch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldelix.handigo.utils.Enum;

import java.util.ArrayList;
import java.util.List;

/** The cancelled result is set up front, so however the screen closes its caller gets a non-null intent. */
public class PlaceCallActivity extends Activity {

    /**
     * Reads the callee name and the staff entries stored under keys "0", "1" and onward from the
     * launching intent, and logs them with the user LoginActivity signed in. It then builds a
     * plain vertical screen whose hang-up button only finishes.
     */
    private static final String TAG = "PlaceCallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle details = getIntent().getBundleExtra("bundleDetails");
        String callee = details != null ? details.getString("hotelName") : null;
        Bundle admins = getIntent().getBundleExtra("bundleListAdmin");
        List<String> staff = new ArrayList<>();
        for (int i = 0; admins != null && i < admins.size(); i++)
            staff.add(admins.getString(String.valueOf(i)));
        Log.d(TAG, LoginActivity.sSignedInUser + " calls " + callee + " " + staff);

        Intent result = new Intent();
        result.putExtra("typeCall", Enum.FREECALL.KEY_CHAT_FREECALL_TYPE_CANCELED.getValue());
        result.putExtra("typeCallName", staff.get(0));
        setResult(RESULT_CANCELED, result);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, "Calling " + callee);
        addText(layout, TextUtils.join(", ", staff));
        addText(layout, "From room " + getIntent().getStringExtra("caller_name"));
        Button hangUp = new Button(this);
        hangUp.setText("Hang up");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(hangUp);
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        layout.addView(textView);
    }
}
