/*
 * A pager page that always loads its url as a thumbnail; only an image cover opens the full-screen
 * viewer on tap. Opening it records the start position in SingletonHandigo and then sends a
 * broadcast without extras, so a receiver reads the position from the singleton, not from the
 * intent.
 */
package com.zaldelix.handigo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.zaldelix.handigo.R;
import com.zaldelix.handigo.configuration.SingletonHandigo;
import com.zaldelix.handigo.utils.Enum;

import java.util.List;

import org.parceler.Parcels;

/**
 * One cover page of the dining item pager. Tapping an image cover opens every cover full screen
 * at this position, and the position is reported back to the pager by broadcast.
 */
public class ImageGalleryFullScreenFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private static final String ARG_URL = "url";
    private static final String ARG_URL_LIST = "url_list";
    private static final String ARG_MEDIA_TYPE = "media_type";

    /**
     * Values go into the arguments bundle so they survive recreation; wrappedUrlList must be the
     * Parcels.wrap output of a List<String>, which openFullScreen unwraps.
     */
    public static Fragment newInstance(int position, String url, Parcelable wrappedUrlList, String mediaType) {
        ImageGalleryFullScreenFragment fragment = new ImageGalleryFullScreenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_URL, url);
        args.putParcelable(ARG_URL_LIST, wrappedUrlList);
        args.putString(ARG_MEDIA_TYPE, mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_gallery_full_screen_fragment, container, false);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        // The thumbnail load is bound to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString(ARG_URL)).into(ivImage);
        // Other media types show their thumbnail only.
        if (Enum.BANNER_COVER.IMAGE.getValue().equals(getArguments().getString(ARG_MEDIA_TYPE))) {
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullScreen();
                }
            });
        }
        return view;
    }

    private void openFullScreen() {
        // This is the index the viewer starts at in the unwrapped list, so the list must be in
        // page order for the tapped cover to appear first.
        int position = getArguments().getInt(ARG_POSITION);
        List<String> urls = Parcels.unwrap(getArguments().getParcelable(ARG_URL_LIST));
        new ImageViewer.Builder(getActivity(), urls).setStartPosition(position).show();

        // Set before the broadcast goes out so the receiver finds the new position; swipes inside
        // the viewer do not update it.
        SingletonHandigo.getInstance().setCurrentPositionViewPager(position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Enum.BROADCAST_RECEIVER.IMAGE_GALLERY_FULL_SCREEN.getValue()));
    }
}
