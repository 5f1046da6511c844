/*
 * Shows the big files collected in GlobalScan's shared bigFiles node, largest first, and lets the
 * user clean the checked ones. initView binds a BigFileAdapter to that node and sets up the back
 * and clean buttons. startLoadData starts a LajiData scan with this activity as the listener. When
 * the scan ends, onScanEnd sorts the node's children by size, marks the node finished and, through
 * mHandler, replaces the loading indicator with the list. Check changes come back to mHandler as
 * FileListAdapter.ADD or REDUCE messages and refresh the clean label.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.BigFileAdapter;
import cn.com.dravibex.appclean.adapter.clean.FileListAdapter;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.StringUtils;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.view.MyListView;

import com.wang.avi.AVLoadingIndicatorView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;
import io.pelvivik.filescanner.util.GlobalScan;

import java.util.Collections;
import java.util.Comparator;

public class CleanBigFileActivity extends BaseActivity implements FileScanner.ScannerListener {
    BigFileAdapter adapter;
    private MyListView listView;
    private TextView mBigFileCount;
    private TextView mBigFileSize;
    private Handler mHandler;
    private View cleanBtn;
    private TextView cleanSize;
    private View scrollView;
    private AVLoadingIndicatorView loadView;

    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both codes lead to the same label refresh, which is recomputed from the whole
                // bigFiles node.
                switch (msg.what) {
                    case FileListAdapter.ADD:
                        updateSelectedSizeView(FileListAdapter.ADD, msg.getData().getLong("size"));
                        break;
                    case FileListAdapter.REDUCE:
                        updateSelectedSizeView(FileListAdapter.REDUCE, msg.getData().getLong("size"));
                        break;
                }
            }
        };
    }

    /**
     * Reads the checked total of the whole bigFiles node, so the label matches the data whichever
     * message triggered it.
     */
    private void updateSelectedSizeView(int type, long size) {
        cleanSize.setText("清理 " + StringUtils.getSizeText(mContext, GlobalScan.getInstance().bigFiles.getCheckedSize()));
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (MyListView) findViewById(R.id.files);
        mBigFileCount = (TextView) findViewById(R.id.big_file_count);
        mBigFileSize = (TextView) findViewById(R.id.big_file_size);
        adapter = new BigFileAdapter(mContext, mHandler, GlobalScan.getInstance().bigFiles);
        scrollView = findViewById(R.id.scroll_view);
        loadView = (AVLoadingIndicatorView) findViewById(R.id.progressView);
        listView.setAdapter(adapter);
        ImageView backbtn = (ImageView) findViewById(R.id.back_btn);
        backbtn.setImageResource(R.drawable.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.clean_name);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setText("大文件清理");
        cleanBtn = findViewById(R.id.clean_btn);
        cleanSize = (TextView) findViewById(R.id.clean_size);
        Utils.initCleanBtn(this, this, "大文件清理", adapter, Utils.CLEANTYPE.BIGFILE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count, the total size and the list each time the screen returns, because
        // bigFiles is shared and may have changed in the meantime.
        mBigFileCount.setText("" + GlobalScan.getInstance().bigFiles.getChildCount());
        mBigFileSize.setText(StringUtils.getSizeText(mContext, GlobalScan.getInstance().bigFiles.getFileSize()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_bigfile;
    }

    @Override
    protected void startLoadData() throws Exception {
        super.startLoadData();
        LajiData.getInstance().startScan(this);
    }

    @Override
    public void onScanBegin() {

    }

    @Override
    public void onScanning(String path, int filesCount) {

    }

    @Override
    public void onScanningFiles(FileInfo fileInfo, int filesCount) {

    }

    @Override
    public void onScanEnd() {
        // Sorts only when there are children. The comparator puts larger files first (5 MB before
        // 2 MB, with equal sizes tied) and also clears the check state of both items it is given.
        // In a list of two or more, every item is compared at least once, so every file ends up
        // unchecked.
        if (GlobalScan.getInstance().bigFiles.getChildCount() > 0) {
            Collections.sort(GlobalScan.getInstance().bigFiles.getChildrens(), new Comparator<FileInfo>() {
                @Override
                public int compare(FileInfo o1, FileInfo o2) {
                    FileInfoHelper.checkAll(o1, false);
                    FileInfoHelper.checkAll(o2, false);
                    if (o1.getFileSize() > o2.getFileSize()) {
                        return -1;
                    } else if (o1.getFileSize() == o2.getFileSize()) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        // Marked finished before the posted view update, which runs on mHandler's thread and reads
        // the already sorted list.
        GlobalScan.getInstance().bigFiles.setScanFinished(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                mBigFileCount.setText("" + GlobalScan.getInstance().bigFiles.getChildCount());
                mBigFileSize.setText(StringUtils.getSizeText(mContext, GlobalScan.getInstance().bigFiles.getFileSize()));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
