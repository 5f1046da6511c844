/*
 * Builds a four-row image overview: similar images, screenshots, Weixin images and the gallery,
 * each a shared ImageData node shown by CleanImageAdapter. startLoadData fills the nodes in order.
 * It starts a Weixin scan when the Weixin image node is empty, loads the gallery, and picks
 * screenshots out of the gallery by path keywords. It then submits the similar-image calculation
 * to the application's executor. Each finished stage sends MESSAGE_UPDATE_IMAGE to mHandler, which
 * redraws the list.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.clean.CleanImageAdapter;
import cn.com.dravibex.appclean.data.ImageData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.CrashReportUtil;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.view.MyListView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;

import java.util.ArrayList;
import java.util.List;

public class CleanImageActivity extends BaseActivity implements FileScanner.ScannerListener {

    /**
     * These are matched as substrings against the lower-cased file path, so every entry is lower
     * case; the variants cover joined, underscore, hyphen and space spellings.
     */
    private static final String[] KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHandler() {
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MESSAGE_UPDATE_IMAGE:
                        // Skips the redraw while the adapter has not yet been created.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();

                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        mCleanName=(TextView) findViewById(R.id.clean_name);
        backView=findViewById(R.id.back_btn);
        listView=(MyListView) findViewById(R.id.listView);
        // The adapter holds the same list object that initData fills, so it sees the four nodes
        // once they are added.
        adapter=new CleanImageAdapter(this,data);
        listView.setAdapter(adapter);
        mCleanName.setText("图片整理");
    }

    private TextView mCleanName;
    private  View backView;
    private MyListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_image;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    CleanImageAdapter adapter;
    private List<FileInfo> data=new ArrayList<>();
    @Override
    protected void initData() {
        super.initData();
        // Row order follows insertion: similar, screenshots, Weixin, gallery.
        data.add(ImageData.getInstance().similar);
        data.add(ImageData.getInstance().shot);
        data.add(ImageData.getInstance().weixin);
        data.add(ImageData.getInstance().gallery);


    }
    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private final int MESSAGE_UPDATE_IMAGE=1;

    @Override
    protected void startLoadData() throws Exception {
        //加载微信下载文件数据
        if(ImageData.getInstance().weixin.getChildrens()==null|| ImageData.getInstance().weixin.getChildrens().size()<=0){
            WeixinData.getInstance().startScan(this);
        }
        ImageData.getInstance().loadGalleryImage();
        // The gallery loads synchronously before the screenshot pass, which reads the gallery's
        // children.
        ImageData.getInstance().gallery.setScanFinished(true);
        getScreenShot(ImageData.getInstance().gallery.getChildrens());
        // The node is marked finished even when the gallery was empty or no screenshots were
        // found.
        ImageData.getInstance().shot.setScanFinished(true);

        mHandler.sendEmptyMessage(MESSAGE_UPDATE_IMAGE);

        //加载相似图片数据
        getSimilarImage();

    }
    private Handler mHandler;
    public void getSimilarImage() throws Exception {
        // Returns early if similar images were already computed, so the earlier result is reused.
        if(ImageData.getInstance().similar.getChildrens()!=null&& ImageData.getInstance().similar.getChildrens().size()>0)return;
        final Runnable task=new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure the error is reported and rethrown, so the similar node is not
                    // marked finished and no update message is sent.
                    ImageData.getInstance().loadSimilar();
                    ImageData.getInstance().similar.setScanFinished(true);
                    mHandler.sendEmptyMessage(MESSAGE_UPDATE_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportUtil.report("计算相似图片错误："+e.getMessage());
                    throw new RuntimeException(e);
                }
            }
        };
        MyApplication.getApplication().executor.submit(task);

    }
    public void getScreenShot(List<FileInfo> data)  {
        // Returns early when screenshots were already collected; otherwise, with an empty gallery,
        // nothing is added.
        if(ImageData.getInstance().shot.getChildrens()!=null&& ImageData.getInstance().shot.getChildrens().size()>0)return;
        if(data!=null&&data.size()!=0){
            List<FileInfo> result=new ArrayList<>();
            for(int i=0;i<data.size();i++){
                FileInfo file=data.get(i);
                int j=0;
                while (j<KEYWORDS.length){
                    // Lower-casing makes the match case-insensitive, so "/DCIM/Screenshots/a.png"
                    // contains "screenshot". The break stops at the first matching keyword, so
                    // each file is added at most once.
                    if(file.getFilePath().toLowerCase().contains(KEYWORDS[j])){
                        result.add(file);
                        break;
                    }
                    j++;
                }
            }
            Logs.log("======相似图片，加载完成");
            FileInfoHelper.getInstance().dirAddChilds(ImageData.getInstance().shot,result);
        }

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
        //加载微信下载图片数据
        FileInfoHelper.getInstance().dirAddChilds(ImageData.getInstance().weixin, WeixinData.getInstance().wxImage.getChildrens());
        ImageData.getInstance().weixin.setScanFinished(true);
        mHandler.sendEmptyMessage(MESSAGE_UPDATE_IMAGE);
    }

}
