/*
 * Shows a contact screen where the button copies a fixed number string to the system clipboard and
 * confirms with a short toast. The back button closes the screen.
 */
package cn.com.dravibex.appclean.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.dravibex.appclean.R;

public class ContactUsActivity extends BaseActivity {
    /**
     * Left empty because nothing on this screen posts work to a handler.
     */
    @Override
    protected void initHandler() {

    }

    @Override
    protected void initView() {
        super.initView();
        Button contactBtn = (Button) findViewById(R.id.btn_contact);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ClipData label "Label" only tags the clip. The text itself replaces whatever
                // the primary clip held, and mContext comes from BaseActivity.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", "12345678");//第一个参数只是一个标记，随便传入。第二个参数是要复制到剪贴板的字符串
                cm.setPrimaryClip(mClipData);
                Toast.makeText(mContext, "QQ号已经复制到剪切板", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }
}
