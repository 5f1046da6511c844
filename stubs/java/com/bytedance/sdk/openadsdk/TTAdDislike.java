package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the ad SDK's TTAdDislike: the "not interested" dialog of an express ad, with one
 * reason to pick.
 */
public class TTAdDislike {
    private static final String REASON = "不感兴趣";

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{REASON}, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(which, REASON, false);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
        if (callback != null) {
            callback.onShow();
        }
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
