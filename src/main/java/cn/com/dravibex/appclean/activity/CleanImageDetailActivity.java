/*
 * Shows the images of one scanned category split into three groups by how long ago each file was
 * last modified. initData builds the three fixed group nodes and an adapter over them. initView
 * reads the category key from the intent extra "label" and calls startLoadData. startLoadData
 * picks the category node from the ImageData or QQData singletons and sorts its children into
 * three lists on the app executor. It then refills the group nodes and refreshes the adapter on
 * mHandler's thread.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.AbstractExpandableListAdapter;
import cn.com.dravibex.appclean.adapter.clean.CleanImageDetailAdapter;
import cn.com.dravibex.appclean.data.ImageData;
import cn.com.dravibex.appclean.data.QQData;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanImageDetailActivity extends AbstractFileDetailActivity {

    private List<FileInfo> data;
    String imageLabel;
    CleanImageDetailAdapter adapter;

    /**
     * Group nodes made once per activity. Each load clears and refills their children rather than
     * replacing the nodes, so the list held by the adapter stays the same.
     */
    FileInfo threeDay = FileInfoHelper.makeNode("三天内");
    FileInfo oneWeek = FileInfoHelper.makeNode("一周内");
    FileInfo threeMonth = FileInfoHelper.makeNode("三个月内");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The order added here is the group order the adapter gets: newest files first.
        data = new ArrayList<>();
        data.add(threeDay);
        data.add(oneWeek);
        data.add(threeMonth);
        adapter = new CleanImageDetailAdapter(mContext, mHandler, data);
    }

    @Override
    protected void initView() {
        super.initView();

        // Must be set before startLoadData runs, because the worker reads it.
        imageLabel = getIntent().getStringExtra("label");

        startLoadData();

    }

    @Override
    protected AbstractExpandableListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void startLoadData() {
        // The age split runs on the shared executor. The name view and the group nodes are changed
        // only inside the runnable posted to mHandler.
        MyApplication.getApplication().executor.submit(new Runnable() {
            @Override
            public void run() {
                // An unknown label leaves parent null and allData empty. All three groups then end
                // up empty and the name view is hidden.
                FileInfo parent = null;
                List<FileInfo> allData = new ArrayList<>();
                if (imageLabel.equals("IMAGE_GALLERY")) {
                    parent = ImageData.getInstance().gallery;
                    allData = ImageData.getInstance().gallery.getChildrens();
                } else if (imageLabel
                        .equals("IMAGE_WEIXIN")) {
                    parent = ImageData.getInstance().weixin;
                    allData = ImageData.getInstance().weixin.getChildrens();
                } else if (imageLabel
                        .equals("IMAGE_SIMILARIMAGE")) {
                    parent = ImageData.getInstance().similar;
                    allData = ImageData.getInstance().similar.getChildrens();
                } else if (imageLabel
                        .equals("IMAGE_SCREENSHOT")) {
                    parent = ImageData.getInstance().shot;
                    allData = ImageData.getInstance().shot.getChildrens();
                } else if (imageLabel.equals("Q_LABEL_CHAT_IMAGE")) {
                    parent = QQData.getInstance().chatImage;
                    allData = QQData.getInstance().chatImage.getChildrens();
                } else if (imageLabel.equals("Q_LABEL_SAVE_IMAGE")) {
                    parent = QQData.getInstance().saveImage;
                    allData = QQData.getInstance().saveImage.getChildrens();
                }
                // One timestamp for the whole pass, so every file's age is measured against the
                // same moment.
                long endTime = System.currentTimeMillis();
                final FileInfo group = parent;
                final List<FileInfo> threeDayData = new ArrayList<>();
                final List<FileInfo> oneWeekData = new ArrayList<>();
                final List<FileInfo> threeMonthData = new ArrayList<>();
                for (int i = 0; i < allData.size(); i++) {
                    FileInfo info = allData.get(i);
                    File file = new File(info.getFilePath());

                    // 3 days is 259,200,000 ms and 7 days is 604,800,000 ms, both within int
                    // range, so the int products do not overflow. A file modified 2 days ago lands
                    // here, and one modified 5 days ago goes to the next group.
                    if ((endTime - file.lastModified()) <= 3 * 24 * 60 * 60 * 1000) {//三天
                        threeDayData.add(info);

                    } else if ((endTime - file.lastModified()) <= 7 * 24 * 60 * 60 * 1000) {//一周
                        oneWeekData.add(info);

                    } else {//三个月
                        // Everything older than 7 days lands here, with no three-month cutoff. A
                        // missing file reports lastModified 0, so its age is the whole current
                        // time and it also lands here.
                        threeMonthData.add(info);
                    }
                }
                // The three lists are filled on the worker and only read inside this runnable, so
                // the group nodes and views are changed on the handler's thread alone.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TextView cleanName = (TextView) findViewById(R.id.clean_name);
                        if (group != null) {
                            cleanName.setText(group.getName());
                        } else {
                            cleanName.setVisibility(View.INVISIBLE);
                        }
                        // Clearing before adding keeps a repeated load from adding the same
                        // children twice.
                        FileInfoHelper.getInstance().clearChild(threeDay);
                        FileInfoHelper.getInstance().dirAddChilds(threeDay, threeDayData);
                        FileInfoHelper.getInstance().clearChild(oneWeek);
                        FileInfoHelper.getInstance().dirAddChilds(oneWeek, oneWeekData);
                        FileInfoHelper.getInstance().clearChild(threeMonth);
                        FileInfoHelper.getInstance().dirAddChilds(threeMonth, threeMonthData);
                        getAdapter().notifyDataSetChanged();
                    }
                }, 100);
            }
        });
    }
}
