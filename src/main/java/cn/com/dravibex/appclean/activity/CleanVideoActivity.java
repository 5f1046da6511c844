/*
 * Shows four video groups from the VideoData singleton: gallery, screen recordings, Weixin and
 * other, in that row order. startLoadData loads the gallery and picks screen recordings out of the
 * gallery list by path. The Weixin and other groups are filled when the WeixinData and QQData
 * scans report onScanEnd. Each loader returns early when its group already has children, so
 * returning to this screen reuses earlier results. Each finished step sends MESSAGE_UPDATE_VIDEO
 * to mHandler, and handleMessage refreshes the adapter.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.clean.CleanVideoAdapter;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.VideoData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.view.MyListView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;

import java.util.ArrayList;
import java.util.List;

public class CleanVideoActivity extends BaseActivity {
    CleanVideoAdapter adapter;
    private TextView mCleanName;
    private View backView;
    private MyListView listView;
    /**
     * The adapter is built over this list object, so items added to it appear after
     * notifyDataSetChanged.
     */
    private List<FileInfo> data = new ArrayList<>();
    private Handler mHandler;
    /**
     * The only message code handleMessage acts on; other codes are ignored.
     */
    private final int MESSAGE_UPDATE_VIDEO = 1;

    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_UPDATE_VIDEO) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Logs instead of failing if an update arrives before initView has created
                        // the adapter.
                        Logs.log("adapter ============================null");
                    }
                }
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        mCleanName = (TextView) findViewById(R.id.clean_name);
        backView = findViewById(R.id.back_btn);
        listView = (MyListView) findViewById(R.id.listView);
        adapter = new CleanVideoAdapter(this, data);
        listView.setAdapter(adapter);
        mCleanName.setText("视频整理");
    }

    @Override
    protected void initData() {
        super.initData();
        // The order of these adds is the row order on screen.
        data.add(VideoData.getInstance().galleryVideo);
        data.add(VideoData.getInstance().lupingVideo);
        data.add(VideoData.getInstance().weixinVideo);
        data.add(VideoData.getInstance().otherVideo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CleanVideoActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_image;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes whenever the screen returns to the foreground, so rows show the current
        // contents of the shared groups.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void startLoadData() {
        // loadWeixinVideo only starts the Weixin scan; its group is filled later in the listener's
        // onScanEnd.
        loadWeixinVideo();

        VideoData.getInstance().loadGalleryVideo();
        // The gallery group is marked finished as soon as loadGalleryVideo returns.
        VideoData.getInstance().galleryVideo.setScanFinished(true);

        // With no gallery children there is nothing to filter, so the recording group is marked
        // finished with no content; otherwise getScreenRecord derives it from the gallery list.
        if(VideoData.getInstance().galleryVideo.getChildrens()==null){
            VideoData.getInstance().lupingVideo.setScanFinished(true);
        }else{
            getScreenRecord(VideoData.getInstance().galleryVideo.getChildrens());
        }
        loadOtherVideo();
        // Refresh for the groups completed above; each scan listener sends its own update when it
        // ends.
        mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIDEO);
    }


    /**
     * Copies the children of WeixinData's wxVideo node into VideoData's weixinVideo group once the
     * Weixin scan ends.
     */
    private void loadWeixinVideo() {
        if (VideoData.getInstance().weixinVideo.getChildrens() != null && VideoData.getInstance().weixinVideo.getChildrens().size() > 0) {
            //已经拿过数据了，就不用再去拿了
            return;
        }

        WeixinData.getInstance().startScan(new FileScanner.ScannerListener() {
            @Override
            public void onScanBegin() {

            }

            @Override
            public void onScanning(final String dirPath, final int numberOfFiles) {

            }

            @Override
            public void onScanningFiles(final FileInfo file, final int numberOfFiles) {

            }

            @Override
            public void onScanEnd() {
                // A null or empty wxVideo list adds nothing, but the group is still marked
                // finished below.
                if (WeixinData.getInstance().wxVideo.getChildrens() != null && WeixinData.getInstance().wxVideo.getChildrens().size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(VideoData.getInstance().weixinVideo, WeixinData.getInstance().wxVideo.getChildrens());
                }
                VideoData.getInstance().weixinVideo.setScanFinished(true);
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIDEO);
            }
        });
    }

    /**
     * Keeps a gallery video when its lower-cased path contains screenrecord or screenshots.
     * Example: /sdcard/DCIM/ScreenRecorder/a.mp4 lowers to a path containing screenrecord and is
     * kept, while /sdcard/DCIM/Camera/b.mp4 is skipped.
     */
    private void getScreenRecord(List<FileInfo> list) {
        if (VideoData.getInstance().lupingVideo.getChildrens() != null && VideoData.getInstance().lupingVideo.getChildrens().size() > 0) {
            //已经拿过数据了，就不用再去拿了
            return;
        }
        List<FileInfo> lupingList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FileInfo video = list.get(i);
            // Lower-casing makes the match ignore case, so ScreenRecord and SCREENRECORD both
            // count.
            if (video.getFilePath().toLowerCase().contains("screenrecord")  || video.getFilePath().toLowerCase().contains("screenshots") ) {
                lupingList.add(video);
            }
        }
        FileInfoHelper.getInstance().dirAddChilds(VideoData.getInstance().lupingVideo, lupingList);
        VideoData.getInstance().lupingVideo.setScanFinished(true);
    }

    /**
     * QQ的视频和视频缓存放到其他视频里
     */
    private void loadOtherVideo() {
        if (VideoData.getInstance().otherVideo.getChildrens() != null && VideoData.getInstance().otherVideo.getChildrens().size() > 0) {
            //已经拿过数据了，就不用再去拿了
            return;
        }
        QQData.getInstance().startScan(new FileScanner.ScannerListener() {
            @Override
            public void onScanBegin() {

            }

            @Override
            public void onScanning(final String dirPath, final int numberOfFiles) {

            }

            @Override
            public void onScanningFiles(final FileInfo file, final int numberOfFiles) {

            }

            @Override
            public void onScanEnd() {
                // The chat-video list is appended before the cache list. Each is skipped when null
                // or empty, and the group is marked finished either way.
                FileInfo video = QQData.getInstance().video;
                FileInfo videoCache = QQData.getInstance().videoCache;
                if (video.getChildrens() != null && video.getChildrens().size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(VideoData.getInstance().otherVideo, video.getChildrens());
                }
                if (videoCache.getChildrens() != null && videoCache.getChildrens().size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(VideoData.getInstance().otherVideo, videoCache.getChildrens());
                }
                VideoData.getInstance().otherVideo.setScanFinished(true);

                mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIDEO);
            }
        });
    }

}
