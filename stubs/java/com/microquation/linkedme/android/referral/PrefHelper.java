// Stand-in for the deep-link SDK's PrefHelper: the SDK's stored settings, here the comma-separated
// device brands and models that need extra configuration (read by LinkedMeSocketHandler; empty
// until something stores them), and the SDK's debug log.
package com.microquation.linkedme.android.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefHelper {
    private static PrefHelper instance;

    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("linkedme_pref", Context.MODE_PRIVATE);
    }

    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefHelper(context);
        }
        return instance;
    }

    public String getDeviceBrand() {
        return prefs.getString("device_brand", "");
    }

    public String getDeviceModel() {
        return prefs.getString("device_model", "");
    }

    public static void DebugInner(String message) {
        Log.d("LinkedME", String.valueOf(message));
    }
}
