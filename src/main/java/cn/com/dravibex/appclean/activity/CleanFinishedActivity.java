/*
 * Shows the result of a finished clean and offers links to the empty-file and empty-folder
 * screens. initView reads the "title", "size" and "cleanEmptyFile" extras and shows either a count
 * or a formatted byte size. startLoadData starts the LajiData scan with this activity as listener.
 * onScanEnd then posts the counts from GlobalScan's emptyFiles and emptyFolders to the two link
 * labels. An ad is loaded when the view is built and removed on pause.
 */
package cn.com.dravibex.appclean.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.StringUtils;
import cn.com.dravibex.appclean.utils.Utils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileScanner;
import io.pelvivik.filescanner.util.GlobalScan;

public class CleanFinishedActivity extends BaseActivity implements FileScanner.ScannerListener {

    @Override
    protected void initHandler() {
        mHandler=new Handler();
    }

    @Override
    protected void initView() {
        super.initView();
        String title=getIntent().getStringExtra("title");
        Utils.initToolBar(mContext,this,title);
        Boolean cleanEmptyFile=getIntent().getBooleanExtra("cleanEmptyFile",false);

        cleanedSize=(TextView) findViewById(R.id.cleaned_size);
        cleanedSizeUnit=(TextView) findViewById(R.id.cleaned_size_unit);
        long size=getIntent().getLongExtra("size",0);
        // For an empty-item clean, size is a count and the unit is the title with "清理" removed;
        // for example, the title "空文件清理" gives the unit "个空文件".
        if(cleanEmptyFile) {
            cleanedSize.setText(size+"");
            cleanedSizeUnit.setText("个"+title.replace("清理",""));
        }else{
            // Otherwise the formatted size is split two characters from the end, taking the last
            // two as the unit: a text such as "12.5MB" becomes "12.5" and "MB".
            String text=StringUtils.getSizeText(mContext,size);
            cleanedSize.setText(text.substring(0,text.length()-2));
            cleanedSizeUnit.setText(text.substring(text.length()-2));
        }
        emptyFileSize=(TextView) findViewById(R.id.empty_file_size);
        emptyFolderSize=(TextView) findViewById(R.id.empty_folder_size);
        chaKanEmptyFolder=findViewById(R.id.chakan_empty_folder);
        chaKanEmptyFile=findViewById(R.id.chakan_empty_file);
        chaKanEmptyFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only in the dialog's confirm callback. The "type" extra,
                // "file" or "folder", tells CleanEmptyFileActivity which list to show, and this
                // screen then closes.
                Utils.enterCleanEmptyFile(mContext, new Utils.DialogCallback() {
                    @Override
                    public void confirm() {
                        Intent intent=new Intent(mContext,CleanEmptyFileActivity.class);
                        intent.putExtra("type","file");
                        startActivity(intent);
                        finish();
                    }
                });

            }
        });
        chaKanEmptyFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.enterCleanEmptyFile(mContext, new Utils.DialogCallback() {
                    @Override
                    public void confirm() {
                        Intent intent=new Intent(mContext,CleanEmptyFileActivity.class);
                        intent.putExtra("type","folder");
                        startActivity(intent);
                        finish();
                    }
                });

            }
        });
        Utils.loadAd(mContext,this,"YOUR_AD_SLOT_ID_1");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_finished;
    }
    private Handler mHandler;
    private TextView cleanedSize;
    private TextView cleanedSizeUnit;
    private TextView emptyFileSize;
    private TextView emptyFolderSize;
    private View chaKanEmptyFile;
    private View chaKanEmptyFolder;
    @Override
    protected void startLoadData() throws Exception {
        super.startLoadData();
        LajiData.getInstance().startScan(this);
    }

    @Override
    public void onScanBegin() {

    }

    @Override
    public void onScanning(String path, int count) {

    }

    @Override
    public void onScanningFiles(FileInfo data, int count) {

    }

    @Override
    public void onScanEnd() {
        // The label update is posted through mHandler so it runs on the thread that created the
        // handler in initHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                emptyFileSize.setText("（"+GlobalScan.getInstance().emptyFiles.getChildCount()+"个）");
                emptyFolderSize.setText("（"+GlobalScan.getInstance().emptyFolders.getChildCount()+"个）");

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        Utils.removeAd(mContext, (BaseActivity) mContext,"YOUR_AD_SLOT_ID_2");
    }
}
