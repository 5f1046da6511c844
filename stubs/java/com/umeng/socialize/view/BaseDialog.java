// Stand-in for the share SDK's BaseDialog: a plain dialog (the network observer's progress dialog).
package com.umeng.socialize.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
