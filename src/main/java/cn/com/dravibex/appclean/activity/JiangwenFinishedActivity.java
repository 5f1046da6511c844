/*
 * Shows the text passed in the content intent extra under a toolbar with an empty title. It also
 * requests an ad for this screen through Utils.loadAd as the last step of initView.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Handler;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.Utils;

public class JiangwenFinishedActivity extends BaseActivity {
    private TextView contentText;
    private Handler mHandler;

    @Override
    protected void initHandler() {
        mHandler = new Handler();
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.initToolBar(mContext, this, "");
        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setText(getIntent().getStringExtra("content"));
        Utils.loadAd(mContext, this, "YOUR_AD_POS_ID");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiangwen_finished;
    }
}
