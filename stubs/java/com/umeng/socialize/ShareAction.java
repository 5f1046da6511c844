// Stand-in for the share SDK's ShareAction: shares a link through Android's own share sheet
// (ACTION_SEND, text/plain) and reports to the listener: onStart now, onResult once the share
// sheet returns (UMShareAPI.onActivityResult), onError if nothing can take the share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    static final int REQUEST_CODE = 10103;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(web.getDescription())) {
            text.append(web.getDescription()).append('\n');
        }
        text.append(web.toUrl());
        // The platform is only handed back to the listener. The intent opens Android's chooser for
        // any app that takes text, while the SDK's ShareAction sends the share to the chosen
        // platform's own app.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            UMShareAPI.get(activity).setPending(platform, listener);
            activity.startActivityForResult(Intent.createChooser(send, web.getTitle()), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).setPending(null, null);
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}
