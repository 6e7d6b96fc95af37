/*
 * Shows MaterialDialog prompts from a given Context. One is a plain message with an OK button. The
 * other is an update prompt whose Update button opens the store listing for this app's package.
 * Each dialog is built and shown in a single call, and no state is kept between calls.
 */
package com.zaldelix.handigo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldelix.handigo.R;

public class HandigoDialog {

    public static void basic(Context context, String message) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * Tells that a newer version exists; "Update" opens the store page. A forced update cannot be
     * dismissed and has no "Later".
     */
    public static void update(final Context context, boolean isForceUpdate) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.update_title)
                .content(R.string.update_message)
                .positiveText(R.string.update_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The package name is read when the button is clicked, so the link always
                        // matches the running build's package id.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                });
        if (isForceUpdate) {
            // autoDismiss(false) keeps the dialog open after Update is tapped, so the user meets
            // it again on coming back from the store.
            builder.cancelable(false).autoDismiss(false);
        } else {
            builder.negativeText(R.string.update_later);
        }
        builder.show();
    }
}
