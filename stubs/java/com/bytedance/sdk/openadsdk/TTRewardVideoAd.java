package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's TTRewardVideoAd: showing plays the placeholder for a few seconds,
 * reporting onAdShow, onVideoComplete, onRewardVerify (verified; the slot names no reward, so
 * amount 0 and an empty name) and onAdClose. The placeholder downloads nothing, so it has no
 * download bar and never calls a download listener.
 */
public class TTRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        Placeholder.play(handler, activity,
                () -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, 0, "", 0, "");
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                            String errorMsg);

        void onSkippedVideo();
    }
}
