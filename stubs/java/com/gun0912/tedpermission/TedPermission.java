// Stand-in for TedPermission (2.x API): check() reports onPermissionGranted when every permission
// is held. Otherwise the missing ones are shown in the denied dialog (title, message, close button
// and, if set, a button to the app's settings) and reported with onPermissionDenied when the dialog
// closes. Callbacks run on the main thread.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private CharSequence deniedTitle;
        private CharSequence deniedMessage;
        private boolean gotoSettingButton = true;
        private CharSequence deniedCloseButtonText = "Close";
        private String[] permissions = new String[0];
        private PermissionListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setDeniedTitle(CharSequence title) {
            deniedTitle = title;
            return this;
        }

        public Builder setDeniedMessage(CharSequence message) {
            deniedMessage = message;
            return this;
        }

        public Builder setGotoSettingButton(boolean show) {
            gotoSettingButton = show;
            return this;
        }

        public Builder setDeniedCloseButtonText(CharSequence text) {
            deniedCloseButtonText = text;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Never asks the system for a missing permission, unlike TedPermission, which requests it
         * before reporting a denial; here any permission not already held goes straight to the
         * denied dialog.
         */
        public void check() {
            main.post(() -> {
                List<String> denied = denied();
                if (denied.isEmpty()) {
                    granted();
                } else {
                    showDenied(denied);
                }
            });
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            return denied;
        }

        private void granted() {
            if (listener != null) {
                listener.onPermissionGranted();
            }
        }

        private void showDenied(List<String> denied) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(deniedTitle)
                    .setMessage(deniedMessage)
                    .setCancelable(false)
                    .setNegativeButton(deniedCloseButtonText, null)
                    .setOnDismissListener(d -> {
                        if (listener != null) {
                            listener.onPermissionDenied(denied);
                        }
                    });
            if (gotoSettingButton) {
                dialog.setPositiveButton("Settings", (d, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null))));
            }
            dialog.show();
        }
    }
}
