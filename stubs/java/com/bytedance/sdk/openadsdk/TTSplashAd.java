package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad SDK's TTSplashAd: a full-size placeholder view. Once it is attached the
 * listener gets onAdShow and, after a countdown, onAdTimeOver; a tap reports onAdClicked.
 */
public class TTSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private boolean shown;

    TTSplashAd(Context context) {
        view = Placeholder.view(context);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, Placeholder.INTERACTION_TYPE);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                // Posted: the app adds the view before it sets the listener.
                handler.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(v, Placeholder.INTERACTION_TYPE);
                    }
                });
                handler.postDelayed(() -> {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }, Placeholder.DURATION);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A splash taken off the screen counts down no further.
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
