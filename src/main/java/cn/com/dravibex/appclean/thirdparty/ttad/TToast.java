package cn.com.dravibex.appclean.thirdparty.ttad;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.dravibex.appclean.MyApplication;

/**
 * Toast on the application context, callable from any thread: it is always shown on the main
 * thread.
 */
public class TToast {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getApplication(), msg, duration).show();
        } else {
            handler.post(() -> Toast.makeText(MyApplication.getApplication(), msg, duration).show());
        }
    }
}
