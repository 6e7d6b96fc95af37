/*
 * Adapter whose single-choice selection lives in the adapter, not in the row views: each bind
 * derives the radio state from the stored index. A tap updates that index, rebinds every row, then
 * reports through the overridable onLanguageClick, which by default passes the language to the
 * listener from the public constructor.
 */
package com.zaldelix.handigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.module.model.HotelLanguageList;
import com.zaldelix.handigo.R;

import java.util.List;

/**
 * Language rows (flag and name) of the language dialog. The first row starts selected; a tap
 * selects its row and reports the language.
 */
public class HotelLanguageAppAdapter extends RecyclerView.Adapter<HotelLanguageAppAdapter.LanguageViewHolder> {
    private Context mContext;
    private List<? extends HotelLanguageList.HotelLanguage> mItems;
    private OnItemClickListener mListener;
    /**
     * Index of the checked row; 0 checks the first row before any tap, and nothing here resets it.
     */
    private int mSelectedPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(HotelLanguageList.HotelLanguage obj);
    }

    public HotelLanguageAppAdapter(Context context, HotelLanguageList list, OnItemClickListener listener) {
        this(context, list);
        mListener = listener;
    }

    /**
     * Package-private and leaves mListener null; PreArrivalLanguageAdapter uses it and overrides
     * onLanguageClick, so the base listener is not called there.
     */
    HotelLanguageAppAdapter(Context context, List<? extends HotelLanguageList.HotelLanguage> list) {
        mContext = context;
        mItems = list;
    }

    protected void onLanguageClick(int position) {
        mListener.onItemClick(mItems.get(position));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_language_app, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {
        HotelLanguageList.HotelLanguage language = mItems.get(position);
        holder.tvName.setText(language.getName());
        Glide.with(mContext).load(language.getImg()).into(holder.ivFlag);
        // Set on every bind, checked or not, because recycled rows would otherwise keep the state
        // of the item they showed before.
        holder.rbSelected.setChecked(position == mSelectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the bind-time one, which goes
                // stale if rows move.
                mSelectedPosition = holder.getAdapterPosition();
                // A full refresh, so the row that was checked before is rebound and unchecked.
                notifyDataSetChanged();
                onLanguageClick(mSelectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFlag;
        private TextView tvName;
        private RadioButton rbSelected;

        LanguageViewHolder(View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.iv_flag);
            tvName = itemView.findViewById(R.id.tv_name);
            rbSelected = itemView.findViewById(R.id.rb_selected);
        }
    }
}
