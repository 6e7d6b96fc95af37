/*
 * Hosts a check-in web form in a WebView and links it to native file picking and a completion
 * dialog. onCreate reads the URL and title from the intent extras, then runs initToolbar and
 * setupWebView. setupWebView enables JavaScript, registers WebAppInterface as "appInterface" and
 * routes the page's file-input requests to showFileChooser. showFileChooser holds the page's
 * pending ValueCallback in filePathCallback, checks the camera permission and opens a chooser that
 * can include a camera capture to a FileProvider URI; onActivityResult then answers and clears
 * that callback. When page script calls sendSuccessAction, the success dialog appears on the UI
 * thread, and its OK button closes the activity.
 */
package com.zaldelix.handigo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.module.activity.LActivity;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.HandigoTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WebViewOnlineCheckinActivity extends LActivity {
    private WebView webV;
    private String url;
    private String toolbarTitle;
    /**
     * The callback from the page's file input that is waiting for an answer. It is answered with
     * URIs or null and then set back to null, so at most one is held at a time.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Output URI handed to the camera for the latest chooser. onActivityResult sends it when the
     * result intent carries no URIs.
     */
    private Uri mImageUri;

    private static final int REQUEST_PERMISSIONS = 1000;
    private static final int REQUEST_SELECT_FILE_CODE = 1001;



    /**
     * Builds a name from the current time in yyyyMMdd_HHmmss form under the app's external DCIM
     * folder. No file is created here. The method only turns that path into a content URI through
     * the FileProvider whose authority is the package name plus ".fileprovider".
     */
    private Uri createImageFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        String imageFileName = String.format("MyApp_%s.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        File imageFile = new File(storageDir, imageFileName);

        return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", imageFile);
    }

    private void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // If an earlier request is still pending, it is answered with null so the older file input
        // is released before the new callback replaces it.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;

        // Without camera permission, the system request dialog is started and this chooser request
        // is cancelled with null. The user has to tap the file input again after granting.
        if (!checkAndRequestPermissions(this, REQUEST_PERMISSIONS)) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
            return;
        }

        // createIntent builds a content-picker intent from the file input's settings. The chooser
        // wraps it so the camera can be offered alongside it.
        Intent chooserIntent = Intent.createChooser(fileChooserParams.createIntent(), "File Chooser");

        // Offer the camera as an extra choice when a target file can be created
        try {
            mImageUri = createImageFile();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        } catch (IOException e) {
            // If the image file cannot be prepared, the chooser still opens, but without the
            // camera option.
            mImageUri = null;
        }

        // The result comes back to onActivityResult under REQUEST_SELECT_FILE_CODE.
        startActivityForResult(chooserIntent, REQUEST_SELECT_FILE_CODE);
    }

    private void setupWebView() {
        webV = findViewById(R.id.webview);
        // Page script reaches this object as window.appInterface. Only its methods marked
        // @JavascriptInterface are callable from the page.
        webV.addJavascriptInterface(new WebAppInterface(getApplicationContext()), "appInterface");

        WebSettings webSettings = webV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webV.setInitialScale(1);
        webV.getSettings().setSupportZoom(true);
        webV.getSettings().setDisplayZoomControls(false);
        webV.getSettings().setBuiltInZoomControls(true);
        webV.getSettings().setLoadWithOverviewMode(true);
        webV.getSettings().setUseWideViewPort(true);
        webV.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webV.setScrollbarFadingEnabled(false);
        webV.getSettings().setDomStorageEnabled(true);
        // Lets the WebView load file: and content: URLs.
        webV.getSettings().setAllowFileAccess(true);
        webV.getSettings().setAllowContentAccess(true);

        webV.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                showFileChooser(filePathCallback, fileChooserParams);
                // Returning true tells the WebView that this activity will answer filePathCallback
                // itself.
                return true;
            }
        });

        webV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(R.id.progress_data).setVisibility(View.GONE);
                findViewById(R.id.webview).setVisibility(View.VISIBLE);
            }
        });

        webV.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_online_checkin_activity);
        HandigoTools.setColorToView(findViewById(R.id.title_online_checkin), "#ffffff", getBaseContext());
        findViewById(R.id.progress_data).setVisibility(View.VISIBLE);
        findViewById(R.id.webview).setVisibility(View.GONE);

        Bundle data = getIntent().getExtras();
        url = data.getString(String.valueOf(com.zaldelix.handigo.utils.Enum.BUNDLE_KEY.KEY_PASS_DATA));
        toolbarTitle = data.getString("text_toolbar");

        initToolbar();
        // initToolbar runs first; its listener reads webV only on click, by which time
        // setupWebView has assigned it.
        setupWebView();
    }

    private void displayDialogSuccess() {
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_pre_arrival_success, false)
                .build();

        // The dialog cannot be dismissed by back or an outside tap; the only way out is OK, which
        // also closes the activity.
        mDialog.setCancelable(false);
        View dialogView = mDialog.getCustomView();
        TextView dialogTitle = dialogView.findViewById(R.id.tv_title);
        TextView dialogDescription = dialogView.findViewById(R.id.tv_description);

        // When the app-id enum value equals this fixed package id and the URL ends in "vn", the
        // layout's title and description are replaced with fixed Vietnamese strings. Otherwise the
        // layout's own texts stay.
        if ("com.handigo.mybeachphuket".equals(com.zaldelix.handigo.utils.Enum.APP_ID.PREMIERVILLAGE.getValue()) && url.endsWith("vn")) {
            dialogTitle.setText("Cảm ơn!");
            dialogDescription.setText("Vui lòng thông báo cho Lễ tân rằng bạn đã hoàn thành thủ tục nhận phòng trực tuyến.");
        }


        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
            }
        });

        mDialog.show();
    }


    private void initToolbar() {
        TextView tvtitle = findViewById(R.id.title_online_checkin);
        tvtitle.setText(toolbarTitle);
        Toolbar toolbar = findViewById(R.id.toolbar_online_checkin);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webV.canGoBack()) {
                    webV.goBack();
                }else{
                    finish();
                    overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
                }
            }
        });
    }

    /**
     * Same rule as the toolbar arrow: step back in web history first, and finish only when there
     * is none.
     */
    @Override
    public void onBackPressed() {
        if(webV.canGoBack()) {
            webV.goBack();
        }else{
            finish();
            overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_SELECT_FILE_CODE) return;
        if (this.filePathCallback != null) {
            if (resultCode == RESULT_OK) {
                // parseResult returns the URIs from the result intent, or null when that intent
                // has no data. This happens when the camera writes to EXTRA_OUTPUT and returns
                // nothing, so mImageUri is sent in that case.
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                if (result == null) result = new Uri[]{mImageUri};
                this.filePathCallback.onReceiveValue(result);
            } else {
                // A cancelled or failed pick sends null, which releases the file input with no
                // selection.
                this.filePathCallback.onReceiveValue(null);
            }
            // The callback is cleared after its single answer, so a later showFileChooser does not
            // answer it again.
            this.filePathCallback = null;
        }
    }

    /**
     * Returns true only when the camera permission is already granted. Otherwise it starts the
     * system request with permissionId and returns false at once, without waiting for the user's
     * choice.
     */
    public static boolean checkAndRequestPermissions(Activity context, int permissionId) {
        String[] permissions = permissionNeeded(context, new String[]{Manifest.permission.CAMERA});
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(context, permissions, permissionId);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Keeps only the permissions not yet granted. For example, with CAMERA denied the result is a
     * one-element array holding it; an empty array means all of them are granted.
     */
    private static String[] permissionNeeded(Activity context, String[] permissions) {
        List<String> permissionNeeded = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionNeeded.add(permission);
            }
        }
        return permissionNeeded.toArray(new String[0]);
    }

    /**
     * This is an inner class, so it can call the activity's runOnUiThread and displayDialogSuccess
     * directly.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void sendSuccessAction() {
            Log.d("sendAction", "Success");
            // Page script calls these methods on a WebView background thread, so the dialog is
            // posted to the main thread before any view is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayDialogSuccess();
                }
            });

        }

        @JavascriptInterface
        public void sendErrorAction() {
            Log.d("sendAction", "Error");
        }
    }
}
