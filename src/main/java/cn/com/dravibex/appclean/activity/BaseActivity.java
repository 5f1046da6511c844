package cn.com.dravibex.appclean.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate sets the layout, then calls initHandler, initData,
 * initView, setListener and startLoadData in that order, so each step can use what the earlier
 * ones set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initHandler();
        initData();
        initView();
        setListener();
        try {
            startLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initHandler();

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void startLoadData() throws Exception {
    }
}
