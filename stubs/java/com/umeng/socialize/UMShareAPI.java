// Stand-in for the share SDK's UMShareAPI: takes the share sheet's activity result and reports
// the pending share's onResult to its listener.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    void setPending(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ShareAction.REQUEST_CODE || pendingListener == null) {
            return;
        }
        UMShareListener listener = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        setPending(null, null);
        listener.onResult(platform);
    }
}
