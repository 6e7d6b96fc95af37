/*
 * Static helpers that start a Glide load of a url into an ImageView with one option each: a
 * completion callback, center crop, or no animation. Glide.with ties each request to the lifecycle
 * of the given context.
 */
package com.zaldelix.handigo.configuration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideConfiguration {

    public interface OnImageReady {
        void onReady();
    }

    /**
     * Loads the url and calls onReady once the load is over, whether it succeeded or failed.
     */
    public static void setGlideImageListener(Context context, String url, ImageView imageView, final OnImageReady onImageReady) {
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        onImageReady.onReady();
                        // False lets Glide go on with its own failure handling, such as showing an
                        // error drawable if one is set.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs before Glide puts the drawable into the view; returning false lets
                        // Glide then set it as usual.
                        onImageReady.onReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Scales the image to fill the view and crops what overflows, keeping the aspect ratio.
     */
    public static void setGlideImageChat(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }

    /**
     * Without animation, as CircleImageView does not draw transition drawables.
     */
    public static void setGlideImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
    }
}
