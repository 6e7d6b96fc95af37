/*
 * Exercises the guest chat screen end to end against a stub backend server, which handles uploads,
 * push requests and translation, and a database that is cleared around each test and stands in for
 * the hotel side. Setup saves a registered guest and hotel in Shared and writes two staff entries.
 * Each test opens the chat from the home screen's chat button and then acts as both sides: as the
 * guest through the views, and as the staff through message(), which writes straight under the
 * chat path. Network answers arrive on other threads, so the assertions wait with waitUntil, which
 * polls a Check while advancing the main looper.
 */
package com.zaldelix.handigo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.module.model.HotelConfiguration;
import com.module.model.RegisterApp;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.HostActivity;
import com.zaldelix.handigo.activity.MainActivity;
import com.zaldelix.handigo.stub.BackendServer;
import com.zaldelix.handigo.utils.Shared;
import com.zaldelix.handigo_module.sinch.LoginActivity;
import com.zaldelix.handigo_module.sinch.PlaceCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /**
     * Paths are the hotel's app key prefix plus the guest's ref code SEA101, matching the
     * RegisterApp saved in setup: messages live under chat, and counters and flags under status.
     */
    private static final String HOTEL = "hotel_id:app-key-seaside";
    private static final String CHAT = HOTEL + "/chat_list/SEA101/chat";
    private static final String STATUS = HOTEL + "/chat_list/SEA101/status";

    private BackendServer mServer;
    private DatabaseReference mDb;
    private ActivityController<HostActivity> mController;
    private HostActivity mHost;
    private RecyclerView mList;

    /**
     * A condition for waitUntil; ok() is evaluated again after each advance of the main looper.
     */
    private abstract static class Check {
        abstract boolean ok();
    }

    @Before
    public void registeredGuestAndHotel() {
        // Started first, because the hotel thumbnail URL in the configuration points at this
        // server.
        mServer = BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        Shared.commitRegisterApp(context, gson.fromJson("{guest_info: {token: 'tok-sea-101', hotel_id: '1',"
                + " ref_code: 'SEA101', room_id: '101', room_number: '101', hotel_app_key: 'app-key-seaside'}}", RegisterApp.class));
        Shared.commitToken(context, "tok-sea-101");
        Shared.commitRefCode(context, "SEA101");
        Shared.commitHotelID(context, "1");
        Shared.commitHotelConfiguration(context, gson.fromJson("{color_primary: '#1E88E5', color_secondary: '#FFC107',"
                + " hotel_name: 'Seaside Resort', hotel_thumbnail: '" + mServer.url("/files/hotel-1.png") + "'}", HotelConfiguration.class));
        Shared.commitLoginMode(context, "hotel");
        mDb = FirebaseDatabase.getInstance().getReference();
        // Clears whatever an earlier test left, so row counts start from zero.
        mDb.removeValue();
        // The hotel side keeps its staff here: one for chat and calls, one for calls only.
        mDb.child(HOTEL + "/admin_list/0").setValue(gson.fromJson(
                "{ref_code: 'staff-1', is_chat_enable: true, is_freecall_enable: true}", Map.class));
        // staff-2 has chat off and free calls on, so chat pushes are expected to go to staff-1
        // only and call pushes to both.
        mDb.child(HOTEL + "/admin_list/1").setValue(gson.fromJson(
                "{ref_code: 'staff-2', is_chat_enable: false, is_freecall_enable: true, menu_facil: [{menu_id: 3}]}", Map.class));
    }

    @After
    public void closeChat() {
        // Null when a test never opened the chat or when the attachment test already destroyed the
        // screen itself.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Done after destroy so the next test resolves FileProvider roots again for its own
        // directories.
        forgetFileProviderRoots();
        mDb.removeValue();
        mServer.shutdown();
    }

    @Test
    public void guestChatsWithTheHotel() {
        // Seeded counters: opening the chat should reset unread_user_count from 2 to 0 and set
        // is_user_chatting to true.
        mDb.child(STATUS).setValue(map("unread_user_count", 2, "unread_admin_count", 1,
                "is_user_chatting", false, "is_admin_chatting", false));
        // Two earlier messages, both already read, so the list opens with rows 0 and 1 and row 1
        // is the staff answer.
        message(false, "Is breakfast included?", true);
        message(true, "Yes, from 7 to 10", true);
        open();
        assertEquals("Yes, from 7 to 10", text(1, R.id.tv_recipient_message));
        assertEquals(0L, value(STATUS + "/unread_user_count"));
        assertEquals(true, value(STATUS + "/is_user_chatting"));

        send("Good morning");
        // Waiting for the first push before sending the next keeps the pushes in a known order.
        waitUntil("first push", pushes(1));
        send("กรุณา ผ้าเช็ดตัว");
        // A message that is only spaces is rejected with a toast and adds no row, so the count
        // reaches 4 and not 5.
        send("   ");
        assertEquals(mHost.getString(R.string.chat_enter_ms), ShadowToast.getTextOfLatestToast());
        waitUntil("two messages", rows(4));
        Map<String, Object> sent = messages().get(3);
        assertEquals("กรุณา ผ้าเช็ดตัว", sent.get("chat"));
        assertEquals(false, sent.get("is_admin"));
        assertEquals("text", sent.get("type"));
        assertEquals("กรุณา ผ้าเช็ดตัว", value(STATUS + "/latest_chat"));
        // Each guest message adds one to the staff's unread count: 1 becomes 3 after two sends.
        assertEquals(3L, value(STATUS + "/unread_admin_count"));
        waitUntil("two pushes", pushes(2));
        JsonObject push = mServer.pushes().get(1);
        assertEquals("กรุณา ผ้าเช็ดตัว", push.get("message").getAsString());
        // The push title is the room number, and ref_code lists only the staff with chat enabled.
        assertEquals("101", push.get("title").getAsString());
        assertEquals("[\"staff-1\"]", push.get("ref_code").toString());
        assertEquals("chat", push.getAsJsonObject("data_ref").get("content_type").getAsString());

        // The staff answers from a second client while the guest sees the end of the list.
        final String key = message(true, "Hello, water please", false);
        waitUntil("staff reply", rows(5));
        waitUntil("marked read", isRead(key));
        assertEquals(4, lastShown());
        assertEquals("Hello, water please", text(4, R.id.tv_recipient_message));

        // The translation goes into the language of the guest's last text, and back.
        final TextView reply = (TextView) row(4).findViewById(R.id.tv_recipient_message);
        final TextView label = (TextView) row(4).findViewById(R.id.tv_recipient_translation);
        // The translation is fetched from the stub server, so the test waits for it; the second
        // tap shows the original again without waiting.
        label.performClick();
        waitUntil("translated", shows(reply, "สวัสดี, น้ำ กรุณา"));
        assertEquals(mHost.getString(R.string.chat_msg_original), label.getText().toString());
        label.performClick();
        assertEquals("Hello, water please", reply.getText().toString());
        assertEquals(mHost.getString(R.string.chat_msg_translation), label.getText().toString());

        // A staff message stored with its original: see the original, then the translation,
        // which stays when the row is bound anew.
        message(true, "Towels are coming", false, "chat_original", "ผ้าเช็ดตัวกำลังมา");
        waitUntil("staff reply with original", rows(6));
        TextView towels = (TextView) row(5).findViewById(R.id.tv_recipient_message);
        TextView towelsLabel = (TextView) row(5).findViewById(R.id.tv_recipient_translation);
        assertEquals(mHost.getString(R.string.chat_msg_original), towelsLabel.getText().toString());
        towelsLabel.performClick();
        // The row's holder shows another message before the original arrives: that one stays.
        mList.getAdapter().onBindViewHolder(mList.findViewHolderForAdapterPosition(5), 4);
        idle();
        assertEquals("Hello, water please", towels.getText().toString());
        // Binding position 5 again shows the original, so the chosen view is kept per message and
        // not per view holder.
        mList.getAdapter().notifyItemChanged(5);
        idle();
        towels = (TextView) row(5).findViewById(R.id.tv_recipient_message);
        towelsLabel = (TextView) row(5).findViewById(R.id.tv_recipient_translation);
        assertEquals("ผ้าเช็ดตัวกำลังมา", towels.getText().toString());
        towelsLabel.performClick();
        waitUntil("translation", shows(towels, "Towels are coming"));
        // After a new bind the translation still shows and the label again offers the original.
        mList.getAdapter().notifyItemChanged(5);
        idle();
        assertEquals("Towels are coming", text(5, R.id.tv_recipient_message));
        assertEquals(mHost.getString(R.string.chat_msg_original), text(5, R.id.tv_recipient_translation));

        // With storage granted, the attach flow goes straight to the picker.
        shadowOf(mHost.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        attach(R.id.tvSendPhoto, Activity.RESULT_OK, new Intent().setData(picture()));
        waitUntil("image message", rows(7));
        assertEquals("image", messages().get(6).get("type"));
        // The stored name ends in .jpg even though the picked file is a PNG.
        assertTrue(((String) messages().get(6).get("chat")).endsWith(".jpg"));
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.iv_sender_img).getVisibility());
        waitUntil("attachment push", pushes(3));

        // Backing out of the call sign-in logs nothing.
        assertEquals(View.VISIBLE, mHost.findViewById(R.id.frame_call).getVisibility());
        mHost.findViewById(R.id.frame_call).performClick();
        // Cancelling the sign-in writes no call record: the count stays at 7.
        shadowOf(mHost).receiveResult(shadowOf(mHost).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(7, mList.getAdapter().getItemCount());
        mHost.findViewById(R.id.frame_call).performClick();
        Intent login = shadowOf(mHost).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Passes the sign-in screen's result back; the chat then starts the call screen for a
        // result.
        answer(login, Robolectric.buildActivity(LoginActivity.class, login).setup().get());
        Intent call = shadowOf(mHost).getNextStartedActivityForResult().intent;
        assertEquals(PlaceCallActivity.class.getName(), call.getComponent().getClassName());
        waitUntil("call push", pushes(4));
        // The call push goes to every staff member with free calls, so both are listed.
        assertEquals("[\"staff-1\",\"staff-2\"]", mServer.pushes().get(3).get("ref_code").toString());
        PlaceCallActivity callScreen = Robolectric.buildActivity(PlaceCallActivity.class, call).setup().get();
        ViewGroup screen = callScreen.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) screen.getChildAt(0);
        // The last child of the call screen's layout is tapped to end the call; the record stored
        // after its result reads "Canceled" and names the caller and staff-1.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        answer(call, callScreen);
        waitUntil("call record", rows(8));
        Map<String, Object> record = messages().get(7);
        assertEquals("freecall", record.get("type"));
        assertEquals("Canceled", record.get("chat"));
        assertEquals("SEA101", record.get("call_from"));
        assertEquals("staff-1", record.get("call_to"));
        assertEquals(mHost.getString(R.string.chat_label_Canceled), text(7, R.id.tv_sender_message));

        // Tapping the call record calls that staff member back.
        row(7).findViewById(R.id.linear_layout_sender).performClick();
        login = shadowOf(mHost).getNextStartedActivityForResult().intent;
        answer(login, Robolectric.buildActivity(LoginActivity.class, login).setup().get());
        call = shadowOf(mHost).getNextStartedActivityForResult().intent;
        assertEquals(PlaceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("staff-1", call.getBundleExtra("bundleListAdmin").getString("0"));
        waitUntil("call-back push", pushes(5));
        assertEquals("[\"staff-1\"]", mServer.pushes().get(4).get("ref_code").toString());
    }

    @Test
    public void hotelWithFreeCallsOffHasNoCallButton() {
        Context context = RuntimeEnvironment.getApplication();
        // A second hotel whose key has no staff list in the database, since setup wrote staff only
        // under HOTEL; the button is expected to end hidden, and the test waits because the check
        // finishes after setup.
        Shared.commitRegisterApp(context, new Gson().fromJson("{guest_info: {token: 'tok-hil-201', hotel_id: '2',"
                + " ref_code: 'HIL201', room_id: '201', room_number: 'A-201', hotel_app_key: 'app-key-hill'}}", RegisterApp.class));
        Shared.commitRefCode(context, "HIL201");
        open();
        waitUntil("call button hidden", new Check() {
            @Override
            boolean ok() {
                return mHost.findViewById(R.id.frame_call).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void staffMessagesMarkerBannerAndAway() {
        // Twenty read guest questions followed by two unread staff answers give rows 0 to 21.
        for (int i = 0; i < 20; i++) {
            message(false, "Question " + i, true);
        }
        message(true, "First answer", false);
        final String second = message(true, "Second answer", false);
        open();
        waitUntil("history read", isRead(second));
        // The unread marker is expected on the first unread row only: shown on row 20 and hidden
        // on row 21.
        assertEquals(View.VISIBLE, row(20).findViewById(R.id.frame_unread_message).getVisibility());
        assertEquals(View.GONE, row(21).findViewById(R.id.frame_unread_message).getVisibility());

        // Scrolls to the top, so the next staff message arrives out of view and should raise the
        // banner instead of scrolling.
        row(0);
        final TextView banner = mHost.findViewById(R.id.tv_incoming);
        String key = message(true, "Your taxi is here", false);
        waitUntil("banner", new Check() {
            @Override
            boolean ok() {
                return banner.getVisibility() == View.VISIBLE;
            }
        });
        // The banner reads the hotel name, " : ", then the message.
        assertEquals("Seaside Resort : Your taxi is here", banner.getText().toString());
        waitUntil("marked read", isRead(key));
        banner.performClick();
        idle();
        // A tap on the banner scrolls to the new last row, 22, and hides the banner.
        assertEquals(22, lastShown());
        assertEquals(View.GONE, banner.getVisibility());

        // While the chat is stopped, a new staff message stays unread and is_user_chatting is
        // false; the row still arrives, making 24.
        mController.pause().stop();
        key = message(true, "Your room is ready", false);
        waitUntil("queued", rows(24));
        assertEquals(false, value(CHAT + "/" + key + "/is_read"));
        assertEquals(false, value(STATUS + "/is_user_chatting"));
        // Coming back marks the waiting message read and sets is_user_chatting to true again.
        mController.restart().resume();
        waitUntil("read on return", isRead(key));
        assertEquals(true, value(STATUS + "/is_user_chatting"));
    }

    @Test
    public void attachmentsAndTheirTaps() throws Exception {
        // Cleared at the start as well, since this test resolves its own files directory before it
        // takes a photo.
        forgetFileProviderRoots();
        open();
        mHost.findViewById(R.id.btn_upload).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(mHost).getLastRequestedPermission();
        // All three requested permissions are denied (-1 is PERMISSION_DENIED), which shows the
        // grant-permission toast.
        mHost.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals(mHost.getString(R.string.label_grant_permission), ShadowToast.getTextOfLatestToast());
        shadowOf(mHost.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");

        // Registers an app for ACTION_IMAGE_CAPTURE so that the capture intent resolves.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(mHost.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Without the camera's permission, taking a photo asks for it first.
        mHost.findViewById(R.id.btn_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        // The next intent started for a result is not the capture, because the screen asks for
        // CAMERA first.
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(mHost).getNextStartedActivityForResult().intent.getAction()));
        assertTrue(Arrays.asList(shadowOf(mHost).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.CAMERA"));
        shadowOf(mHost.getApplication()).grantPermissions("android.permission.CAMERA");
        mHost.findViewById(R.id.btn_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        Intent capture = shadowOf(mHost).getNextStartedActivityForResult().intent;
        assertEquals(mHost.getPackageName() + ".fileprovider",
                ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // The screen created the photo file in the pictures directory before starting the camera;
        // writing three bytes into it stands for the camera's output, and the result carries no
        // data.
        File photo = mHost.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(mHost).receiveResult(capture, Activity.RESULT_OK, null);
        waitUntil("photo message", rows(1));
        assertEquals("image", messages().get(0).get("type"));

        File menu = new File(mHost.getCacheDir(), "menu.pdf");
        Files.write(menu.toPath(), "%PDF".getBytes("UTF-8"));
        // A file picked from the cache dir is stored as type "file", shown by its name, and sets
        // latest_chat to the attachment label, not to the name.
        attach(R.id.tvSendFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(menu)));
        waitUntil("file message", rows(2));
        assertEquals("file", messages().get(1).get("type"));
        assertEquals("menu.pdf", text(1, R.id.tv_sender_file));
        assertEquals(mHost.getString(R.string.chat_label_sent_attach), value(STATUS + "/latest_chat"));

        // The upload endpoint now answers 500; the screen is expected to toast "upload failed!! "
        // plus the server's message and add no row, so the count stays at 2.
        mServer.fail("api/v1/chat/upload", 500, "Disk full");
        attach(R.id.tvSendFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(menu)));
        waitUntil("upload failure", new Check() {
            @Override
            boolean ok() {
                return "upload failed!! Disk full".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, mList.getAdapter().getItemCount());

        // A tap on the image row opens a viewer dialog, and its back button closes it.
        row(0).findViewById(R.id.linear_layout_sender).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        viewer.findViewById(R.id.view_btn_back).performClick();
        assertFalse(viewer.isShowing());

        // A tap on the file row opens ACTION_VIEW on the stored chat value.
        row(1).findViewById(R.id.linear_layout_sender).performClick();
        Intent browser = shadowOf(mHost).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(messages().get(1).get("chat"), browser.getDataString());

        // A staff message holding a link: a tap on its card opens the page.
        String link = mServer.url("/files/hotel-1.png");
        // A staff message that is a bare URL is shown as a link card whose tap opens that URL.
        message(true, link, false);
        waitUntil("link message", rows(3));
        row(2).findViewById(R.id.rich_link_recipient_url).performClick();
        browser = shadowOf(mHost).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());

        // The guest leaves as soon as a photo's message is written, before its write completes.
        mServer.clearFailures();
        // Fires on every change under the chat; when the fourth message appears (three earlier
        // plus the photo), it destroys the screen, and the null controller tells both the wait
        // below and teardown that this is done.
        mDb.child(CHAT).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (((Map<?, ?>) dataSnapshot.getValue()).size() == 4 && mController != null) {
                    mController.pause().stop().destroy();
                    mController = null;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        attach(R.id.tvSendPhoto, Activity.RESULT_OK, new Intent().setData(picture()));
        waitUntil("left", new Check() {
            @Override
            boolean ok() {
                return mController == null;
            }
        });
        // The image message is still written even though the screen was destroyed.
        assertEquals("image", messages().get(3).get("type"));
    }

    // --- the guest's side ---

    private void open() {
        // The chat button must start HostActivity with ChatFragment's class name in
        // EXTRA_FRAGMENT; the wait ends when the progress bar is gone, that is, once the history
        // has loaded.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_chat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), intent.getStringExtra(HostActivity.EXTRA_FRAGMENT));
        mController = Robolectric.buildActivity(HostActivity.class, intent).setup();
        mHost = mController.get();
        mList = mHost.findViewById(R.id.recycler_view_chat);
        waitUntil("history", new Check() {
            @Override
            boolean ok() {
                return mHost.findViewById(R.id.progressbar).getVisibility() == View.GONE;
            }
        });
    }

    /** FileProvider keeps the roots it resolved once per process; each test here has other directories. */
    private static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private void send(String text) {
        ((EditText) mHost.findViewById(R.id.edit_text_message)).setText(text);
        mHost.findViewById(R.id.btn_send_message).performClick();
        // Lets the work posted by the click run.
        idle();
    }

    /**
     * choice is the option's id in the upload dialog; the picker intent started for a result is
     * answered directly with the given result.
     */
    private void attach(int choice, int result, Intent data) {
        mHost.findViewById(R.id.btn_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent picker = shadowOf(mHost).getNextStartedActivityForResult().intent;
        shadowOf(mHost).receiveResult(picker, result, data);
    }

    /** Hands the finished screen's result back to the chat, as the system does. */
    private void answer(Intent request, Activity finished) {
        // A screen only leaves a result once it has finished, so this is checked before its result
        // is copied back.
        assertTrue(finished.isFinishing());
        shadowOf(mHost).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private Uri picture() {
        File file = new File(mHost.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }

    private View row(int position) {
        // Scroll, then idle so that the layout binds a holder at that position; if none is bound
        // the test fails with the position.
        mList.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("row " + position + " not laid out");
        }
        return holder.itemView;
    }

    private int lastShown() {
        return ((LinearLayoutManager) mList.getLayoutManager()).findLastVisibleItemPosition();
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    // --- the hotel's side (a second client of the database) ---

    /** Writes a message as the staff's app or an earlier session did; returns its key. */
    private String message(boolean admin, String text, boolean read, Object... more) {
        // push() makes a new key; create_date is always set to the server timestamp, while the
        // extra pairs in more are added after the defaults and can replace them.
        DatabaseReference ref = mDb.child(CHAT).push();
        Map<String, Object> chat = map("chat", text, "is_admin", admin, "is_read", read, "type", "text");
        chat.putAll(map(more));
        chat.put("create_date", ServerValue.TIMESTAMP);
        ref.setValue(chat);
        return ref.getKey();
    }

    private Object value(String path) {
        final Object[] value = new Object[1];
        // Returns null if the value is absent or the callback has not arrived after the main
        // looper is run.
        mDb.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> messages() {
        Map<String, Object> chat = (Map<String, Object>) value(CHAT);
        return new ArrayList<>((Collection) chat.values());
    }

    // --- waiting ---

    private static Map<String, Object> map(Object... pairs) {
        // Pairs alternate key and value: map("a", 1, "b", 2) gives {a=1, b=2}, and no arguments
        // give an empty map, as message() uses when there are no extras.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Check rows(final int count) {
        return new Check() {
            @Override
            boolean ok() {
                // The adapter can still be null before the history loads, which counts as not done
                // yet.
                return mList.getAdapter() != null && mList.getAdapter().getItemCount() == count;
            }
        };
    }

    private Check pushes(final int count) {
        return new Check() {
            @Override
            boolean ok() {
                return mServer.pushes().size() == count;
            }
        };
    }

    private Check isRead(final String key) {
        return new Check() {
            @Override
            boolean ok() {
                return Boolean.TRUE.equals(value(CHAT + "/" + key + "/is_read"));
            }
        };
    }

    private Check shows(final TextView view, final String text) {
        return new Check() {
            @Override
            boolean ok() {
                return view.getText().toString().equals(text);
            }
        };
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running posted tasks and any delayed ones
        // that fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Network answers come on OkHttp threads and are posted to the main looper. */
    private static void waitUntil(String what, Check check) {
        // A 10-second real-time deadline; the condition is checked first, so one that already
        // holds returns at once, and each later round advances the looper and then sleeps 20 ms so
        // network threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
