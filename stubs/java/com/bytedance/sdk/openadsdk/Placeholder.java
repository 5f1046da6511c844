package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-in (not in the real SDK): the plain placeholder every ad shows, and the
 * placeholder "video" of the full-screen and reward ads.
 */
final class Placeholder {
    /** Splash countdown and video length, in ms. */
    static final long DURATION = 3000;

    /** Interaction type of the placeholder ads: a plain ad that opens nothing and downloads nothing. */
    static final int INTERACTION_TYPE = 0;

    private Placeholder() {
    }

    static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(18);
        view.setTextColor(0xFF5D4037);
        view.setBackgroundColor(0xFFFFE0B2);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Shows the placeholder full screen over the activity for DURATION ms: onShow once it is up,
     * then onComplete, then the dialog closes and onClose runs.
     */
    static void play(Handler handler, Activity activity, Runnable onShow, Runnable onComplete,
                     Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity));
        dialog.setCancelable(false);
        dialog.show();
        handler.post(onShow);
        handler.postDelayed(() -> {
            onComplete.run();
            if (dialog.isShowing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
            onClose.run();
        }, DURATION);
    }
}
