package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's TTFullScreenVideoAd: showing plays the placeholder for a few seconds,
 * reporting onAdShow, onVideoComplete and onAdClose.
 */
public class TTFullScreenVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder has no skip button or bar, so this stub never reports onSkippedVideo or
     * onAdVideoBarClick.
     */
    public void showFullScreenVideoAd(Activity activity) {
        Placeholder.play(handler, activity,
                () -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
