/*
 * Lets subclasses place a phone call. checkPermissionTel remembers the number, then either dials
 * at once or asks for CALL_PHONE. onRequestPermissionsResult finishes the call later from that
 * remembered number, or shows a toast when permission is refused.
 */
package com.zaldelix.handigo.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.module.fragment.LFragment;
import com.zaldelix.handigo.R;

/**
 * Fragment that can dial a number, asking for CALL_PHONE first when needed.
 */
public abstract class HandigoPermissionFragment extends LFragment {

    private static final int REQUEST_CALL_PHONE = 1201;

    /**
     * Set before the permission check so that the asynchronous permission result can still dial
     * it; each new check overwrites it.
     */
    private String mPhoneNumber;

    protected void checkPermissionTel(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CALL_PHONE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial and shows
        // the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        } else {
            Toast.makeText(getActivity(), R.string.label_grant_call_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void callPhone() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNumber)));
    }
}
