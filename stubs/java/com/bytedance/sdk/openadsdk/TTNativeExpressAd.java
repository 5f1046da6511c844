package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's TTNativeExpressAd (express, banner and native ads): a placeholder box
 * of the slot's size. render() reports onRenderSuccess; the first time the view is attached the
 * listener gets onAdShow; a tap reports onAdClicked.
 */
public class TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;
    private boolean shown;

    /** width and height in dp as the slot asked; width 0 fills the parent, height 0 is half the width. */
    TTNativeExpressAd(Context context, float width, float height) {
        float density = context.getResources().getDisplayMetrics().density;
        this.width = width;
        this.height = height > 0 ? height : width / 2;
        view = Placeholder.view(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                width > 0 ? (int) (width * density) : FrameLayout.LayoutParams.MATCH_PARENT,
                this.height > 0 ? (int) (this.height * density) : FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                handler.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(v, getInteractionType());
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return Placeholder.INTERACTION_TYPE;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        if (dislike == null) {
            dislike = new TTAdDislike(activity);
        }
        return dislike;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        getDislikeDialog(activity).setDislikeInteractionCallback(callback);
    }

    /** Drops the listener and any callback not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
