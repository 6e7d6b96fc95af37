/*
 * Binds a list of Chat records into a RecyclerView where every row inflates one layout holding
 * both an incoming bubble and an outgoing bubble, and onBindViewHolder shows one of them based on
 * the admin flag, then picks call, image, file or text content from the chat type. Each bubble
 * gets a view tag (a call target, an "img_"-prefixed image value or a file value) that the
 * ChatViewHolder click listeners read to open a website, show an image through the fragment or
 * start a call. Incoming text rows carry a label that, when tapped, asks the ChatFragment for a
 * translation or for the original text and caches the result per chat key in a static map, so the
 * shown version survives rebinding. Static fields hold the context, fragment, adapter and that map
 * so the static holder class can reach them.
 */
package com.zaldelix.handigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.model.Chat;
import com.module.model.TranslatedMessage;
import com.module.utils.UploadImageAndFileUtils;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.configuration.GlideConfiguration;
import com.zaldelix.handigo.fragment.ChatFragment;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.ponnamkarthik.richlinkpreview.RichLinkViewTwitter;
import io.github.ponnamkarthik.richlinkpreview.ViewListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * There is no getItemViewType override, so every row reports the same view type and any holder can
 * be recycled between an admin row and a user row; binding must therefore set the visibility of
 * every sub-view it touches.
 */
public class ChatMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so the static ChatViewHolder can use it for resources and Glide; each new adapter
     * overwrites it for all existing holders.
     */
    private static Context mContext;
    /**
     * The constructor replaces this with the caller's own list reference, so appends below also
     * change the caller's list until addListAll swaps in a copy.
     */
    ArrayList<Chat> mChatList = new ArrayList<>();
    private DateFormat mDateFormat;
    private SimpleDateFormat mSpDateFormat;
    private final int TYPE_EMPTY = 0;
    private final int TYPE_SENDER = 1;
    private final int TYPE_RECEIVE = 2;
    private String mImgUrlAdmin ;
    private static ChatFragment mChatFragment;
    private static ChatMeAdapter mChatAdapter;
    /**
     * Static and recreated in the constructor, so cached translation state lasts as long as one
     * adapter and is lost when a new adapter is built; entries are never removed.
     */
    private static HashMap<String, TranslatedMessage> mTranslatedMessageList;       //HashMap<unique_id, TranslatedMessage object>
    /**
     * Zero doubles as "no unread marker", so a marker on row 0 is never shown.
     */
    private int mUnreadPosition;
    private int mPositionOfLatestUserText;
    /**
     * Sent as the first argument of every getCodeLanguage request; holds a fixed word until a user
     * text row past mPositionOfLatestUserText is bound.
     */
    public static String mUserText;

    /**
     * The list is kept by reference, not copied; the admin thumbnail is read once here and reused
     * for every incoming bubble's avatar.
     */
    public ChatMeAdapter(ChatFragment fragment,Context context, ArrayList<Chat> chatList) {
        mContext = context;
        mChatList = chatList;
        mImgUrlAdmin = Shared.getHotelConfiguration(mContext).getHotelThumbnail();
        mSpDateFormat = new SimpleDateFormat("HH:mm");
        mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("th"));
        mChatFragment = fragment;
        // Publishing this instance statically lets the translation click handler map a holder's
        // adapter position back to a chat key.
        mChatAdapter = this;
        mTranslatedMessageList = new HashMap<>();
        mUserText = "English";
        mPositionOfLatestUserText = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which contains both the sender and the receiver
        // frames; binding hides the half that does not apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);

        return new ChatMeAdapter.ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever
        // views were set before the throw, for example a null chat text in the text branch or a
        // null create date.
        try {
            final Chat chat = mChatList.get(position);
            ChatViewHolder holder = (ChatViewHolder) viewHolder;

            // Hidden first because a recycled holder may still show the unread banner from its
            // previous row.
            holder.frameUnread.setVisibility(View.GONE);

            // Records which chat this holder shows now; translation callbacks compare against it
            // so a late result does not overwrite a row that has since been rebound to another
            // chat.
            holder.uniqueIdOfVH = chat.getChat_key();

            // Admin messages render in the receive frame with the hotel avatar; all other messages
            // render in the sender frame.
            if (chat.getIs_admin()) {
                holder.frameSender.setVisibility(View.GONE);
                holder.frameReceive.setVisibility(View.VISIBLE);

                //message for unread
                if (chat.isChat_startUnread()) {
                    // Stays set across later binds, so the banner appears only on the row whose
                    // position matches; if rows 12 and then 30 are bound with the flag, only row
                    // 30 keeps the banner from then on.
                    mUnreadPosition = position;
                    Log.d("UNREAD", "======" + position + "======");
                    Log.d("GET_UNREAD_POSITION", "Text = " + chat.getChat());
                    Log.d("GET_UNREAD_POSITION", "position = " + position);
                }
                if (mUnreadPosition != 0) {
                    if (position == mUnreadPosition) {
                        holder.frameUnread.setVisibility(View.VISIBLE);
                        Log.d("SET_UNREAD_POSITION", "Text = " + chat.getChat());
                        Log.d("SET_UNREAD_POSITION", "position = " + position);
                    } else {
                        holder.frameUnread.setVisibility(View.GONE);
                    }
                } else {
                    holder.frameUnread.setVisibility(View.GONE);
                }
                
                //receive message
                if (chat.getType() != null && chat.getType().equals(Enum.FREECALL.KEY_CHAT_TYPE_FREECALL.getValue())) {
                    holder.ivFreeCallRecipient.setVisibility(View.VISIBLE);
                    holder.ivReceiverImg.setVisibility(View.GONE);
                    holder.frameReceiverFile.setVisibility(View.GONE);
                    holder.tvReceiveMessage.setVisibility(View.VISIBLE);
                    holder.tvReceiveMessage.setText(convertTextFreeCall(chat.getChat()));
                    holder.richLinkReceiverUrl.setVisibility(View.GONE);
                    holder.tvReceiveTranslation.setVisibility(View.GONE);
                    // The call source becomes the tag, so tapping this bubble reaches
                    // onFreeCallAdmin unless the value starts with "http" or "img_".
                    holder.frameChatReceiver.setTag(chat.getCall_from());
                } else if (chat.getType() != null && chat.getType().equals(Enum.FREECALL.KEY_CHAT_TYPE_IMAGE.getValue())) {
                    holder.ivFreeCallRecipient.setVisibility(View.GONE);
                    holder.ivReceiverImg.setVisibility(View.VISIBLE);
                    // Cleared before the Glide load so a recycled holder does not flash the
                    // previous row's image while the new one loads.
                    holder.ivReceiverImg.setImageResource(0);
                    GlideConfiguration.setGlideImageChat(mContext, chat.getChat(), holder.ivReceiverImg);
                    holder.frameReceiverFile.setVisibility(View.GONE);
                    holder.tvReceiveMessage.setVisibility(View.GONE);
                    holder.richLinkReceiverUrl.setVisibility(View.GONE);
                    holder.tvReceiveTranslation.setVisibility(View.GONE);
                    // The "img_" prefix marks image bubbles for the click handler, which strips
                    // four characters to get the value back; "img_" plus "a.png" gives "a.png".
                    holder.frameChatReceiver.setTag("img_" + chat.getChat());
                } else if (chat.getType() != null && chat.getType().equals(Enum.FREECALL.KEY_CHAT_TYPE_FILE.getValue())) {
                    holder.ivFreeCallRecipient.setVisibility(View.GONE);
                    holder.ivReceiverImg.setVisibility(View.GONE);
                    holder.frameReceiverFile.setVisibility(View.VISIBLE);
                    holder.tvReceiverFile.setText(UploadImageAndFileUtils.getFileNameAndExtensions(chat.getChat()));
                    holder.tvReceiveMessage.setVisibility(View.GONE);
                    holder.richLinkReceiverUrl.setVisibility(View.GONE);
                    holder.tvReceiveTranslation.setVisibility(View.GONE);
                    // The raw file value is the tag; the click handler opens it as a website when
                    // it starts with "http" and otherwise passes it to onFreeCallAdmin.
                    holder.frameChatReceiver.setTag(chat.getChat());
                } else {
                    holder.ivFreeCallRecipient.setVisibility(View.GONE);
                    holder.ivReceiverImg.setVisibility(View.GONE);
                    holder.frameReceiverFile.setVisibility(View.GONE);
                    holder.tvReceiveMessage.setVisibility(View.VISIBLE);
                    holder.tvReceiveMessage.setText(chat.getChat());
                    holder.tvReceiveTranslation.setVisibility(View.VISIBLE);
                    // A null tag makes a tap on plain text bubbles do nothing.
                    holder.frameChatReceiver.setTag(null);

                    // Only text beginning with "http" gets a rich link preview; the listener
                    // callbacks are empty, so a failed preview leaves the view visible with no
                    // handling.
                    if (chat.getChat().startsWith("http")) {
                        holder.richLinkReceiverUrl.setVisibility(View.VISIBLE);
                        holder.richLinkReceiverUrl.setLink(chat.getChat(), new ViewListener() {
                            @Override
                            public void onSuccess(boolean status) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else {
                        holder.richLinkReceiverUrl.setVisibility(View.GONE);
                    }

                    // With no original text stored, the label offers a translation; with one
                    // stored, it offers the original. The click handler later reads this label
                    // text to decide which request to make.
                    if (chat.getChat_original() == null || chat.getChat_original().isEmpty()) {
                        holder.tvReceiveTranslation.setText(mChatFragment.getResources().getString(R.string.chat_msg_translation));
                    } else {
                        holder.tvReceiveTranslation.setText(mChatFragment.getResources().getString(R.string.chat_msg_original));
                    }

                    String unique_id_receive = chat.getChat_key();
                    // A cached entry overrides the label chosen above: displaySeeTranslation true
                    // means the original is shown with the translate label, false means the
                    // translation is shown with the original label.
                    TranslatedMessage translatedMessage = mTranslatedMessageList.get(unique_id_receive);
                    if (translatedMessage != null) {
                        if(translatedMessage.isDisplaySeeTranslation()) {
                            holder.tvReceiveMessage.setText(translatedMessage.getOriginalMsg());
                            holder.tvReceiveTranslation.setText(mContext.getResources().getString(R.string.chat_msg_translation));
                        } else {
                            holder.tvReceiveMessage.setText(translatedMessage.getTranslatedMsg());
                            holder.tvReceiveTranslation.setText(mContext.getResources().getString(R.string.chat_msg_original));
                        }
                    }
                }

                holder.tvReceiveTime.setText(convertToStrTime(chat.getCreate_date()));
                // Incoming bubbles always use the hotel thumbnail read in the constructor, not a
                // per-message image.
                GlideConfiguration.setGlideImage(mContext,mImgUrlAdmin, holder.imgReceive);

            } else {
                // A user message with null or empty text hides both frames, so the row shows
                // neither bubble.
                if (chat.getChat() != null && chat.getChat().length() > 0) {
                    holder.frameSender.setVisibility(View.VISIBLE);
                    holder.frameReceive.setVisibility(View.GONE);
                    // Reset in both directions because the holder may have shown "Read" for its
                    // previous row.
                    if(chat.getIs_read()){
                        holder.tvSenderUnread.setVisibility(View.VISIBLE);
                        holder.tvSenderUnread.setText("Read");
                    }else{
                        holder.tvSenderUnread.setVisibility(View.GONE);

                    }
                    //sender message
                    if (chat.getType() != null && chat.getType().equals(Enum.FREECALL.KEY_CHAT_TYPE_FREECALL.getValue())) {
                        holder.ivFreeCall.setVisibility(View.VISIBLE);
                        holder.ivSenderImg.setVisibility(View.GONE);
                        holder.frameSenderFile.setVisibility(View.GONE);
                        holder.tvSenderMessage.setVisibility(View.VISIBLE);
                        holder.tvSenderMessage.setText(convertTextFreeCall(chat.getChat()));
                        holder.richLinkSenderUrl.setVisibility(View.GONE);
                        // Outgoing call bubbles tag the call target, where incoming ones tag the
                        // caller.
                        holder.frameSender.setTag(chat.getCall_to());
                    } else if (chat.getType() != null && chat.getType().equals(Enum.FREECALL.KEY_CHAT_TYPE_IMAGE.getValue())) {
                        holder.ivFreeCall.setVisibility(View.GONE);
                        holder.ivSenderImg.setVisibility(View.VISIBLE);
                        holder.ivSenderImg.setImageResource(0);
                        GlideConfiguration.setGlideImageChat(mContext, chat.getChat(), holder.ivSenderImg);
                        holder.frameSenderFile.setVisibility(View.GONE);
                        holder.tvSenderMessage.setVisibility(View.GONE);
                        holder.richLinkSenderUrl.setVisibility(View.GONE);
                        // Same "img_" convention as incoming images so both click handlers share
                        // one parsing rule.
                        holder.frameSender.setTag("img_" + chat.getChat());
                    } else if (chat.getType() != null && chat.getType().equals(Enum.FREECALL.KEY_CHAT_TYPE_FILE.getValue())) {
                        holder.ivFreeCall.setVisibility(View.GONE);
                        holder.ivSenderImg.setVisibility(View.GONE);
                        holder.frameSenderFile.setVisibility(View.VISIBLE);
                        holder.tvSenderFile.setText(UploadImageAndFileUtils.getFileNameAndExtensions(chat.getChat()));
                        holder.tvSenderMessage.setVisibility(View.GONE);
                        holder.richLinkSenderUrl.setVisibility(View.GONE);
                        holder.frameSender.setTag(chat.getChat());
                    } else {
                        holder.ivFreeCall.setVisibility(View.GONE);
                        holder.ivSenderImg.setVisibility(View.GONE);
                        holder.frameSenderFile.setVisibility(View.GONE);
                        holder.tvSenderMessage.setVisibility(View.VISIBLE);
                        holder.tvSenderMessage.setText(chat.getChat());
                        holder.frameSender.setTag(null);

                        if (chat.getChat().startsWith("http")) {
                            holder.richLinkSenderUrl.setVisibility(View.VISIBLE);
                            holder.richLinkSenderUrl.setLink(chat.getChat(), new ViewListener() {
                                @Override
                                public void onSuccess(boolean status) {

                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        } else {
                            holder.richLinkSenderUrl.setVisibility(View.GONE);
                        }
                        // Keeps the text of the furthest user text row bound so far; binding rows
                        // 3, 7 and then 5 leaves row 7's text. A user text at position 0 never
                        // updates it because the test is strictly greater than 0.
                        if (position > mPositionOfLatestUserText) {
                            mUserText = chat.getChat();
                            mPositionOfLatestUserText = position;
                        }
                    }

                    holder.tvSenderTime.setText(convertToStrTime(chat.getCreate_date()));

                } else {
                    // Hiding both frames leaves an empty row rather than removing the item from
                    // the list.
                    holder.frameSender.setVisibility(View.GONE);
                    holder.frameReceive.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Chat getItemChatList(int position) {
        return mChatList.get(position);
    }
    /**
     * Used by the translation click handler with getAdapterPosition; a holder with no position
     * passes -1 and this call throws.
     */
    public String getKeyChatList(int position) {
        return mChatList.get(position).getChat_key();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing; otherwise the size is returned.
        if (mChatList == null) return 0;
        if (mChatList.size() == 0) {
            return 0;
        } else {
            return mChatList.size();
        }
    }

    /**
     * Notifies only the new last index, so existing rows keep their state and are not rebound.
     */
    public void appendBottomPosition(Chat item) {
        mChatList.add(item);
        notifyItemInserted(mChatList.size() - 1);
    }

    /**
     * Copies the data into a fresh list, so later changes to the argument do not reach the
     * adapter, and the full refresh rebinds every visible row.
     */
    public void addListAll(List<Chat> data) {
        mChatList = new ArrayList<>();
        mChatList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Formats with a fixed English pattern in the device time zone; a timestamp for March 5 at
     * 14:07 local time gives "Mar 5, 14:07". A null value throws on unboxing and is caught by the
     * bind try.
     */
    private String convertToStrTime(Long dateInMillis) {
        String dateFormat = "MMM d, HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        String dateString = formatter.format(new Date(dateInMillis));

        return dateString;
    }

    /**
     * Only the canceled and missed call values become localized labels; any other text is returned
     * unchanged. A null text throws here.
     */
    private String convertTextFreeCall(String text) {
        if (text.equals(Enum.FREECALL.KEY_CHAT_FREECALL_TYPE_CANCELED.getValue())) {
            return mContext.getResources().getString(R.string.chat_label_Canceled);
        } else if (text.equals(Enum.FREECALL.KEY_CHAT_FREECALL_TYPE_MISSED.getValue())) {
            return mContext.getResources().getString(R.string.chat_label_Missed);
        }
        return text;
    }


    /**
     * Holds sender views and tints the sender bubble with the configured primary color when
     * constructed.
     */
    public class SenderViewHolder extends RecyclerView.ViewHolder {
        //send
        private ProgressBar loadingProgress;
        private LinearLayout frameSender;
        private TextView tvSenderMessage;
        private TextView tvSenderTime;
        private TextView tvSenderTranslation;
        private ImageView ivFreeCall;
        private TextView tvSenderUnread;

        /**
         * Views are looked up once per holder; the tint is applied at creation, not on each bind.
         */
        public SenderViewHolder(View itemView) {
            super(itemView);

            frameSender = itemView.findViewById(R.id.linear_layout_sender);
            tvSenderMessage = itemView.findViewById(R.id.tv_sender_message);
            tvSenderTime = itemView.findViewById(R.id.tv_sender_time);
            tvSenderTranslation = itemView.findViewById(R.id.tv_sender_translation);
            ivFreeCall = itemView.findViewById(R.id.iv_freecall);
            tvSenderUnread= itemView.findViewById(R.id.tv_sender_unread);
            frameSender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.getTag();
                }
            });

            HandigoTools.setColorToView(itemView.findViewById(R.id.frame_sender_chat), Shared.getColorPrimary(mContext), mContext);
        }
    }

    /**
     * Holds receiver views, colors the translation label with the primary color and gives the
     * receiver bubble a fixed grey background.
     */
    public class RecieveViewHolder extends RecyclerView.ViewHolder {
        //receiver message
        private LinearLayout frameReceive;
        private TextView tvReceiveMessage;
        private TextView tvReceiveTime;
        private CircleImageView imgReceive;
        private TextView tvReceiveTranslation;
        private ImageView ivFreeCallRecipient;
        private LinearLayout frameChatReceiver;

        public RecieveViewHolder(View itemView) {
            super(itemView);

            frameReceive = itemView.findViewById(R.id.item_recipient_message);
            tvReceiveMessage = itemView.findViewById(R.id.tv_recipient_message);
            tvReceiveTime = itemView.findViewById(R.id.tv_receive_time);
            imgReceive = itemView.findViewById(R.id.img_receive);
            tvReceiveTranslation = itemView.findViewById(R.id.tv_recipient_translation);
            ivFreeCallRecipient = itemView.findViewById(R.id.iv_freecall_recipient);
            frameChatReceiver = itemView.findViewById(R.id.frame_chat_receiver);

            frameChatReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.getTag();
                }
            });
            HandigoTools.setColorToTextView(itemView.findViewById(R.id.tv_recipient_translation), Shared.getColorPrimary(mContext));
            HandigoTools.setColorToView(itemView.findViewById(R.id.frame_chat_receiver),"#EAEAEA", mContext);

        }
    }

    /**
     * Static, so it reaches the adapter only through the static fields above; the adapter that was
     * built last is the one every holder talks to.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        //send
        private LinearLayout frameSender;
        private TextView tvSenderMessage;
        private TextView tvSenderTime;
        private TextView tvSenderTranslation;
        private ImageView ivFreeCall;
        private LinearLayout frameSenderFile;
        private ImageView ivSenderFile;
        private TextView tvSenderFile;
        private ImageView ivSenderImg;
        private TextView tvSenderUnread;
        private RichLinkViewTwitter richLinkSenderUrl;

        //receiver message
        private LinearLayout frameReceive;
        private TextView tvReceiveMessage;
        private TextView tvReceiveTime;
        private CircleImageView imgReceive;
        private TextView tvReceiveTranslation;
        private ProgressBar loadingProgress;
        private ImageView ivFreeCallRecipient;
        private LinearLayout frameReceiverFile;
        private ImageView ivReceiverFile;
        private TextView tvReceiverFile;
        private ImageView ivReceiverImg;
        private RichLinkViewTwitter richLinkReceiverUrl;
        private LinearLayout frameChatReceiver;
        /**
         * Set on each bind and read by the asynchronous translation callbacks to check the holder
         * still shows the same chat.
         */
        private String uniqueIdOfVH;

        //time
        private FrameLayout frameDatetime;
        private TextView tvTime;

        //unread message
        private FrameLayout frameUnread;

        public ChatViewHolder(View itemView) {
            super(itemView);

            //sender message
            frameSender = itemView.findViewById(R.id.linear_layout_sender);
            tvSenderMessage = itemView.findViewById(R.id.tv_sender_message);
            tvSenderTime = itemView.findViewById(R.id.tv_sender_time);
            tvSenderTranslation = itemView.findViewById(R.id.tv_sender_translation);
            ivFreeCall = itemView.findViewById(R.id.iv_freecall);
            frameSenderFile = itemView.findViewById(R.id.frame_sender_file);
            ivSenderFile = itemView.findViewById(R.id.iv_sender_file);
            tvSenderFile = itemView.findViewById(R.id.tv_sender_file);
            ivSenderImg = itemView.findViewById(R.id.iv_sender_img);
            tvSenderUnread= itemView.findViewById(R.id.tv_sender_unread);

            richLinkSenderUrl = itemView.findViewById(R.id.rich_link_sender_url);
            // Decides the action from the tag string: "http" first, then "img_", then any other
            // non-null value is treated as a call target.
            frameSender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text bubbles carry a null tag, so tapping them does nothing.
                    if (view.getTag() != null) {
                        if (view.getTag().toString().startsWith("http")) {
                            HandigoTools.openWebsite(mContext, view.getTag().toString());
                        } else if (view.getTag().toString().startsWith("img_")) {
                            // Four characters is the length of "img_", so the rest is the image
                            // value set in onBindViewHolder.
                            String imgUrl = view.getTag().toString().substring(4);
                            List<String> listImg  = new ArrayList<>();
                            listImg.add(imgUrl);
                            mChatFragment.displayImageView(listImg);
                        }  else {

                            mChatFragment.onFreeCallAdmin(view.getTag().toString());
                        }
                    }
                }
            });

            // Tinted once at creation with the primary color read from Shared.
            HandigoTools.setColorToView(itemView.findViewById(R.id.frame_sender_chat), Shared.getColorPrimary(mContext), mContext);

            //receiver message
            frameReceive = itemView.findViewById(R.id.item_recipient_message);
            tvReceiveMessage = itemView.findViewById(R.id.tv_recipient_message);
            tvReceiveTime = itemView.findViewById(R.id.tv_receive_time);
            imgReceive = itemView.findViewById(R.id.img_receive);
            tvReceiveTranslation = itemView.findViewById(R.id.tv_recipient_translation);
            loadingProgress = itemView.findViewById(R.id.progressbar);
            ivFreeCallRecipient = itemView.findViewById(R.id.iv_freecall_recipient);
            frameReceiverFile = itemView.findViewById(R.id.frame_recipient_file);
            ivReceiverFile = itemView.findViewById(R.id.iv_recipient_file);
            tvReceiverFile = itemView.findViewById(R.id.tv_recipient_file);
            ivReceiverImg = itemView.findViewById(R.id.iv_recipient_img);
            richLinkReceiverUrl = itemView.findViewById(R.id.rich_link_recipient_url);
            frameChatReceiver = itemView.findViewById(R.id.frame_chat_receiver);
            // Same tag dispatch as the sender frame, applied to the incoming bubble.
            frameChatReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        if (view.getTag().toString().startsWith("http")) {
                            HandigoTools.openWebsite(mContext, view.getTag().toString());
                        } else if (view.getTag().toString().startsWith("img_")) {
                            String imgUrl = view.getTag().toString().substring(4);
                            List<String> listImg  = new ArrayList<>();
                            listImg.add(imgUrl);
                            mChatFragment.displayImageView(listImg);
                        } else {
                            mChatFragment.onFreeCallAdmin(view.getTag().toString());

                        }
                    }
                }
            });

            HandigoTools.setColorToTextView(itemView.findViewById(R.id.tv_recipient_translation), Shared.getColorPrimary(mContext));
            HandigoTools.setColorToView(itemView.findViewById(R.id.frame_chat_receiver),"#EAEAEA", mContext);

            // Four paths, chosen by whether the chat has a cached entry and by the label text
            // currently shown: translate uncached, show original uncached, translate cached and
            // show original cached. The first three make asynchronous fragment requests and show
            // the spinner until the callback runs.
            tvReceiveTranslation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the key up from the adapter position at tap time rather than from
                    // uniqueIdOfVH.
                    final String uniqueId = mChatAdapter.getKeyChatList(getAdapterPosition());
                    final TranslatedMessage translatedMessage = mTranslatedMessageList.get(uniqueId);

                    if (translatedMessage == null) {
                        // The label text, not a flag, picks the path, so it must match the string
                        // resources exactly as onBindViewHolder set them.
                        if (tvReceiveTranslation.getText().toString().equals(mContext.getResources().getString(R.string.chat_msg_translation))) {
                            //1.To Translator
                            loadingProgress.setIndeterminate(true);
                            loadingProgress.setVisibility(View.VISIBLE);
                            tvReceiveTranslation.setVisibility(View.GONE);

                            // Built before the request but stored in the map only when the
                            // callback delivers the translation; the original recorded here is the
                            // untrimmed text on screen.
                            final TranslatedMessage finalTranslatedMessage = new TranslatedMessage();
                            finalTranslatedMessage.setUniqueID(uniqueId);
                            finalTranslatedMessage.setOriginalMsg(tvReceiveMessage.getText().toString());
                            // Sends mUserText along with the trimmed message; the result comes
                            // back through the callback.
                            mChatFragment.getCodeLanguage(mUserText, tvReceiveMessage.getText().toString().trim(), new ChatAdapter.OnTranslatorListener() {
                                @Override
                                public void OnTranslatorListener(String translatedText) {
                                    finalTranslatedMessage.setTranslatedMsg(translatedText);
                                    finalTranslatedMessage.setDisplaySeeTranslation(false);
                                    mTranslatedMessageList.put(uniqueId, finalTranslatedMessage);

                                    // Text and label change only if the holder still shows this
                                    // chat; the spinner and label visibility are restored in both
                                    // branches.
                                    if (uniqueIdOfVH.equals(uniqueId)) {
                                        //Update View show text translate
                                        tvReceiveMessage.setText(finalTranslatedMessage.getTranslatedMsg());
                                        tvReceiveTranslation.setText(mChatFragment.getResources().getString(R.string.chat_msg_original));
                                        loadingProgress.setVisibility(View.GONE);
                                        tvReceiveTranslation.setVisibility(View.VISIBLE);
                                    } else {
                                        // The holder was rebound to another chat, so only the
                                        // loading state is undone; the cached entry will show the
                                        // translation when this chat is bound again.
                                        loadingProgress.setVisibility(View.GONE);
                                        tvReceiveTranslation.setVisibility(View.VISIBLE);

                                    }
                                }
                            });
                        } else {
                            //2.To Original
                            loadingProgress.setIndeterminate(true);
                            loadingProgress.setVisibility(View.VISIBLE);
                            tvReceiveTranslation.setVisibility(View.GONE);

                            final TranslatedMessage translatedMessage1 = new TranslatedMessage();
                            translatedMessage1.setUniqueID(uniqueId);
                            // The text currently on screen is treated as the translation, since
                            // the label offered the original.
                            translatedMessage1.setTranslatedMsg(tvReceiveMessage.getText().toString());
                            mChatFragment.getChatOriginalMessage(uniqueId, new ChatAdapter.OnTranslatorListener() {
                                @Override
                                public void OnTranslatorListener(String originalText) {
                                    // A recycled holder keeps the new row's text and label.
                                    if (uniqueIdOfVH.equals(uniqueId)) {
                                        tvReceiveMessage.setText(originalText);
                                        tvReceiveTranslation.setText(mChatFragment.getResources().getString(R.string.chat_msg_translation));
                                    }
                                    loadingProgress.setVisibility(View.GONE);
                                    tvReceiveTranslation.setVisibility(View.VISIBLE);
                                    TranslatedMessage translatedMessage = mTranslatedMessageList.get(uniqueId);
                                    // This reads the entry stored right after this request, so
                                    // that put must stay in place for the callback to find it.
                                    translatedMessage.setOriginalMsg(originalText);
                                }
                            });
                            // Marks the original as shown, so a rebind shows getOriginalMsg with
                            // the translate label.
                            translatedMessage1.setDisplaySeeTranslation(true);
                            mTranslatedMessageList.put(uniqueId, translatedMessage1);
                        }

                    } else {
                        // Cached and the label offers a translation, meaning the original is shown
                        // now; the server is asked for the original text first.
                        if (tvReceiveTranslation.getText().toString().equals(mContext.getResources().getString(R.string.chat_msg_translation))) {
                            //3.To Translator
                            loadingProgress.setIndeterminate(true);
                            loadingProgress.setVisibility(View.VISIBLE);
                            tvReceiveTranslation.setVisibility(View.GONE);

                            mChatFragment.getChatOriginalMessage(uniqueId, new ChatAdapter.OnTranslatorListener() {
                                @Override
                                public void OnTranslatorListener(String originalText) {
                                    // With no stored original, the text on screen is translated
                                    // afresh and the entry is updated with that result.
                                    if (originalText == null || originalText.isEmpty()) {
                                        final TranslatedMessage translatedMessage1 = mTranslatedMessageList.get(uniqueId);
                                        mChatFragment.getCodeLanguage(mUserText, tvReceiveMessage.getText().toString().trim(), new ChatAdapter.OnTranslatorListener() {
                                            @Override
                                            public void OnTranslatorListener(String translatedText) {
                                                translatedMessage1.setTranslatedMsg(translatedText);
                                                translatedMessage1.setDisplaySeeTranslation(false);
                                                mTranslatedMessageList.put(uniqueId, translatedMessage1);

                                                if (uniqueIdOfVH.equals(uniqueId)) {
                                                    //Update View show text translate
                                                    tvReceiveMessage.setText(translatedMessage1.getTranslatedMsg());
                                                    tvReceiveTranslation.setText(mChatFragment.getResources().getString(R.string.chat_msg_original));
                                                    loadingProgress.setVisibility(View.GONE);
                                                    tvReceiveTranslation.setVisibility(View.VISIBLE);
                                                } else {
                                                    loadingProgress.setVisibility(View.GONE);
                                                    tvReceiveTranslation.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    } else {
                                        // With a stored original, the cached translation is reused
                                        // and no translation request is made; only the display
                                        // flag flips.
                                        mTranslatedMessageList.get(uniqueId).setDisplaySeeTranslation(false);
                                        if (uniqueIdOfVH.equals(uniqueId)) {
                                            tvReceiveMessage.setText(mTranslatedMessageList.get(uniqueId).getTranslatedMsg());
                                            tvReceiveTranslation.setText(mChatFragment.getResources().getString(R.string.chat_msg_original));
                                        }
                                        loadingProgress.setVisibility(View.GONE);
                                        tvReceiveTranslation.setVisibility(View.VISIBLE);

                                    }
                                }
                            });

                        } else if (tvReceiveTranslation.getText().toString().equals(mContext.getResources().getString(R.string.chat_msg_original))) {
                            //To Original
                            tvReceiveTranslation.setText(mContext.getResources().getString(R.string.chat_msg_translation));
                            // Updating the shared entry keeps a later rebind of this row showing
                            // the original.
                            translatedMessage.setDisplaySeeTranslation(true);
                            tvReceiveMessage.setText(translatedMessage.getOriginalMsg());
                        }
                    }
                }
            });

            //date and time
            frameDatetime = itemView.findViewById(R.id.frame_datetime);
            tvTime = itemView.findViewById(R.id.tv_show_time);

            //unread message
            frameUnread = itemView.findViewById(R.id.frame_unread_message);


        }


    }

    /**
     * One-method callback that hands back a single result string.
     */
    public interface OnTranslatorListener {
        void OnTranslatorListener(String text);
    }
}
