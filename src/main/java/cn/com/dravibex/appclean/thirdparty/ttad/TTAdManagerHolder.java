/*
 * Keeps one process-wide ad manager: each init call replaces it with a new instance, and get
 * returns null until init has run.
 */
package cn.com.dravibex.appclean.thirdparty.ttad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 穿山甲广告管理器，应用启动时 init 一次，之后各处通过 get() 取用
 */
public class TTAdManagerHolder {

    private static TTAdManager sAdManager;

    public static void init(Context context) {
        sAdManager = new TTAdManager();
    }

    public static TTAdManager get() {
        return sAdManager;
    }
}
