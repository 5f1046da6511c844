/*
 * Shows one of two agreement texts under a fixed black title, with a back button that closes the
 * screen. The "type" extra picks the text: "protocol" shows UserProtoUtil.proto, and any other
 * value shows UserProtoUtil.yinsi.
 */
package cn.com.dravibex.appclean.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.data.UserProtoUtil;

public class UserProtocolActivity extends BaseActivity{

    Context mContext;
    Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment4_userprotocol;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = findViewById(R.id.clean_name);

        title.setTextColor(getResources().getColor(R.color.black));
        title.setText("熊猫清理");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProtocolActivity.this.finish();
            }
        });
        // The launching intent must carry extras with a "type" string; a missing bundle or value
        // throws here.
        String pro = getIntent().getExtras().getString("type");
        TextView content = findViewById(R.id.userprotocol);
        if(pro.equals("protocol")){
            content.setText(UserProtoUtil.proto);
        }else{
            content.setText(UserProtoUtil.yinsi);
        }
    }

    @Override
    protected void initHandler() {

    }
}
