/*
 * Reuses the base adapter's rows and selection and swaps only what a tap reports.
 */
package com.zaldelix.handigo.adapter;

import android.content.Context;

import com.module.model.PreArrivalLanguageList;

/**
 * The language rows of the pre-arrival check-in dialog; a tap reports the row's language with its
 * check-in link.
 */
public class PreArrivalLanguageAdapter extends HotelLanguageAppAdapter {
    /**
     * The same object handed to super, kept with its own element type so a position picks the same
     * item the base bound.
     */
    private PreArrivalLanguageList mArrivalLanguages;
    private OnItemClickListener mArrivalListener;

    /**
     * Hides the base interface of the same name inside this class.
     */
    public interface OnItemClickListener {
        void onItemClick(PreArrivalLanguageList.ArrivalLanguage item);
    }

    public PreArrivalLanguageAdapter(Context context, PreArrivalLanguageList list, OnItemClickListener listener) {
        super(context, list);
        mArrivalLanguages = list;
        mArrivalListener = listener;
    }

    @Override
    protected void onLanguageClick(int position) {
        mArrivalListener.onItemClick(mArrivalLanguages.get(position));
    }
}
