// Stand-in for the stfalcon Fresco image viewer: a full-screen dialog showing one image (loaded with Glide) under an overlay view.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageViewer {

    private final Dialog mDialog;

    private ImageViewer(Builder builder) {
        Context context = builder.mContext;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.mOverlayView != null)
            root.addView(builder.mOverlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the image at the start position is loaded, and there is no paging to the others,
        // unlike the library's viewer, which lets the user swipe through every url in the list.
        Glide.with(context).load(builder.mUrls.get(builder.mStartPosition)).into(imageView);

        mDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(root);
    }

    /** Closes the viewer. */
    public void onDismiss() {
        mDialog.dismiss();
    }

    public static class Builder {

        private final Context mContext;
        private final List<String> mUrls;
        private int mStartPosition;
        private View mOverlayView;

        public Builder(Context context, List<String> urls) {
            mContext = context;
            mUrls = urls;
        }

        public Builder setStartPosition(int startPosition) {
            mStartPosition = startPosition;
            return this;
        }

        public Builder setOverlayView(View overlayView) {
            mOverlayView = overlayView;
            return this;
        }

        public ImageViewer show() {
            ImageViewer imageViewer = new ImageViewer(this);
            imageViewer.mDialog.show();
            return imageViewer;
        }
    }
}
