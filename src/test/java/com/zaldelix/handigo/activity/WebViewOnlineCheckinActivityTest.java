/*
 * Drives the online check-in screen: page load and back navigation, the JavaScript bridge's
 * success call, and the file chooser the page can open. Each test starts the activity from the
 * shared intent. The chooser test also installs a fake WebView provider, which teardown removes
 * again. Every answer the screen gives the page's callback is collected in mAnswers in arrival
 * order, so a test can check the whole sequence, including the null answers for a cancel or a
 * missing permission.
 */
package com.zaldelix.handigo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldelix.handigo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewOnlineCheckinActivityTest {

    /**
     * Set in startAsTheAppDoes before every test.
     */
    private WebViewOnlineCheckinActivity mActivity;
    private WebView mWebView;
    /** The file chooser's answers in order (null = a null answer). */
    private final List<Uri[]> mAnswers = new ArrayList<>();

    @Before
    public void startAsTheAppDoes() {
        mActivity = Robolectric.buildActivity(WebViewOnlineCheckinActivity.class,
                WebViewActivityTest.intentFor(WebViewOnlineCheckinActivity.class)).setup().get();
        mWebView = mActivity.findViewById(R.id.webview);
    }

    @After
    public void removeWebViewProvider() {
        // WebViewFactory keeps its provider in a static field; clearing it after each test removes
        // the fake that installWebViewProvider put there.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
    }

    /** Robolectric has no system WebView, which parses chooser results: RESULT_OK + data URI, else null. */
    private static void installWebViewProvider() {
        // Both proxies are built on the provider interface's own class loader, so they implement
        // the framework interfaces and not copies of them.
        ClassLoader loader = WebViewFactoryProvider.class.getClassLoader();
        final Object statics = Proxy.newProxyInstance(loader, new Class[]{WebViewFactoryProvider.Statics.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Intent data = (Intent) args[1];
                        boolean ok = (Integer) args[0] == Activity.RESULT_OK && data != null && data.getData() != null;
                        return ok ? new Uri[]{data.getData()} : null;
                    }
                });
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(loader,
                new Class[]{WebViewFactoryProvider.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every other provider method returns null; the test relies only on
                        // getStatics.
                        return "getStatics".equals(method.getName()) ? statics : null;
                    }
                }));
    }

    /**
     * Records every answer, null included, so that the count in mAnswers shows how many times the
     * screen answered.
     */
    private final ValueCallback<Uri[]> mCallback = new ValueCallback<Uri[]>() {
        @Override
        public void onReceiveValue(Uri[] value) {
            mAnswers.add(value);
        }
    };
    /**
     * Open mode, image types and no capture; createIntent gives a GET_CONTENT image picker that
     * the screen can place in its chooser.
     */
    private final WebChromeClient.FileChooserParams mParams = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    };

    /** The page opens its file chooser; returns the camera photo URI offered next to it. */
    private Uri pageOpensFileChooser() {
        // onShowFileChooser must return true, which tells the WebView that the screen took the
        // request and will answer the callback.
        assertTrue(shadowOf(mWebView).getWebChromeClient().onShowFileChooser(mWebView, mCallback, mParams));
        // The intent started for a result is a chooser whose first EXTRA_INITIAL_INTENTS entry
        // must be the camera intent; its EXTRA_OUTPUT is the file URI the camera is told to write
        // into.
        Intent camera = (Intent) shadowOf(mActivity).peekNextStartedActivityForResult().intent
                .getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    @Test
    public void loadsWalksBackAndTheBridgeSuccessShowsTheDialogWhoseOkCloses() throws Exception {
        ShadowWebView shadow = shadowOf(mWebView);
        assertEquals(WebViewActivityTest.URL, shadow.getLastLoadedUrl());
        assertEquals("Check-in Information", ((TextView) mActivity.findViewById(R.id.title_online_checkin)).getText().toString());
        shadow.getWebViewClient().onPageFinished(mWebView, WebViewActivityTest.URL);
        assertEquals(View.GONE, mActivity.findViewById(R.id.progress_data).getVisibility());
        assertEquals(View.VISIBLE, mWebView.getVisibility());
        shadow.pushEntryToHistory(WebViewActivityTest.URL);
        shadow.pushEntryToHistory(WebViewActivityTest.URL + "/step2");
        mActivity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(mActivity.isFinishing());

        // The page calls the bridge on the WebView's own thread, not the UI thread.
        final WebViewOnlineCheckinActivity.WebAppInterface bridge =
                (WebViewOnlineCheckinActivity.WebAppInterface) shadow.getJavascriptInterface("appInterface");
        // join makes sure the bridge call has returned before the looper runs, so whatever it
        // posted to the main thread is already queued when idle runs it.
        Thread jsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.sendSuccessAction();
            }
        });
        jsThread.start();
        jsThread.join();
        // Runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the OK button is the only way out, and it is expected
        // to finish the screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void fileChooserAnswersPickedFileCameraPhotoOrNullOnCancel() {
        // Installed before any result arrives, because the screen's result parsing goes through
        // the provider's statics.
        installWebViewProvider();
        // With the camera granted, the screen offers the camera intent instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(mActivity);

        Uri photo = pageOpensFileChooser();
        // The photo URI comes from the app's FileProvider authority, with a path that starts
        // "/dcim/MyApp_".
        assertEquals("com.zaldelix.handigo.fileprovider", photo.getAuthority());
        assertTrue(photo.getPath().startsWith("/dcim/MyApp_"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A result that carries data passes the picked URI straight to the page as a one-element
        // array.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, mAnswers.get(0));

        // The camera returns no data: the answer is the photo file it was given.
        photo = pageOpensFileChooser();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, mAnswers.get(1));

        pageOpensFileChooser();
        // A cancel answers null, and exactly three answers show that each opening of the chooser
        // was answered once.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(mAnswers.get(2));
        assertEquals(3, mAnswers.size());
    }

    @Test
    public void withoutCameraPermissionAsksForItAndAnswersNull() {
        // No permission is granted in this test, so the screen asks for CAMERA and answers the
        // page at once.
        shadowOf(mWebView).getWebChromeClient().onShowFileChooser(mWebView, mCallback, mParams);

        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
        // One null answer, recorded right away, means the page's request is not left open while
        // the permission dialog is up.
        assertEquals(1, mAnswers.size());
        assertNull(mAnswers.get(0));
    }
}
