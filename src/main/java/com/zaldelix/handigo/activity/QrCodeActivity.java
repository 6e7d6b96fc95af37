/*
 * The scanner view fills the whole screen. The camera runs only between onResume and onPause, and
 * the first decoded result ends the activity through handleResult.
 */
package com.zaldelix.handigo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;
import com.zaldelix.handigo.utils.Enum;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera QR scanner. The first code read is returned as RESULT_OK with its text under KEY_DATA_QR.
 */
public class QrCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handler and camera are set up again on every resume, since onPause stops the camera each
        // time the screen leaves the foreground.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra(Enum.BUNDLE_KEY.KEY_DATA_QR.getValue(), result.getText());
        setResult(RESULT_OK, data);
        // Finishing after the first result means later decodes are not handled.
        finish();
    }
}
