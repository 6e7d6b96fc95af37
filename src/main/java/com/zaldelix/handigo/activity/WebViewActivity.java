/*
 * Shows a web page in a WebView under a toolbar; the page URL and the toolbar title come from the
 * launching intent's extras. onCreate shows the progress view, hides the WebView and reads the
 * extras. initToolbar then wires the back arrow, and iniActivity configures the WebView and loads
 * the URL. A WebViewClient swaps the two views back once a page finishes loading. The toolbar
 * arrow and the system back key behave the same way: they step back through the WebView history
 * first and close the activity with a fade only when no history remains.
 */
package com.zaldelix.handigo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.module.activity.LActivity;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.utils.HandigoTools;

public class WebViewActivity extends LActivity {
    private WebView webV;
    private String url;
    private String toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        HandigoTools.setColorToView(findViewById(R.id.toolbar_travigo), "#80C342", getBaseContext());
        // The progress view stays up and the WebView stays hidden until onPageFinished reverses
        // both, so a half-loaded page is not shown.
        findViewById(R.id.progress_data).setVisibility(View.VISIBLE);
        findViewById(R.id.webview).setVisibility(View.GONE);

        Bundle data = getIntent().getExtras();
        url = data.getString(String.valueOf(com.zaldelix.handigo.utils.Enum.BUNDLE_KEY.KEY_PASS_DATA));
        toolbarTitle = data.getString("text_toolbar");

        // The toolbar listener reads webV only when it is clicked, which happens after iniActivity
        // has assigned it, so this order works.
        initToolbar();
        iniActivity();

    }

    private void initToolbar() {
        TextView tvtitle = findViewById(R.id.title_travigo);
        tvtitle.setText(toolbarTitle);
        Toolbar toolbar = findViewById(R.id.toolbar_travigo);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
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



    private void iniActivity() {
        webV = findViewById(R.id.webview);
        webV.setWebChromeClient(new WebChromeClient());
        webV.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // This callback runs for every page that finishes, including later in-page
                // navigations; setting the same visibility again has no further effect.
                findViewById(R.id.progress_data).setVisibility(View.GONE);
                findViewById(R.id.webview).setVisibility(View.VISIBLE);
            }

        });

        WebSettings webSettings = webV.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A scale of 1, combined with the wide viewport and overview mode below, opens the page
        // zoomed out to its full width. Pinch zoom stays enabled while the on-screen zoom buttons
        // are hidden.
        webV.setInitialScale(1);
        webV.getSettings().setSupportZoom(true);
        webV.getSettings().setDisplayZoomControls(false);
        webV.getSettings().setBuiltInZoomControls(true);
        webV.getSettings().setLoadWithOverviewMode(true);
        webV.getSettings().setUseWideViewPort(true);
        webV.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webV.setScrollbarFadingEnabled(false);

        webV.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webV.loadUrl(url);

    }

    /**
     * Same rule as the toolbar arrow: go back in web history first, and leave only when there is
     * none.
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
}
