/*
 * Runs a hotel guest's chat with the hotel staff on Firebase Realtime Database. initFragment
 * builds the views and attaches two listeners: one on the status node and one on the chat path,
 * which appends each message to the recycler view. The shared ChatStatus copy (mChatStatus) holds
 * the guest's chatting flag and the unread counters; it is written back on resume, on pause and
 * after each message is sent, and its admin-chatting flag decides whether a new guest message
 * starts out read. Text is pushed straight to the chat path, while photos, picked images and files
 * are first uploaded over HTTP and their returned URL is then pushed; every send ends with a
 * push-notification API call to the admin list. The call button and onFreeCallAdmin start a
 * sign-in activity, and its result either opens the call screen or logs the call outcome as a chat
 * entry.
 */
package com.zaldelix.handigo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.module.api.OnAPICallListener;
import com.module.fragment.LFIREFragment;
import com.module.model.BaseModel;
import com.module.model.Chat;
import com.module.model.ChatStatus;
import com.module.model.HotelSetting;
import com.module.model.PushNotification;
import com.module.model.Resp;
import com.module.model.TranslateSend;
import com.module.model.TranslateText;
import com.module.model.TranslatedLanguage;
import com.module.model.UploadFileModel;
import com.module.utils.UploadImageAndFileUtils;
import com.module.utils.Utils;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.adapter.ChatAdapter;
import com.zaldelix.handigo.adapter.ChatMeAdapter;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;
import com.zaldelix.handigo_module.sinch.LoginActivity;
import com.zaldelix.handigo_module.sinch.PlaceCallActivity;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Chat screen fragment; LFIREFragment supplies the database and API helpers used throughout
 * (getDatabaseRef, updateDatabase, pushDatabase, callAPI), and this class handles its own button
 * clicks through onClick.
 */
public class ChatFragment extends LFIREFragment implements View.OnClickListener {

    /**
     * Each request code is distinct so that onActivityResult can route a result back to the picker
     * or camera that produced it.
     */
    private static final int REQUEST_CODE_IMAGE = 111;
    private static final int REQUEST_CODE_FILE = 222;
    private static final int REQUEST_CODE_TAKE_PHOTO = 333;
    /**
     * Used for every permission request in this fragment, both the storage request from the upload
     * button and the request from the take-photo row.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 877;
    /**
     * Requested as one group. onRequestPermissionsResult reads results 0 and 1 as read and write,
     * so the order of these entries matters.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    /**
     * Hold the latest results of getCodeLanguage and getTranslation; each is reset to empty when
     * its call starts.
     */
    private String mLanguageString;
    private String mTransString;

    private FrameLayout frameCall;
    private String mHotelName;
    private RecyclerView mChatRecyclerView;

    /**
     * Set only by onFreeCallAdmin, with the hotel name under key "0"; onActivityResult uses it as
     * the admin list when isFreeCallItem is true.
     */
    private Bundle mBundleForUser;
    /**
     * Absolute path of the file the camera app writes into; set before the camera starts and read
     * back when REQUEST_CODE_TAKE_PHOTO returns.
     */
    private String currentPhotoPath;
    private TextView tvComing;
    /**
     * Lowest adapter position of an unread admin message seen so far. Starting at MAX_VALUE lets
     * the first unread message take the start-of-unread marker; for unread messages at 5 and then
     * 7, position 5 sets it and 7 is not below 5, so only one marker appears.
     */
    private int mUnreadPosition = Integer.MAX_VALUE;
    /**
     * Unread count stored in Shared, read when the fragment starts and used to scroll back to the
     * first unread message; onPause sets it to 0.
     */
    private int mUnreadNoti = 0;
    private ChatMeAdapter mChatMeAdapter;
    private ChatAdapter mChatAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Local copy of the status node; null until the first status snapshot arrives, and setChatting
     * does nothing while it is null.
     */
    private ChatStatus mChatStatus;
    private ValueEventListener mListenerStatus;
    /**
     * True between onPause and onResume; the status listener stores its negation as
     * is_user_chatting.
     */
    private boolean isPaused;
    /**
     * Limits the status listener to one write-back of an existing status per fragment instance.
     */
    private boolean isFlaggedChatting;
    private EditText editMassage;
    private ProgressBar loadingProgress;
    /**
     * Cached in initFragment so that onDestroy removes the child listener from the same path it
     * was added to.
     */
    private String PATH_CHAT = "";
    /**
     * Tells onActivityResult whether the call began from onFreeCallAdmin (true) or from the call
     * button (false).
     */
    private boolean isFreeCallItem;
    private boolean crossType;
    /**
     * References to admin messages that arrived while the guest was not chatting;
     * setChatting(true) marks each one read and then empties the queue.
     */
    private Vector<DatabaseReference> vDBRefChatUnread = new Vector<>();
    private LayoutInflater mInflater;
    /**
     * The child listener on the chat path, kept so that onDestroy can detach it.
     */
    ChildEventListener messageChatListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.chat_fragment, container, false);
    }

    @Override
    protected void initFragment() {
        // Cached before anything else so that onDestroy can still reach the path.
        PATH_CHAT = HandigoTools.PATH_CHAT(getActivity());

        loadingProgress = (ProgressBar) findViewById(R.id.progressbar);
        loadingProgress.setIndeterminate(true);
        // The spinner stays until the first message is inserted or the chat path turns out to be
        // empty.
        loadingProgress.setVisibility(View.VISIBLE);

        // Read before the list is built, because the insert observer uses it to scroll back to the
        // first unread message.
        mUnreadNoti = Shared.getChatUnreadCount(getContext());
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initToolbar();
        mChatRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_chat);
        // Hides the keyboard on touch and returns false so the list still receives the touch and
        // scrolls.
        mChatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideSoftInputWindow(getActivity());
                return false;
            }
        });

        // Only builds mListenerStatus; initChatList attaches it, so this call has to come first.
        watchChatListenerStatus();
        // Can finish the activity when the guest has no ref code.
        initChatList();

        findViewById(R.id.btn_send_message).setOnClickListener(this);
        editMassage = (EditText) findViewById(R.id.edit_text_message);
        tvComing = (TextView) findViewById(R.id.tv_incoming);
        tvComing.setOnClickListener(this);

        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_send_message_admin).setOnClickListener(this);
        frameCall = (FrameLayout) findViewById(R.id.frame_call);
        frameCall.setOnClickListener(this);
        // Asynchronous; the call frame is hidden later if the hotel setting disables free calls.
        checkFreeCallEnable();

        // Tints the send buttons, the toolbar and the input with the hotel's primary color from
        // Shared.
        HandigoTools.setColorToView(findViewById(R.id.btn_send_message), Shared.getColorPrimary(getContext()),getContext());
        HandigoTools.setColorToView(findViewById(R.id.toolbar), Shared.getColorPrimary(getContext()),getContext());
        HandigoTools.setColorToView(findViewById(R.id.edit_text_message), Shared.getColorPrimary(getContext()),getContext());
        HandigoTools.setColorToView(findViewById(R.id.btn_send_message_admin), Shared.getColorPrimary(getContext()),getContext());
    }

    /**
     * Shows the given image URLs full screen with an overlay holding a back button that dismisses
     * the viewer.
     */
    public void displayImageView(List<String> urls) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_overlay_gallery_full_screen, null);

        FrameLayout btnBack = view.findViewById(R.id.view_btn_back);
        FrameLayout frameLayout = view.findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The spacer in the overlay is given the status bar height so that the back button sits
        // below the bar; its width is fixed at 10 px.
        layoutParams.height = getStatusBarH();
        layoutParams.width = 10;
        frameLayout.setLayoutParams(layoutParams);

        // Opens the viewer at the first URL with the overlay drawn above the images; the returned
        // viewer is kept for the back button.
        final ImageViewer imageViewer = new ImageViewer.Builder(getActivity(), urls).setStartPosition(0)
                .setStartPosition(0).setOverlayView(view).show();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.onDismiss();
            }
        });

    }

    /**
     * The status bar height is read as the top edge of the window's visible display frame.
     */
    private int getStatusBarH() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Asks for the hotel settings with the guest token. The call frame is hidden only when free
     * calls are reported as disabled; on a failed call or an exception it stays visible.
     */
    private void checkFreeCallEnable() {
        try {
            callAPI(initAPI().getHotelSetting(Shared.getRegisterApp(getActivity()).getGuestInfo().getToken()),
                    new OnAPICallListener<Resp<HotelSetting>>() {
                        @Override
                        public void onResponse(Call<Resp<HotelSetting>> call, Resp<HotelSetting> resp) {
                            HotelSetting hotelSetting = resp.getData();
                            if (hotelSetting.getFreeCallEnable() == false)
                                frameCall.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(int errorCode, String message, String detail) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only creates the listener; initChatList attaches it to the status path.
     */
    private void watchChatListenerStatus() {
        mListenerStatus = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Firebase callbacks can arrive after the fragment has been detached, when
                // getActivity would return null.
                if (!isAdded())
                    return;
                // Guests without a ref code get no status read or write.
                if (Shared.getRefCode(getActivity()).equals(""))
                    return;
                if (dataSnapshot.exists()) {

                    // The stored status is taken as the local copy, with the guest's unread count
                    // reset to 0 because the guest is looking at the chat, and the chatting flag
                    // following isPaused.
                    mChatStatus = dataSnapshot.getValue(ChatStatus.class);
                    mChatStatus.setUnread_user_count(0);
                    mChatStatus.setIs_user_chatting(!isPaused);
                    // Written back once and only when online; later snapshots, such as admin
                    // changes, just refresh the local copy.
                    if (!isFlaggedChatting && HandigoTools.isInternetConnect(getActivity())) {
                        updateDatabase(HandigoTools.PATH_STATUS(getActivity()), mChatStatus);
                        isFlaggedChatting = true;
                    }
                } else {
                    // No status stored yet: create a default one
                    mChatStatus = new ChatStatus();
                    // A new status starts with the guest chatting, the admin not chatting, zero
                    // counters on both sides and not offline.
                    mChatStatus.setIs_admin_chatting(false);
                    mChatStatus.setIs_user_chatting(true);
                    mChatStatus.setUnread_admin_count(0);
                    mChatStatus.setUnread_user_count(0);
                    mChatStatus.setIs_offline(false);
                    updateDatabase(HandigoTools.PATH_STATUS(getActivity()), mChatStatus);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Errors are ignored; the local copy keeps its last value.
                if (!isAdded())
                    return;
            }
        };
    }

    /**
     * The close icon behaves like the back button.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        setChatting(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        setChatting(false);
        mUnreadNoti = 0;
    }

    /**
     * Without a ref code the guest is told so, the activity finishes and no listener is attached.
     */
    private void initChatList() {
        if (Shared.getRefCode(getActivity()).equals("")) {
            Toast.makeText(getActivity(), getString(R.string.alert_ref_code_not_exist), Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }
        //Add ValueEventListener for check Empty Message
        getDatabaseRef().child(HandigoTools.PATH_CHAT(getActivity())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!isAdded())
                    return;
                if (!dataSnapshot.exists()) {
                    loadingProgress.setVisibility(View.GONE);
                }
                initRecyclerView();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Attached last; the status snapshot arrives asynchronously and fills mChatStatus.
        getDatabaseRef().child(HandigoTools.PATH_STATUS(getActivity())).addValueEventListener(mListenerStatus);
    }

    /**
     * Returns without writing when there is no status yet, no ref code or no connection; an
     * offline resume therefore keeps the unread queue for the next resume.
     */
    private void setChatting(boolean chatting) {
        if (mChatStatus == null || Shared.getRefCode(getActivity()).equals("")) {
            return;
        }
        if (!HandigoTools.isInternetConnect(getActivity())) {
            return;
        }
        // The guest's unread count is reset together with the chatting flag, and the full status
        // object is written.
        mChatStatus.setUnread_user_count(0);
        mChatStatus.setIs_user_chatting(chatting);
        updateDatabase(HandigoTools.PATH_STATUS(getActivity()), mChatStatus, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
            }
        });

        // Only when the guest starts chatting are the queued admin messages marked read on the
        // server, each with is_read = true; the queue is then cleared so that no message is
        // updated twice.
        if (chatting) {
            //UPDATE IS_READ CHAT
            Map<String, Object> updatedHopperUser = new HashMap<>();
            updatedHopperUser.put("is_read", true);
            for (int i = 0; i < vDBRefChatUnread.size(); i++) {
                Log.e("dataRef", "" + vDBRefChatUnread.get(i));
                vDBRefChatUnread.get(i).updateChildren(updatedHopperUser);
            }
            vDBRefChatUnread.clear();
        }
    }

    private void initRecyclerView() {
        // stackFromEnd makes the list fill from the bottom the way a chat does; the adapter starts
        // empty and grows from the child listener.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(mLinearLayoutManager);
        mChatMeAdapter = new ChatMeAdapter(this, getActivity(), new ArrayList<Chat>());

        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the new-message banner once the last item is visible; with 10 items, a
                // last visible position of 9 meets 9 >= 10 - 1.
                if (mLinearLayoutManager.findLastVisibleItemPosition() >= mChatMeAdapter.getItemCount() - 1) {
                    if (tvComing.getVisibility() == View.VISIBLE) {
                        tvComing.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Firebase calls onChildAdded once for each existing child and then once for each new one,
        // so this both loads the history and follows new messages, each appended at the bottom.
        messageChatListener = getDatabaseRef()
                .child(HandigoTools.PATH_CHAT(getActivity()))
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        if (!isAdded())
                            return;
                        if (dataSnapshot.exists()) {
                            try {
                                Chat chat = dataSnapshot.getValue(Chat.class);
                                // The snapshot key is stored on the chat so that it can later be
                                // marked read by key.
                                chat.setChat_key(dataSnapshot.getKey());
                                mChatMeAdapter.appendBottomPosition(chat);
                            } catch (Exception e) {
                                // A message that fails to map is skipped, and the spinner is
                                // hidden so that it does not stay on screen.
                                loadingProgress.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }

                    // Changes, removals and moves are ignored; a shown message keeps the content
                    // it had when it was added.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        // Runs for each append; the item at positionStart is treated as the single inserted
        // message.
        mChatMeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int mChatListSize = mChatMeAdapter.getItemCount();
                // This is -1 when no row is fully visible, for example before the first layout.
                int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                Chat item = mChatMeAdapter.getItemChatList(positionStart);

                // The scrolling and read handling below apply to admin messages; the guest's own
                // messages only scroll to the end.
                if (item.getIs_admin()) {

                    // Follows the new message only when nothing is fully visible yet, or when it
                    // landed at the end right after the row that was last fully visible. With 8
                    // items, positionStart 7 and last visible 6 it scrolls; with last visible 3
                    // the guest has scrolled up, so the banner is shown instead.
                    if (lastVisiblePosition == -1 || (positionStart >= (mChatListSize - 1) && lastVisiblePosition == (positionStart - 1))) {
                        if (!item.getIs_read()) {
                            //NEW NOTI
                            if (mUnreadNoti != 0) {
                                // Scrolls back so that the first of the stored unread messages is
                                // at the top, 20 px down. With positionStart 12 and mUnreadNoti 3
                                // it goes to 12 - 3 + 1 = 10, the first of messages 10, 11 and 12.
                                int scrollPosition = positionStart - mUnreadNoti;
                                mLinearLayoutManager.scrollToPositionWithOffset(scrollPosition + 1, 20);
                            } else {
                                // Brought into view: the list stacks from its end but does not follow an insert.
                                mChatRecyclerView.scrollToPosition(positionStart);
                            }
                        } else {
                            /// Last position the same as inserted position
                            mChatRecyclerView.scrollToPosition(positionStart);
                            /// Read message
                        }
                    } else {
                        // The guest is reading older messages, so the new one is announced in the
                        // banner rather than by scrolling.
                        showIncomingMsgUI(item);
                    }
                    /// Receive admin message

                    if (!item.getIs_read()) {
                        /////////// Set flag to display unread message
                        String chatKey = mChatMeAdapter.getKeyChatList(positionStart);
                        // Only the lowest unread position gets the start-of-unread marker.
                        if (mUnreadPosition > positionStart) {
                            Log.d("UNREAD", "======Set flag to display unread message======");
                            Log.d("UNREAD", "======" + mUnreadPosition + "======");
                            Log.d("UNREAD", "======" + positionStart + "======");
                            mUnreadPosition = positionStart;
                            item.setChat_startUnread(true);
                        }

                        // While the guest is not chatting the message is queued for
                        // setChatting(true) and is not marked read now.
                        if (!mChatStatus.getIs_user_chatting()) {
                            // Mark as read later, when the user is chatting again
                            vDBRefChatUnread.add(getDatabaseRef().child(HandigoTools.PATH_CHAT(getActivity()))
                                    .child(chatKey));
                            return;
                        } else {
                            // While the guest is chatting the message is marked read on the server
                            // at once.
                            Map<String, Object> updatedHopperUser = new HashMap<>();
                            updatedHopperUser.put("is_read", true);
                            getDatabaseRef().child(HandigoTools.PATH_CHAT(getActivity())).child(chatKey).updateChildren(updatedHopperUser);
                        }
                    }
                } else {
                    // The guest's own message always brings the list to its last item.
                    mChatRecyclerView.scrollToPosition(mChatMeAdapter.getItemCount() - 1);
                }

                // Hides the spinner once an insert has been handled.
                loadingProgress.setVisibility(View.GONE);
            }
        });
        mChatRecyclerView.setAdapter(mChatMeAdapter);
    }

    /**
     * The banner reads "hotel name : message". A missing hotel configuration, name or message text
     * throws NullPointerException, which hides the banner again.
     */
    private void showIncomingMsgUI(Chat item) {
        tvComing.setVisibility(View.VISIBLE);
        try {
            tvComing.setText(Shared.getHotelConfiguration(getActivity()).getHotelName()
                    .concat(" : ").concat(item.getChat()));
        } catch (NullPointerException ex) {
            tvComing.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    /**
     * A new chat starts out read if the admin is chatting right now. Once the push succeeds, the
     * admin's unread count goes up only when the admin is not chatting, the status is written with
     * a timestamp, and the admins are notified.
     */
    private void sendChat(final String strChat) {
        try {
            final Chat chat = new Chat();
            chat.setChat(strChat);
            chat.setIs_admin(false);
            chat.setIs_read(mChatStatus.getIs_admin_chatting());
            chat.setType(Enum.FREECALL.KEY_CHAT_TYPE_TEXT.getValue());
            pushDatabase(HandigoTools.PATH_CHAT(getActivity()), chat, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    Log.e("path_chat", "complete");
                    if (databaseError != null) {
                        // On a database error only a toast is shown; the status and the
                        // notification are skipped.
                        Toast.makeText(getActivity(), "databaseError", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        if (!mChatStatus.getIs_admin_chatting()) {
                            mChatStatus.setUnread_admin_count(mChatStatus.getUnread_admin_count() + 1);
                        }
                        mChatStatus.setLatest_chat(strChat);
                        mChatStatus.setUnread_user_count(0);
                        mChatStatus.setIs_user_chatting(true);

                        // Written as the map from toMapWithUpdateTimestamp, so the status also
                        // carries an update time.
                        updateDatabase(HandigoTools.PATH_STATUS(getActivity()), mChatStatus.toMapWithUpdateTimestamp());

                        // The admin list bundle from HandigoTools becomes the recipient list of
                        // the notification.
                        Bundle bundle = HandigoTools.getBundleAdmin(getActivity(), 0, true);
                        setPushNotificationApi(strChat, Enum.FREECALL.KEY_CHAT_TYPE_PUSH_NOTI_CHAT.getValue(), bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("exception2", e.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or starting the push, such as a null mChatStatus, ends
            // up here.
            Log.e("exception1", e.getMessage());
            // The input keeps the message that could not be sent.
            return;
        }
        ((EditText) findViewById(R.id.edit_text_message)).setText("");
    }

    /**
     * Builds the notification: the message, the guest's room number as the title, the content type
     * and ref code in dataRef, and the recipient list. The API result is not acted on.
     */
    private void setPushNotificationApi(String strChat, String contentType, Bundle bundle) {
        PushNotification.DataRef dataRef = new PushNotification.DataRef();
        dataRef.setContentType(contentType);
        dataRef.setRef_code(Shared.getRefCode(getActivity()));

        ArrayList<String> listAdmin = new ArrayList<>();
        // The bundle is read as a list under the keys "0", "1" and so on up to its size; a bundle
        // of size 2 gives the keys "0" and "1", and a missing key adds null.
        for (int i = 0; i < bundle.size(); i++) {
            listAdmin.add(bundle.getString(String.valueOf(i)));
            Log.d("CHECK_BUNDLE", "" + bundle.getString(String.valueOf(i)));
        }

        PushNotification notificationData = new PushNotification();
        notificationData.setMessage(strChat);
        notificationData.setTitle(Shared.getRegisterApp(getActivity()).getGuestInfo().getRoomNumber());
        notificationData.setDataRef(dataRef);
        notificationData.setRefCode(listAdmin);

        callAPIBaseModel(initAPI().pushNotification(Shared.getToken(getActivity()), notificationData), new OnAPICallListener<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, BaseModel baseModel) {
            }

            @Override
            public void onFailure(int errorCode, String message, String detail) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in initFragment is routed here by its id.
        switch (v.getId()) {
            case R.id.btn_send_message:
                // Whitespace-only input is rejected; a valid message is sent trimmed.
                if (editMassage.getText().toString().trim().length() == 0 || editMassage.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getContext().getString(R.string.chat_enter_ms), Toast.LENGTH_SHORT).show();
                } else {
                    sendChat(editMassage.getText().toString().trim());
                }
                break;

            case R.id.btn_upload:
                // The attachment sheet needs read and write storage access; without it, all three
                // permissions are requested and the sheet is not shown.
                if (checkPermission()) {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
                    View sheetView = mInflater
                            .inflate(R.layout.layout_send_attach,
                                    (LinearLayout) findViewById(R.id.bottomSheetContainerVerification));
                    try {
                        final TextView tvTakePhoto = sheetView.findViewById(R.id.tvTakePhoto);
                        final TextView tvSendPhoto = sheetView.findViewById(R.id.tvSendPhoto);
                        final TextView tvSendFile = sheetView.findViewById(R.id.tvSendFile);
                        final TextView tvCancel = sheetView.findViewById(R.id.tvCancel);
                        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The camera permission is checked separately because the storage
                                // check above does not cover it.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    dispatchTakePictureIntent();
                                } else {
                                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                                }
                                bottomSheetDialog.hide();
                            }
                        });
                        tvSendPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both choices go through chooseFile; the request code later
                                // decides whether the upload becomes an image or a file chat.
                                chooseFile(REQUEST_CODE_IMAGE);
                                bottomSheetDialog.hide();
                            }
                        });
                        tvSendFile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseFile(REQUEST_CODE_FILE);
                                bottomSheetDialog.hide();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialog.hide();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bottomSheetDialog.setContentView(sheetView);
                    bottomSheetDialog.show();
                } else {
                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
                break;
            case R.id.frame_call:
                // The call button needs a connection. It marks the call as not from a chat item
                // and starts the sign-in activity with the ref code; the result comes back to
                // onActivityResult under CODE_FREECALL.
                if (HandigoTools.isInternetConnect(getActivity())) {
                    isFreeCallItem = false;
                    crossType = true;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(Enum.BUNDLE_KEY.KEY_REGIS_FREE_CALL.getValue(), Shared.getRefCode(getActivity()));
                    startActivityForResult(intent, Enum.REQUEST_CODE.CODE_FREECALL.getValue());
                } else {
                    Toast.makeText(getActivity(), R.string.label_check_internet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_incoming:
                // Tapping the banner jumps to the newest message, and the scroll listener then
                // hides the banner.
                mLinearLayoutManager.scrollToPosition(mChatMeAdapter.getItemCount() - 1);
                break;
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent. The target file is
     * created first and its path saved; if creating it fails, nothing is launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                currentPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app receives a content URI from FileProvider under the authority
                // "<package>.fileprovider" rather than a file path.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileprovider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder, named "JPEG_" plus a timestamp;
     * createTempFile adds its own unique part before the suffix, so two photos taken in the same
     * second get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Warns when either the read or the write grant was refused; the camera result, third in
        // the array, is not checked here.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 0) {
                boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (!readGranted || !writeGranted) {
                    Toast.makeText(getActivity(), R.string.label_grant_permission, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * True only when both storage permissions are granted; the camera permission is not part of
     * this check.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void chooseFile(int requestCode) {
        // Images come from ACTION_PICK on the external image store; any other request opens
        // ACTION_GET_CONTENT for openable files of any type. Both are wrapped in a chooser and
        // keep the request code.
        if (requestCode == REQUEST_CODE_IMAGE) {
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), "Select a file"), requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "Choose a file"), requestCode);
        }
    }

    /**
     * Two chained calls: the API detects the language code of message, and that code is then sent
     * with mTransMsg to getTranslation. On a failed detection the listener is never called.
     */
    public void getCodeLanguage(String message, final String mTransMsg, final ChatAdapter.OnTranslatorListener onTranslatorListener) {
        Log.d("MessageLanguage", message);
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("message", message);
        mLanguageString = "";
        callAPI(initTranslateAPI().getCodeLanguage(Shared.getToken(getActivity()), gsonObject),
                new OnAPICallListener<Resp<TranslatedLanguage>>() {
                    @Override
                    public void onResponse(Call<Resp<TranslatedLanguage>> call, Resp<TranslatedLanguage> resp) {
                        mLanguageString = resp.getData().getCode();
                        TranslateSend translateSend = new TranslateSend();
                        translateSend.setMessage(mTransMsg);
                        translateSend.setLang(mLanguageString);
                        getTranslation(translateSend, onTranslatorListener);
                    }

                    @Override
                    public void onFailure(int errorCode, String message, String detail) {

                    }
                });
    }

    /**
     * Passes the returned text to the adapter's listener; on failure the error is only logged and
     * the listener is not called.
     */
    public void getTranslation(TranslateSend translateSend, final ChatAdapter.OnTranslatorListener onTranslatorListener) {
        mTransString = "";
        callAPI(initTranslateAPI().translate(Shared.getToken(getActivity()), translateSend),
                new OnAPICallListener<Resp<TranslateText>>() {
                    @Override
                    public void onResponse(Call<Resp<TranslateText>> call, Resp<TranslateText> resp) {
                        mTransString = resp.getData().getMessage();
                        onTranslatorListener.OnTranslatorListener(mTransString);
                    }

                    @Override
                    public void onFailure(int errorCode, String message, String detail) {
                        Log.d("Translate", "Error" + message);
                    }
                });
    }

    /**
     * Starts a call from a chat item. The recipient bundle holds one entry, key "0" set to the
     * given name, and onActivityResult later uses that bundle and name in place of the admin list.
     */
    public void onFreeCallAdmin(String mHotelName) {
        if (HandigoTools.isInternetConnect(getActivity())) {
            isFreeCallItem = true;
            this.mHotelName = mHotelName;
            mBundleForUser = new Bundle();
            mBundleForUser.putString("0", mHotelName);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(Enum.BUNDLE_KEY.KEY_REGIS_FREE_CALL.getValue(), Shared.getRefCode(getActivity()));
            startActivityForResult(intent, Enum.REQUEST_CODE.CODE_FREECALL.getValue());
        } else {
            Toast.makeText(getActivity(), R.string.label_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the free-call flow, the gallery pick, the file pick and the camera capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sign-in opens PlaceCallActivity under the same request code, so the call
        // screen's own result also comes back to this branch.
        if (requestCode == Enum.REQUEST_CODE.CODE_FREECALL.getValue()) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle;
                String hotelName;
                // A chat-item call reuses the bundle and name stored by onFreeCallAdmin; a button
                // call takes the admin bundle from HandigoTools and the configured hotel name.
                if (isFreeCallItem) {
                    bundle = mBundleForUser;
                    hotelName = mHotelName;
                    // The "is calling" notification is sent before the recipient list is checked
                    // for being empty.
                    setPushNotificationApi("is calling", Enum.FREECALL.KEY_CHAT_TYPE_PUSH_NOTI_FREECALL.getValue(), bundle);
                } else {
                    if (crossType) {
                        bundle = HandigoTools.getBundleAdmin(getActivity(), 0, false);
                        setPushNotificationApi("is calling", Enum.FREECALL.KEY_CHAT_TYPE_PUSH_NOTI_FREECALL.getValue(), bundle);
                    } else {
                        bundle = HandigoTools.getBundleAdmin(getActivity(), 0, false);
                        setPushNotificationApi("is calling", Enum.FREECALL.KEY_CHAT_TYPE_PUSH_NOTI_FREECALL.getValue(), bundle);
                    }
                    hotelName = Shared.getHotelConfiguration(getActivity()).getHotelName();
                }

                // With no recipients there is nothing to call, so a toast is shown instead of the
                // call screen.
                if (bundle.size() > 0) {
                    Bundle bundleDetails = new Bundle();
                    bundleDetails.putString("hotelName", hotelName);
                    bundleDetails.putString("hotelUrl", Shared.getHotelConfiguration(getActivity()).getHotelThumbnail());

                    Intent intent = new Intent(getActivity(), PlaceCallActivity.class);
                    // The call screen receives the recipient list, the hotel name and thumbnail,
                    // and the room number as the caller name.
                    intent.putExtra("check_user", true);
                    intent.putExtra("bundleListAdmin", bundle);
                    intent.putExtra("bundleDetails", bundleDetails);
                    intent.putExtra("caller_name", Shared.getRegisterApp(getActivity()).getGuestInfo().getRoomNumber());
                    startActivityForResult(intent, Enum.REQUEST_CODE.CODE_FREECALL.getValue());

                } else {
                    Toast.makeText(getActivity(), R.string.freecall_data_admin_found, Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The call outcome comes from the "typeCall" extra; when data is null the
                // exception is caught and the outcome stays empty.
                String typeCallStatus = "";
                try {
                    if (data.getStringExtra("typeCall") != null) {
                        typeCallStatus = data.getStringExtra("typeCall");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Without result data (the sign-in was left) there was no call to log.
                if (!typeCallStatus.equals("deny_permission") && data != null) {
                    // Any outcome other than a denied permission is logged as a freecall chat from
                    // this ref code to typeCallName, with the outcome text as its content.
                    final String typeCallName = data.getStringExtra("typeCallName");
                    final String finalTypeCancel = typeCallStatus;
                    getDatabaseRef().child(HandigoTools.PATH_STATUS(getActivity())).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (!isAdded())
                                return;
                            if (dataSnapshot.exists()) {
                                // The status is read fresh; this local variable hides the
                                // mChatStatus field, which is left unchanged.
                                final ChatStatus mChatStatus = dataSnapshot.getValue(ChatStatus.class);
                                final Chat chat1 = new Chat();
                                chat1.setChat(finalTypeCancel);
                                chat1.setIs_admin(false);
                                chat1.setIs_read(false);
                                chat1.setType(Enum.FREECALL.KEY_CHAT_TYPE_FREECALL.getValue());
                                chat1.setCall_from(Shared.getRefCode(getActivity()));
                                chat1.setCall_to(typeCallName);

                                pushDatabase(HandigoTools.PATH_CHAT(getActivity()), chat1, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        if (!isAdded())
                                            return;
                                        // The same unread rule as for text messages; the guest is
                                        // then marked as not chatting, and the outcome text
                                        // becomes the latest chat.
                                        if (!mChatStatus.getIs_admin_chatting()) {
                                            mChatStatus.setUnread_admin_count(mChatStatus.getUnread_admin_count() + 1);
                                        }
                                        mChatStatus.setIs_user_chatting(false);
                                        mChatStatus.setLatest_chat(finalTypeCancel);
                                        updateDatabase(HandigoTools.PATH_STATUS(getActivity()), mChatStatus.toMapWithUpdateTimestamp());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image is decoded to a bitmap and then written to a file for upload by
                // manageBitmap.
                Uri filePath = data.getData();
                try {
                    Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                    manageBitmap(bitmapImage, requestCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // The picked file is copied to a readable path; a null path means it cannot be
                // uploaded.
                String filename = UploadImageAndFileUtils.createCopyAndReturnRealPath(getContext(), uri);
                Log.d("chatFragment", "uri.getPath: " + filename);
                if (filename != null) {
                    File file = new File(filename);
                    uploadChatFile(file, requestCode);
                } else {
                    Toast.makeText(getContext(), "Can't upload file", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (currentPhotoPath != null) {
                    // The camera app has written the photo into the file created before the
                    // capture.
                    File file = new File(currentPhotoPath);
                    uploadChatFile(file, requestCode);
                } else {
                    Toast.makeText(getContext(), "Can't upload file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * An IOException while writing the bitmap ends the upload without any message to the guest.
     */
    private void manageBitmap(Bitmap bitmapImage, int requestCode) {
        File file = null;
        try {
            file = UploadImageAndFileUtils.convertBitmapToFile(getContext(), bitmapImage);
            Log.d("chatFragment", "fileName: " + file.getPath());
            uploadChatFile(file, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadChatFile(File file, final int requestCode) {
        // Sent as a multipart part named "file" with the file's own name; the hotel id from Shared
        // is parsed as an int for the request.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The request code travels with the upload so that sendUploadChat can pick the chat type.
        callAPI(initAPI().uploadFileChat(Shared.getToken(getActivity()), body, Integer.parseInt(Shared.getHotelID(getActivity()))),
                new OnAPICallListener<Resp<UploadFileModel>>() {
                    @Override
                    public void onResponse(Call<Resp<UploadFileModel>> call, Resp<UploadFileModel> resp) {
                        Log.d("chatFragment", "upload success: " + resp.getData().getNames() + " " + resp.getData().getUrls());
                        sendUploadChat(resp.getData().getNames(), resp.getData().getUrls(), requestCode);

                    }

                    @Override
                    public void onFailure(int errorCode, String message, String detail) {
                        Log.d("chatFragment", "upload failed!! " + message);
                        showUploadFailed("upload failed!! " + message);
                    }
                });
    }

    private void showUploadFailed(String value) {
        Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gallery and camera uploads become image chats, and anything else a file chat.
     */
    private void sendUploadChat(String[] fileName, final String[] fileUrl, int requestCode) {
        String type;
        if (requestCode == REQUEST_CODE_IMAGE || requestCode == REQUEST_CODE_TAKE_PHOTO)
            type = Enum.FREECALL.KEY_CHAT_TYPE_IMAGE.getValue();
        else type = Enum.FREECALL.KEY_CHAT_TYPE_FILE.getValue();

        final String finalType = type;
        // Reads the status once so that the counters are based on the current server values.
        getDatabaseRef().child(HandigoTools.PATH_STATUS(getActivity())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!isAdded())
                    return;
                if (dataSnapshot.exists()) {
                    final ChatStatus mChatStatus = dataSnapshot.getValue(ChatStatus.class);
                    final Chat chat1 = new Chat();
                    // Only the first returned URL becomes the chat text.
                    chat1.setChat(fileUrl[0]);
                    chat1.setIs_admin(false);
                    chat1.setIs_read(false);
                    chat1.setType(finalType);

                    pushDatabase(HandigoTools.PATH_CHAT(getActivity()), chat1, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (!isAdded())
                                return;
                            if (!mChatStatus.getIs_admin_chatting()) {
                                mChatStatus.setUnread_admin_count(mChatStatus.getUnread_admin_count() + 1);
                            }
                            // The status and the notification show the localized "sent attachment"
                            // label rather than the URL.
                            String senAttachMsg = getResources().getString(R.string.chat_label_sent_attach);
                            mChatStatus.setIs_user_chatting(false);
                            mChatStatus.setLatest_chat(senAttachMsg);
                            updateDatabase(HandigoTools.PATH_STATUS(getActivity()), mChatStatus.toMapWithUpdateTimestamp());

                            Bundle bundle = HandigoTools.getBundleAdmin(getActivity(), 0, true);
                            setPushNotificationApi(senAttachMsg, Enum.FREECALL.KEY_CHAT_TYPE_PUSH_NOTI_CHAT.getValue(), bundle);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads one chat by key from the path built from the hotel app key and the ref code. The
     * listener receives chat_original, or null when it is empty or absent; a missing node makes
     * chat null, the exception is caught, and the listener is not called.
     */
    public void getChatOriginalMessage(String chat_key, final ChatAdapter.OnTranslatorListener onTranslatorListener) {
        String path = "hotel_id:" + Shared.getRegisterApp(getActivity()).getGuestInfo().getHotelAppKey() + "/chat_list/"
                + Shared.getRefCode(getActivity()) + "/chat/" + chat_key;
        getDatabaseRef().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Chat chat = dataSnapshot.getValue(Chat.class);
                try {
                    if (chat.getChat_original() != null && !chat.getChat_original().isEmpty()) {
                        onTranslatorListener.OnTranslatorListener(chat.getChat_original());
                    } else onTranslatorListener.OnTranslatorListener(null);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (mListenerStatus != null)
            removeListener(mListenerStatus);
        if (messageChatListener != null) {
            getDatabaseRef()
                    .child(PATH_CHAT)
                    .removeEventListener(messageChatListener);
        }
        super.onDestroy();
    }

    @Override
    protected void eventBus(Bundle bundle) {
    }
}
