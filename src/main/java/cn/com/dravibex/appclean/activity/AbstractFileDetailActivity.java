package cn.com.dravibex.appclean.activity;

import android.database.DataSetObserver;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.AbstractExpandableListAdapter;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.utils.WeakHandler;

/**
 * Base of the detail screens that show one category's files grouped by age in an expandable
 * list. Subclasses build their adapter in initData (with mHandler) and fill its groups in
 * startLoadData; this class shows the list, the back button and the clean footer.
 */
public abstract class AbstractFileDetailActivity extends BaseActivity implements WeakHandler.IHandler {

    /**
     * Handed to the adapters. Group and row check changes arrive here as what 1 or 2.
     */
    protected WeakHandler mHandler;

    protected ExpandableListView listView;

    protected abstract AbstractExpandableListAdapter getAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_file_detail;
    }

    @Override
    protected void initHandler() {
        mHandler = new WeakHandler(this);
    }

    @Override
    public void handleMsg(Message msg) {
        // The footer shows the checked size of the whole tree, recounted after each change.
        if (msg.what == 1 || msg.what == 2) {
            Utils.updateFooterCheckedSize(mContext, this, getAdapter().getData().getCheckedSize());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ExpandableListView) findViewById(R.id.listView);
        listView.setAdapter(getAdapter());
        for (int i = 0; i < getAdapter().getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        Utils.initCleanBtn(mContext, this, "文件清理", getAdapter(), Utils.CLEANTYPE.OTHER);
        // The groups are filled after initView: the footer shows what is checked once they are.
        getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                Utils.updateFooterCheckedSize(mContext, AbstractFileDetailActivity.this, getAdapter().getData().getCheckedSize());
            }
        });
    }
}
