// Stand-in for the deep-link SDK's LMUniversalObject: makes the share link from the H5 URL of the
// link properties, with channel, feature, tags, stage and control parameters as query parameters,
// and hands it to the listener on the main thread.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;

/**
 * Unlike the SDK, whose generateShortUrl asks the deep-link service for a short link, this stub
 * makes no request: it builds a long link locally from the H5 URL plus query parameters, and fails
 * when no H5 URL is set.
 */
public class LMUniversalObject {
    private String title;

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties properties, final LMLinkCreateListener listener) {
        final String url;
        final LMError error;
        if (TextUtils.isEmpty(properties.getH5Url())) {
            url = null;
            error = new LMError("no H5 URL");
        } else {
            Uri.Builder builder = Uri.parse(properties.getH5Url()).buildUpon();
            appendIfSet(builder, "channel", properties.getChannel());
            appendIfSet(builder, "feature", properties.getFeature());
            if (!properties.getTags().isEmpty()) {
                builder.appendQueryParameter("tags", TextUtils.join(",", properties.getTags()));
            }
            appendIfSet(builder, "stage", properties.getStage());
            for (Map.Entry<String, String> e : properties.getControlParams().entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            url = builder.build().toString();
            error = null;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLinkCreate(url, error));
        }
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
