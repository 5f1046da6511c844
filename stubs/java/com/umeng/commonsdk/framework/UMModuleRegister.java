// Stand-in for the analytics SDK's UMModuleRegister: holds the application context, which the
// application hands over once with init(Context).
package com.umeng.commonsdk.framework;

import android.content.Context;

public class UMModuleRegister {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
