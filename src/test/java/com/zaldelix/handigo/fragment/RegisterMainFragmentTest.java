/*
 * Robolectric tests of registration from register page 1. A QR code, read from a gallery image or
 * handed back by QrCodeActivity, leads through a language dialog, sign-in in LoginActivity, and
 * server calls for the guest, hotel configuration and currency, ending in MainActivity with the
 * results stored in Shared. Other tests check that a failed step shows a dialog with the server
 * message and enables the page's buttons again, and that a newer server version brings up an
 * update dialog, forced or not. Helpers at the end press buttons with their permission granted,
 * fake the camera's answer and build QR code PNGs with ZXing.
 */
package com.zaldelix.handigo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.activity.QrCodeActivity;
import com.zaldelix.handigo.stub.ShadowGooglePlayServicesUtil;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.Shared;
import com.zaldelix.handigo_module.sinch.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applied to every test in the class, so any image read through MediaStore is decoded from the
 * bytes registered on the shadow ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class, RegisterMainFragmentTest.ShadowMedia.class})
public class RegisterMainFragmentTest extends StartFixture {

    /** The platform's own getBitmap: Robolectric's stock shadow answers a blank 100x100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void galleryQrCodeRegistersThroughEveryStepToMainActivity() throws Exception {
        launch();
        waitForPage(1);
        // press grants READ_EXTERNAL_STORAGE before clicking, so the click goes straight to the
        // picker and no permission request comes up.
        Intent pick = press(R.id.frameSelectGallery, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Any content uri works, as long as the same uri gets a registered stream below and comes
        // back in the result data.
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The PNG holds a QR code for a register url whose ref query is SEA101; the extra checked
        // later shows the app takes the ref code from that query.
        shadowOf(mApp.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(qrPng("https://guest.handigo.example/register?ref=SEA101")));
        // Delivers the picker's result to HostActivity as if the user had chosen this image.
        shadowOf(mHost).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        Dialog languages = waitForDialog(R.id.recycler_language);
        ((RecyclerView) languages.findViewById(R.id.recycler_language)).getChildAt(1).performClick();
        languages.findViewById(R.id.tv_change).performClick();

        // Sign-in is started for a result and carries the ref code read from the QR code as an
        // extra.
        Intent login = waitForStartedForResult();
        assertEquals("SEA101", login.getStringExtra(Enum.FREECALL.KEY_CHAT_REGIS_FREECALL.getValue()));
        // LoginActivity is only created. Whatever result it has set by the end of create is passed
        // back to HostActivity by hand.
        Activity signIn = Robolectric.buildActivity(LoginActivity.class, login).create().get();
        shadowOf(mHost).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // The checks after the hand-off trace each server answer into Shared: token and room from
        // register, hotel 1, hotel login mode, language 2, colour from configuration, the ref
        // code, and the currency symbol. The two requested calls match separately, so
        // language_id=2 may come from any request, not only the configuration one.
        assertEquals(MainActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
        assertTrue(requested("/api/v1/hotel/configuration?") && requested("language_id=2"));
        assertEquals("tok-sea-101", Shared.getToken(mApp));
        assertEquals("101", Shared.getRegisterApp(mApp).getGuestInfo().getRoomId());
        assertEquals("1", Shared.getHotelID(mApp));
        assertEquals(Enum.LOGIN_MODE.HOTEL.getValue(), Shared.getLoginMode(mApp));
        assertEquals(2, Shared.getAppLanguageId(mApp));
        assertEquals("#1E88E5", Shared.getColorPrimary(mApp));
        assertEquals("SEA101", Shared.getRefCode(mApp));
        assertEquals("฿", Shared.getHotelCurrency(mApp).getSymbol());
    }

    @Test
    public void cameraScanRegistersAndChangeWithoutPickingTakesTheFirstLanguage() throws Exception {
        launch();
        waitForPage(1);
        // The camera button starts QrCodeActivity for a result. The scanner is built from that
        // same intent, and handleResult is called directly with a ready decoded result.
        Intent scan = press(R.id.iv_qr, Manifest.permission.CAMERA);
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        // This url uses the /r/ path form; the token tok-sea-102 checked at the end is expected to
        // be the one registered for SEA102.
        scanner.handleResult(new Result("https://guest.handigo.example/r/SEA102", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's own result intent is passed back, so this also checks that the extra key
        // it writes is the one the page reads.
        shadowOf(mHost).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        // Confirming without clicking a row is expected to take language 1.
        waitForDialog(R.id.recycler_language).findViewById(R.id.tv_change).performClick();
        waitForStartedForResult();
        assertTrue(requested("language_id=1"));
        assertEquals(1, Shared.getAppLanguageId(mApp));
        assertEquals("tok-sea-102", Shared.getToken(mApp));
    }

    @Test
    public void failedStepShowsItsDialogAndEnablesTheButtonsAgain() throws Exception {
        launch();
        waitForPage(1);
        // NOPE99 matches no guest, so register sends envelope status 404 over HTTP 200. The dialog
        // reads "Error Code 200", so the code shown is the HTTP code and the text is the envelope
        // message.
        scan("https://guest.handigo.example/r/NOPE99");
        assertEquals("Error Code 200 Ref code not found", failureDialogText());

        // From here on, the currency call answers envelope status 500, again over HTTP 200, so its
        // dialog also reads 200.
        mServer.fail("api/v1/hotel/currency", 500, "Currency unavailable");
        scan("https://guest.handigo.example/r/SEA101");
        // The language dialog is cancelled, not confirmed; registration must still go on to the
        // failing currency call and leave the app language at 1.
        waitForDialog(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertEquals("Error Code 200 Currency unavailable", failureDialogText());
        assertEquals(1, Shared.getAppLanguageId(mApp));
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogForcedOrNot() throws Exception {
        // An older major version with a higher minor one is no update of 1.0.0.
        mServer.setLatestVersion("0.5.0", true);
        launch();
        waitForPage(1);
        // Once the version request has reached the server, its answer still has to be handled. Ten
        // rounds of 50 ms looper idling plus 50 ms real sleep give a dialog time to appear before
        // the test asserts that none did.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return requested("/api/v1/app/version");
            }
        });
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A higher major version with force set: the dialog must not be cancelable and must hide
        // its negative button.
        mServer.setLatestVersion("2.0.0", true);
        launch();
        MaterialDialog forced = (MaterialDialog) waitForDialog(R.id.md_buttonDefaultPositive);
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getActionButton(DialogAction.NEGATIVE).getVisibility());
        // Update opens the store page, but the forced dialog stays up.
        forced.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(forced.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.zaldelix.handigo",
                shadowOf(mHost).getNextStartedActivity().getDataString());
        // Dismissing matters here. The forced dialog still holds md_buttonDefaultNegative, only
        // GONE, so while it shows, the next waitForDialog would return it at once.
        forced.dismiss();

        // A patch bump without force: the dialog must be cancelable and show its negative button.
        mServer.setLatestVersion("1.0.1", false);
        launch();
        MaterialDialog later = (MaterialDialog) waitForDialog(R.id.md_buttonDefaultNegative);
        assertTrue(shadowOf(later).isCancelable());
        assertEquals(View.VISIBLE, later.getActionButton(DialogAction.NEGATIVE).getVisibility());
    }

    /** The camera's answer with this text. */
    private void scan(String qrText) {
        // QrCodeActivity is skipped entirely; the scan result carries only the QR extra that the
        // page reads.
        Intent scan = press(R.id.iv_qr, Manifest.permission.CAMERA);
        shadowOf(mHost).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Enum.BUNDLE_KEY.KEY_DATA_QR.getValue(), qrText));
        // Checked before any looper idle, so the QR button must already be disabled as soon as the
        // result arrives.
        assertFalse(registerPage().getView().findViewById(R.id.iv_qr).isEnabled());
    }

    private String failureDialogText() throws InterruptedException {
        final View qrCard = registerPage().getView().findViewById(R.id.iv_qr);
        // The QR button being enabled again marks the end of the failed run. Only then are the
        // guest button and the dialog text read, and the latest dialog must be a MaterialDialog or
        // the cast fails.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return qrCard.isEnabled();
            }
        });
        assertTrue(registerPage().getView().findViewById(R.id.btn_login_guest).isEnabled());
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Presses the register page's button with its permission granted; the intent it started for a result. */
    private Intent press(int button, String permission) {
        // Granting first keeps the click from turning into a runtime permission request. If the
        // click started nothing for a result, reading intent throws a NullPointerException.
        shadowOf(mApp).grantPermissions(permission);
        registerPage().getView().findViewById(button).performClick();
        return shadowOf(mHost).getNextStartedActivityForResult().intent;
    }

    private Intent waitForStartedForResult() throws InterruptedException {
        // peek leaves the intent queued, so the get below returns that same intent.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(mHost).peekNextStartedActivityForResult() != null;
            }
        });
        return shadowOf(mHost).getNextStartedActivityForResult().intent;
    }

    private static byte[] qrPng(String text) throws Exception {
        // Encodes the text at 300x300 and copies each module to one pixel; BitMatrix.get takes x
        // then y, the same order as setPixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The quality argument is ignored for PNG, which is lossless, so the QR modules survive
        // exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
