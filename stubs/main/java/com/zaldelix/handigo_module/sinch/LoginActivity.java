// Stand-in for the voice-call service's sign-in screen: signs the guest in under its ref code and answers at once.
package com.zaldelix.handigo_module.sinch;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zaldelix.handigo.utils.Enum;

/** Takes the ref code under either key its callers use; RESULT_OK when signed in, RESULT_CANCELED without a ref code. */
public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";

    /** The user the call service is signed in as, the caller of PlaceCallActivity. */
    static String sSignedInUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String refCode = getIntent().getStringExtra(Enum.FREECALL.KEY_CHAT_REGIS_FREECALL.getValue());
        if (refCode == null)
            refCode = getIntent().getStringExtra(Enum.BUNDLE_KEY.KEY_REGIS_FREE_CALL.getValue());
        if (refCode == null || refCode.isEmpty()) {
            Log.d(TAG, "no ref code, not signed in");
            setResult(RESULT_CANCELED);
        } else {
            sSignedInUser = refCode;
            Log.d(TAG, "signed in as " + refCode);
            setResult(RESULT_OK);
        }
        finish();
    }
}
