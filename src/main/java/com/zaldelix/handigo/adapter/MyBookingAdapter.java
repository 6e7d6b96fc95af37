/*
 * Adapter for the booking and order list: binds each entry's title and content type and passes a
 * tapped entry to the listener. It keeps its own list, filled at construction and grown only at
 * the end through addAll.
 */
package com.zaldelix.handigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.model.BookingAndOrderList;
import com.zaldelix.handigo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the guest's bookings and orders: title and content type.
 */
public class MyBookingAdapter extends RecyclerView.Adapter<MyBookingAdapter.BookingViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter; items are copied in, so later changes to a caller's list do not show
     * until they are added here.
     */
    private List<BookingAndOrderList.BookingAndOrder> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(BookingAndOrderList.BookingAndOrder order);
    }

    public MyBookingAdapter(Context context, BookingAndOrderList list, OnItemClickListener listener) {
        mContext = context;
        mItems.addAll(list);
        mListener = listener;
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_booking, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        // Final so the click listener captures this row's entry; each rebind of a recycled row
        // sets a new listener with the new entry.
        final BookingAndOrderList.BookingAndOrder order = mItems.get(position);
        holder.tvTitle.setText(order.getTitle());
        holder.tvType.setText(order.getContentType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addAll(BookingAndOrderList list) {
        // Read before adding: with 10 rows and 5 new ones, rows 10 to 14 are announced as inserted
        // and the rows already bound stay untouched.
        int start = mItems.size();
        mItems.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    static class BookingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvType;

        BookingViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
