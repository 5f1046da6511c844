/*
 * Shows the APK files held in GlobalScan's shared apkFiles node, lets the user check them, and
 * cleans the checked ones. initView binds the list adapter to that node and wires the all-check
 * toggle, the back button and the clean button. startLoadData starts a LajiData scan with this
 * activity as the listener, and onScanEnd swaps the loading indicator for the list once results
 * are in. Check changes reach mHandler as FileListAdapter.ADD or REDUCE messages, and both lead to
 * updateSelectedSizeView. Every count and size is read afresh from apkFiles each time, so this
 * screen keeps no copy of the data.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.ApkFileAdapter;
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

public class CleanApkFileActivity extends BaseActivity implements FileScanner.ScannerListener {
    ApkFileAdapter adapter;
    private MyListView listView;
    private TextView mApkFileCount;
    private TextView mApkFileSize;
    /**
     * Created in initHandler and handed to the adapter in initView, so it must exist before
     * initView runs.
     */
    private Handler mHandler;
    private View cleanBtn;
    private TextView cleanSize;
    private ImageView allCheckView;
    private View scrollView;
    private AVLoadingIndicatorView loadView;

    @Override
    protected void initHandler() {
        // ADD and REDUCE are handled the same way: both recompute the all-check icon and the
        // clean label from the current check state.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case FileListAdapter.ADD:
                        updateSelectedSizeView();
                        break;
                    case FileListAdapter.REDUCE:
                        updateSelectedSizeView();
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the check icon, the clean label, the count and the total each time the screen
        // returns, because apkFiles is shared and may have been changed elsewhere while the
        // activity was paused.
        updateSelectedSizeView();
        mApkFileCount.setText("" + GlobalScan.getInstance().apkFiles.getChildCount());
        mApkFileSize.setText(StringUtils.getSizeText(mContext, GlobalScan.getInstance().apkFiles.getFileSize()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the filled check icon only when FileInfoHelper reports every item of apkFiles checked,
     * and labels the clean button with the checked total formatted by StringUtils.getSizeText.
     */
    private void updateSelectedSizeView() {
        if (FileInfoHelper.isAllChecked(GlobalScan.getInstance().apkFiles)) {
            allCheckView.setImageResource(R.mipmap.new_check);
        } else {
            allCheckView.setImageResource(R.mipmap.new_check_un);
        }
        cleanSize.setText("清理 " + StringUtils.getSizeText(mContext, GlobalScan.getInstance().apkFiles.getCheckedSize()));
    }

    @Override
    protected void initView() {
        super.initView();
        mApkFileCount = (TextView) findViewById(R.id.apk_file_count);
        mApkFileSize = (TextView) findViewById(R.id.apk_file_size);
        listView = (MyListView) findViewById(R.id.files);
        scrollView = findViewById(R.id.scroll_view);
        loadView = (AVLoadingIndicatorView) findViewById(R.id.progressView);
        adapter = new ApkFileAdapter(mContext, mHandler, GlobalScan.getInstance().apkFiles);
        listView.setAdapter(adapter);

        allCheckView = (ImageView) findViewById(R.id.all_check);
        allCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the whole node: if everything is already checked, one tap unchecks
                // everything; otherwise, including when only some items are checked, it checks
                // everything.
                if (FileInfoHelper.isAllChecked(GlobalScan.getInstance().apkFiles)) {
                    FileInfoHelper.checkAll(GlobalScan.getInstance().apkFiles, false);
                    allCheckView.setImageResource(R.mipmap.new_check_un);
                } else {
                    FileInfoHelper.checkAll(GlobalScan.getInstance().apkFiles, true);
                    allCheckView.setImageResource(R.mipmap.new_check);
                }
                // The label and the list are refreshed here by hand because checkAll changes the
                // data without going through the adapter, and notifyDataSetChanged makes the list
                // redraw from the new check state.
                cleanSize.setText("清理 " + StringUtils.getSizeText(mContext, GlobalScan.getInstance().apkFiles.getCheckedSize()));
                adapter.notifyDataSetChanged();
            }
        });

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
        titleView.setText("安装包管理");
        cleanBtn = findViewById(R.id.clean_btn);
        cleanSize = (TextView) findViewById(R.id.clean_size);
        // Hands the adapter and the APK clean type to the shared clean-button setup in Utils.
        Utils.initCleanBtn(this, this, "安装包管理", adapter, Utils.CLEANTYPE.APK);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_apkfile;
    }

    @Override
    protected void startLoadData() throws Exception {
        super.startLoadData();
        // Passes this activity as the scan listener, so onScanEnd below is called when the scan
        // completes.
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
        // Marks the node finished before the view update. The view work is posted to mHandler so
        // it runs on the handler's thread rather than on the thread that calls onScanEnd.
        GlobalScan.getInstance().apkFiles.setScanFinished(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                mApkFileCount.setText("" + GlobalScan.getInstance().apkFiles.getChildCount());
                mApkFileSize.setText(StringUtils.getSizeText(mContext, GlobalScan.getInstance().apkFiles.getFileSize()));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
