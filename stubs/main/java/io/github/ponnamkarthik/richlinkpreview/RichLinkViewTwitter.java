// Stand-in for the richlinkpreview library's Twitter-style link card: fetches the page with OkHttp, shows its title and url, and opens the url on a tap.
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RichLinkViewTwitter extends LinearLayout {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern OG_TITLE = Pattern.compile(
            "<meta[^>]+property=[\"']og:title[\"'][^>]*content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile(
            "<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private TextView mTitleView;
    private TextView mUrlView;
    private String mUrl;

    public RichLinkViewTwitter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only a title and the url are shown, unlike the library's card, which also shows the
        // page's image and description.
        mTitleView = new TextView(context);
        mUrlView = new TextView(context);
        addView(mTitleView);
        addView(mUrlView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            }
        });
    }

    public void setLink(final String url, final ViewListener viewListener) {
        mUrl = url;
        mTitleView.setText("");
        mUrlView.setText(url);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            viewListener.onError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(url, null, e, viewListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful())
                        answer(url, null, new IOException("HTTP " + response.code()), viewListener);
                    else
                        answer(url, findTitle(response.body().string()), null, viewListener);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String findTitle(String html) {
        Matcher matcher = OG_TITLE.matcher(html);
        if (!matcher.find()) {
            matcher = TITLE.matcher(html);
            if (!matcher.find())
                return null;
        }
        return Html.fromHtml(matcher.group(1).trim(), Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** Back on the main thread; a recycled view that now shows another link keeps its own text. */
    private void answer(final String url, final String title, final Exception error, final ViewListener viewListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    viewListener.onError(error);
                    return;
                }
                if (url.equals(mUrl))
                    mTitleView.setText(title != null ? title : url);
                viewListener.onSuccess(true);
            }
        });
    }
}
