/*
 * Shows the user's bookings and orders in a list and opens a detail screen for one of them. A
 * detail screen can be reached in three ways: from extras on the host activity's intent when the
 * view is set up, from a local broadcast received while the fragment exists, or from a tap on a
 * list row. All three map a content type to one of two activities through bookingDetail.
 * initFragment drives setup: it handles any notification extras, styles the toolbar and button,
 * loads the list once with loadData, and fetches the hotel currency into shared storage. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zaldelix.handigo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.module.api.OnAPICallListener;
import com.module.fragment.LFragment;
import com.module.model.BookingAndOrderList;
import com.module.model.HotelCurrency;
import com.module.model.Resp;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.activity.BookOrderTypeDiningActivity;
import com.zaldelix.handigo.activity.BookOrderTypeSpaActivity;
import com.zaldelix.handigo.adapter.MyBookingAdapter;
import com.zaldelix.handigo.configuration.EndlessRecyclerOnScrollListener;
import com.zaldelix.handigo.utils.Enum;
import com.zaldelix.handigo.utils.HandigoTools;
import com.zaldelix.handigo.utils.Shared;

import org.parceler.Parcels;

import retrofit2.Call;

/**
 * The fragment is its own click listener for the go-to-list button handled in onClick.
 */
public class MyBookingFragment extends LFragment implements View.OnClickListener {

    /**
     * Shared between the RecyclerView and the endless scroll listener built in initFragment.
     */
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    /**
     * Stays null until the first non-empty response, and loadData uses that to choose between
     * creating the adapter and appending to it.
     */
    private MyBookingAdapter mBookingAdapter;
    /**
     * Visible from initFragment until loadData gets any response, success or failure.
     */
    private ProgressBar mProgressBar;

    private int limit = 20;
    private int page;

    /**
     * Reads the same extras as checkTypeForNotificationBooking, but from the broadcast intent. It
     * opens a detail only when the notification_booking flag is true; without the flag, title,
     * orderId and type keep their empty defaults.
     */
    public BroadcastReceiver mBroadcastStartBookingDetail = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            // A broadcast without extras opens nothing.
            if (extras == null) {
                return;
            }

            String orderId = "";
            String title = "";
            String type = "";

            if (extras.getBoolean("notification_booking")) {
                title = extras.getString(Enum.BUNDLE_KEY.KEY_BOOK_TITLE.getValue());
                orderId = extras.getString(Enum.BUNDLE_KEY.KEY_BOOK_ORDER.getValue());
                type = extras.getString(Enum.BUNDLE_KEY.KEY_BOOK_TYPE.getValue());
            }

            // Dining, item and souvenir open the dining activity, while spa, service and
            // activities open the spa activity, each passing its own content type along. A type
            // that is none of the six opens nothing.
            if (type.equals(Enum.CONTENT_TYPE.KEY_DINING.getValue())) {
                bookingDetail(title, orderId, BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_DINING.getValue());
            } else if (type.equals(Enum.CONTENT_TYPE.KEY_SPA.getValue())) {
                bookingDetail(title, orderId, BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_SPA.getValue());
            } else if (type.equals(Enum.CONTENT_TYPE.KEY_ITEM.getValue())) {
                bookingDetail(title, orderId, BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_ITEM.getValue());
            } else if (type.equals(Enum.CONTENT_TYPE.KEY_SERVICE.getValue())) {
                bookingDetail(title, orderId, BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_SERVICE.getValue());
            } else if (type.equals(Enum.CONTENT_TYPE.KEY_SOUVENIR.getValue())) {
                bookingDetail(title, orderId, BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_SOUVENIR.getValue());
            } else if (type.equals(Enum.CONTENT_TYPE.KEY_ACTIVITIES.getValue())) {
                bookingDetail(title, orderId, BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_ACTIVITIES.getValue());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Senders must broadcast through LocalBroadcastManager with the exact action
        // "startBookingDetail". This receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastStartBookingDetail, new IntentFilter("startBookingDetail"));
    }



    @Override
    protected void eventBus(Bundle arg) {

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastStartBookingDetail);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.my_booking_fragment, container, false);
    }

    @Override
    protected void initFragment() {

        // Runs first, so a booking notification opens its detail screen at once while the list
        // underneath still loads.
        checkTypeForNotificationBooking();

        HandigoTools.setColorToView(findViewById(R.id.toolbar_booking), Shared.getColorPrimary(getContext()), getContext());

        initToolbar();

        mProgressBar = (ProgressBar) findViewById(R.id.booking_progress);
        // The spinner shows and the list stays hidden until loadData gets a non-empty response.
        mProgressBar.setVisibility(View.VISIBLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_booking);
        // With nested scrolling off, the list does not pass its scroll to an enclosing scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // onLoadMore is empty, so scrolling to the end requests no further page and the whole list
        // comes from one call.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });

        // LOAD_FIRST is the status that lets a failure show the retry frame.
        loadData(Enum.LOAD_DATA.LOAD_FIRST.getStatusLoad());

        findViewById(R.id.btn_go_list).setOnClickListener(this);

        HandigoTools.setColorToView(findViewById(R.id.btn_go_list), Shared.getColorPrimary(getContext()), getContext());

        getDataHotelCurrency();
    }

    private void checkTypeForNotificationBooking() {
        // Reads the host activity's launch intent, so an activity started with these extras goes
        // straight to the detail.
        Bundle extras = getActivity().getIntent().getExtras();

        if (extras == null) {
            return;
        }

        String orderId = "";
        String title = "";
        String type = "";

        if (extras.getBoolean("notification_booking")) {
            title = extras.getString(Enum.BUNDLE_KEY.KEY_BOOK_TITLE.getValue());
            orderId = extras.getString(Enum.BUNDLE_KEY.KEY_BOOK_ORDER.getValue());
            type = extras.getString(Enum.BUNDLE_KEY.KEY_BOOK_TYPE.getValue());
            // The notification opens its detail once, not again when the view is made anew.
            getActivity().getIntent().removeExtra("notification_booking");
        }

        // This is the same six-way mapping as the broadcast receiver and the row click in
        // loadData; keep all three in step when a content type is added.
        if (type.equals(Enum.CONTENT_TYPE.KEY_DINING.getValue())) {
            bookingDetail(title, orderId, BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_DINING.getValue());
        } else if (type.equals(Enum.CONTENT_TYPE.KEY_SPA.getValue())) {
            bookingDetail(title, orderId, BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_SPA.getValue());
        } else if (type.equals(Enum.CONTENT_TYPE.KEY_ITEM.getValue())) {
            bookingDetail(title, orderId, BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_ITEM.getValue());
        } else if (type.equals(Enum.CONTENT_TYPE.KEY_SERVICE.getValue())) {
            bookingDetail(title, orderId, BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_SERVICE.getValue());
        } else if (type.equals(Enum.CONTENT_TYPE.KEY_SOUVENIR.getValue())) {
            bookingDetail(title, orderId, BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_SOUVENIR.getValue());
        } else if (type.equals(Enum.CONTENT_TYPE.KEY_ACTIVITIES.getValue())) {
            bookingDetail(title, orderId, BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_ACTIVITIES.getValue());
        }
    }

    private void getDataHotelCurrency() {
        // Sends the app token from HandigoTools, unlike loadData, which sends the token from
        // Shared.
        callAPI(initAPI().getHotelCurrency(HandigoTools.getTokenApp(getActivity())), new OnAPICallListener<Resp<HotelCurrency>>() {
            @Override
            public void onResponse(Call<Resp<HotelCurrency>> call, Resp<HotelCurrency> response) {
                // Saved into Shared storage; nothing in this fragment reads it back.
                Shared.commitHotelCurrency(getActivity(), response.getData());
            }

            @Override
            public void onFailure(int statusCode, String error_message, String error) {

            }
        });
    }


    /**
     * start activity book_order_spa or book_order_dining
     *
     * @param title         title
     * @param orderId       booking id
     * @param cls           target activity
     * @param contentType   content type of the booking
     */
    private void bookingDetail(String title, String orderId, Class cls, String contentType) {
        Intent intent = new Intent(getActivity(), cls);
        // Each string is wrapped with Parcels.wrap, so the target activity must read it back with
        // Parcels.unwrap rather than getStringExtra.
        intent.putExtra(Enum.BUNDLE_KEY.KEY_BOOK_TITLE.getValue(), Parcels.wrap(title));
        intent.putExtra(Enum.BUNDLE_KEY.KEY_BOOK_ORDER.getValue(), Parcels.wrap(orderId));
        intent.putExtra(Enum.BUNDLE_KEY.KEY_BOOK_TYPE.getValue(), Parcels.wrap(contentType));
        startActivity(intent);
        // Called after startActivity so the left-to-right fade applies to this transition; onClick
        // uses the reverse fade when leaving.
        getActivity().overridePendingTransition(R.anim.fade_left_to_right_1, R.anim.fade_left_to_right_2);
    }

    private void loadData(final int status) {

        // No page or limit is sent, so one request returns the whole list.
        Call<Resp<BookingAndOrderList>> call = initAPI().getBookingAndOrder(Shared.getToken(getActivity()),
                Shared.getAppLanguageId(getActivity()));
        callAPI(call, new OnAPICallListener<Resp<BookingAndOrderList>>() {
            @Override
            public void onResponse(Call<Resp<BookingAndOrderList>> call, final Resp<BookingAndOrderList> response) {
                mProgressBar.setVisibility(View.GONE);

                // A null or empty list shows the empty frame and returns. The recycler keeps its
                // current visibility, which is hidden on a first load.
                if (response.getData() == null || response.getData().size() == 0) {
                    findViewById(R.id.frame_empty).setVisibility(View.VISIBLE);
                    return;
                }

                findViewById(R.id.frame_empty).setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.VISIBLE);

                // The first non-empty response builds the adapter and attaches it; any later
                // response appends with addAll rather than replacing rows.
                if (mBookingAdapter == null) {
                    mBookingAdapter = new MyBookingAdapter(getActivity(), response.getData(), new MyBookingAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BookingAndOrderList.BookingAndOrder order) {

                            // Same content-type mapping as the receiver, using the tapped order's
                            // title and id. An order whose type is none of the six opens nothing.
                            if (order.getContentType().equals(Enum.CONTENT_TYPE.KEY_DINING.getValue())) {
                                bookingDetail(order.getTitle(), order.getId(), BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_DINING.getValue());
                            } else if (order.getContentType().equals(Enum.CONTENT_TYPE.KEY_SPA.getValue())) {
                                bookingDetail(order.getTitle(), order.getId(), BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_SPA.getValue());
                            } else if (order.getContentType().equals(Enum.CONTENT_TYPE.KEY_ITEM.getValue())) {
                                bookingDetail(order.getTitle(), order.getId(), BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_ITEM.getValue());
                            } else if (order.getContentType().equals(Enum.CONTENT_TYPE.KEY_SERVICE.getValue())) {
                                bookingDetail(order.getTitle(), order.getId(), BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_SERVICE.getValue());
                            } else if (order.getContentType().equals(Enum.CONTENT_TYPE.KEY_SOUVENIR.getValue())) {
                                bookingDetail(order.getTitle(), order.getId(), BookOrderTypeDiningActivity.class, Enum.CONTENT_TYPE.KEY_SOUVENIR.getValue());
                            } else if (order.getContentType().equals(Enum.CONTENT_TYPE.KEY_ACTIVITIES.getValue())) {
                                bookingDetail(order.getTitle(), order.getId(), BookOrderTypeSpaActivity.class, Enum.CONTENT_TYPE.KEY_ACTIVITIES.getValue());
                            }
                        }
                    });
                    mRecyclerView.setAdapter(mBookingAdapter);
                } else {
                    mBookingAdapter.addAll(response.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_message, final String error) {
                mProgressBar.setVisibility(View.GONE);

                // Only a first load shows the retry frame; any other status just hides the
                // spinner. The error arguments are not used.
                if (status == Enum.LOAD_DATA.LOAD_FIRST.getStatusLoad()) {
                    final LinearLayout frameRetry = (LinearLayout) findViewById(R.id.frame_retry);
                    frameRetry.setVisibility(View.VISIBLE);
                    HandigoTools.setColorToView(findViewById(R.id.btn_retry), Shared.getColorPrimary(getContext()), getContext());
                    // Each failure sets a fresh listener that replaces the previous one. A tap
                    // hides the frame, shows the spinner and reloads as a first load, so another
                    // failure shows the frame again.
                    findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            frameRetry.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            loadData(Enum.LOAD_DATA.LOAD_FIRST.getStatusLoad());
                        }
                    });
                }
            }
        });
    }

    private void initToolbar() {

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_booking);
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves like the system back button of the host activity.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_list) {
            // Closes the whole host activity rather than popping the fragment, using the
            // right-to-left fade that mirrors bookingDetail's entry animation.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fade_right_to_left_1, R.anim.fade_right_to_left_2);
        }
    }
}
