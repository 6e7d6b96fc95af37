/*
 * Adapter that mixes two row types in one list: content rows with title, description and image,
 * and a loading row stored as a null item. insertProgress and removeProgress add and take away
 * that null at the end, while appendBottomPosition and updateListAll bring in content.
 */
package com.zaldelix.handigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.module.model.LocalWhatsonContent;
import com.zaldelix.handigo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one what's-on tab. A null item is the loading row shown while the next page loads.
 */
public class WhatsonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_PROGRESS = 1;

    private Context mContext;
    /**
     * May hold null entries, each shown as a loading row; getItemViewType and onBindViewHolder
     * both test for null.
     */
    private List<LocalWhatsonContent.Content> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(LocalWhatsonContent.Content content);
    }

    public WhatsonAdapter(Context context, List<LocalWhatsonContent.Content> items, OnItemClickListener listener) {
        mContext = context;
        // A null list starts the adapter empty.
        if (items != null) {
            mItems.addAll(items);
        }
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) == null ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatson_progress, parent, false);
            // An empty anonymous subclass, since ViewHolder is abstract and the loading row has
            // nothing to bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatson, parent, false);
        return new WhatsonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final LocalWhatsonContent.Content content = mItems.get(position);
        if (content == null) {
            // Loading rows get no data and no click listener.
            return;
        }
        WhatsonViewHolder holder = (WhatsonViewHolder) viewHolder;
        holder.tvTitle.setText(content.getTitle());
        holder.tvDescription.setText(content.getDescription());
        Glide.with(mContext).load(content.getImg()).into(holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void insertProgress() {
        // Nothing stops a second call from adding another null; with 20 items the null goes to
        // position 20.
        mItems.add(null);
        notifyItemInserted(mItems.size() - 1);
    }

    public void removeProgress() {
        int last = mItems.size() - 1;
        // Removes only a trailing null, so a call with no loading row, or on an empty list,
        // changes nothing.
        if (last >= 0 && mItems.get(last) == null) {
            mItems.remove(last);
            notifyItemRemoved(last);
        }
    }

    public void updateListAll(List<LocalWhatsonContent.Content> list) {
        // Replaces the list with a copy of the argument, dropping any loading row; the argument
        // must not be null.
        mItems = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void appendBottomPosition(List<LocalWhatsonContent.Content> list) {
        // Appends after whatever is last, so removeProgress must run first or the loading row
        // stays between old and new items; with 20 items and 10 new ones, positions 20 to 29 are
        // announced.
        int start = mItems.size();
        mItems.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    static class WhatsonViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvDescription;

        WhatsonViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_whatson);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }
    }
}
