/*
 * Shows the empty files or empty folders found by a shared scan and lets the user clean all of
 * them at once. The "type" intent extra picks the list: "file" selects GlobalScan's emptyFiles,
 * and any other value selects emptyFolders. initView binds the chosen node to data. startLoadData
 * starts the LajiData scan with this activity as listener, and onScanEnd lists the paths and posts
 * the count to the views through mHandler. The activity is also its own IAdapter, so the cleaning
 * utility reads the node through getData.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.IAdapter;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;
import io.pelvivik.filescanner.util.GlobalScan;

public class CleanEmptyFileActivity extends BaseActivity implements IAdapter,FileScanner.ScannerListener {

    @Override
    protected void initHandler() {
        // The handler handles no messages of its own; it is only used to post the scan-end view
        // update to the thread that created it.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // The field is also read by the runnable posted in onScanEnd, which uses it to choose the
        // count's unit text.
        type=getIntent().getStringExtra("type");
    }

    private IAdapter adapter;
    @Override
    protected void initView() {
        super.initView();
        // Kept in a field so the anonymous click listener can pass the activity as the IAdapter
        // whose getData supplies the node to clean.
        adapter=this;
        fileSize=(TextView) findViewById(R.id.fileSize);
        fileSizeUnit=(TextView) findViewById(R.id.fileSizeUnit);
        scanIng=(TextView) findViewById(R.id.scanIng);
        fileTV=( TextView) findViewById(R.id.files);
        progressView=(AVLoadingIndicatorView)findViewById(R.id.progressView);
        ImageView backView=(ImageView)findViewById(R.id.back_btn);
        backView.setImageResource(R.drawable.back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView cleanNameTV= (TextView) findViewById(R.id.clean_name);
        cleanNameTV.setTextColor(getResources().getColor(R.color.black));
        String title="空文件清理";
        String type=getIntent().getStringExtra("type");
        // The extra must be set, since equals is called on it directly, and any value other than
        // "file" falls through to the folder branch.
        if(type.equals("file")){
            cleanNameTV.setText("空文件清理");
            title="空文件清理";
            data=GlobalScan.getInstance().emptyFiles;
        }else{
                cleanNameTV.setText("空文件夹清理");
                  data=GlobalScan.getInstance().emptyFolders;
            title="空文件夹清理";
        }
        TextView cleanSizeTV= (TextView) findViewById(R.id.clean_size);
        cleanSizeTV.setText(title);

        final String cleanTitle=title;
        findViewById(R.id.clean_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child is checked before cleaning, so the one-key clean acts on the whole
                // list rather than on a selection; the clean type passed next follows the same
                // file/folder split as the title.
                FileInfoHelper.checkAll(data,true);
                if(type.equals("file")){
                    Utils.oneKeyClean(mContext,cleanTitle,adapter, Utils.CLEANTYPE.EMPTYFILE);
                }else{
                    Utils.oneKeyClean(mContext,cleanTitle,adapter, Utils.CLEANTYPE.EMPTYFOLDER);
                }
                finish();
            }
        });
    }
    String type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_empty_file;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    TextView fileSize,fileSizeUnit,scanIng,fileTV;
    private Handler mHandler;
    private AVLoadingIndicatorView progressView;


    FileInfo data;

    @Override
    public FileInfo getData() {
        return data;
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
    public void onScanning(String path, int count) {

    }

    @Override
    public void onScanningFiles(FileInfo data, int count) {

    }

    @Override
    public void onScanEnd() {
        System.out.println("=========空文件 收到 扫描完成通知");
        final StringBuffer buffer=new StringBuffer();
        // data is assigned in initView, so the list can only be built once initView has run. Only
        // text is built here, and the views are touched in the posted runnable; paths are joined
        // with blank lines and null children are skipped.
        if(data.getChildCount()>0){
            for(int i=0;i<data.getChildrens().size();i++){
                // Caps the text: indices 0 through 1000 are appended, then at i = 1001 an ellipsis
                // is added and the loop stops, so at most 1001 paths appear.
                if(i>1000){
                    buffer.append("...");
                    break;
                }
                FileInfo file= data.getChildrens().get(i);
                if(file!=null) {
                    buffer.append(file.getFilePath());
                    buffer.append("\n\n");
                }

            }
        }
        data.setScanFinished(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(type.equals("file")){
                    fileSize.setText(data.getChildCount()+"");
                    fileSizeUnit.setText("个空文件");

                }else{
                    fileSize.setText(data.getChildCount()+"");
                    fileSizeUnit.setText("个空文件夹");
                }

                scanIng.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.GONE);
                fileTV.setText(buffer.toString());
            }
        });

    }

    @Override
    public void updateData() {

    }

}
