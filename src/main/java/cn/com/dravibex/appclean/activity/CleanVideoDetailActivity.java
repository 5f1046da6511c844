/*
 * Sorts the videos of one group, chosen by the label intent extra, into three age buckets by
 * last-modified time. initData creates the three bucket nodes and a CleanImageDetailAdapter over
 * them. startLoadData depends on those nodes and on that adapter, since it adds files into the
 * buckets and then refreshes the adapter returned by getAdapter.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Bundle;

import cn.com.dravibex.appclean.adapter.AbstractExpandableListAdapter;
import cn.com.dravibex.appclean.adapter.clean.CleanImageDetailAdapter;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.VideoData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.Logs;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class CleanVideoDetailActivity extends AbstractFileDetailActivity {


    String imageLabel;
    FileInfo threeDay, oneWeek, threeMonth;
    private List<FileInfo> data;
    CleanImageDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        data = new ArrayList<>();
        threeDay = FileInfoHelper.makeNode("三天内");
        oneWeek = FileInfoHelper.makeNode("一周内");
        threeMonth = FileInfoHelper.makeNode("三个月内");

        data.add(threeDay);
        data.add(oneWeek);
        data.add(threeMonth);
        adapter = new CleanImageDetailAdapter(mContext, mHandler, data);
    }

    @Override
    protected AbstractExpandableListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void startLoadData() {
        imageLabel = getIntent().getStringExtra("label");
        List<FileInfo> datas = new ArrayList<>();
        // Labels cover both the video summary groups and the Weixin and QQ chat-video nodes. An
        // unmatched label leaves datas as the empty list, so every bucket stays empty.
        if (imageLabel.equals("WEIXIN_VIDEO")) {
            datas = VideoData.getInstance().weixinVideo.getChildrens();
        } else if (imageLabel.equals("GALLERY_VIDEO")) {
            datas = VideoData.getInstance().galleryVideo.getChildrens();
        } else if (imageLabel.equals("LUPING_VIDEO")) {
            datas = VideoData.getInstance().lupingVideo.getChildrens();
        } else if (imageLabel.equals("OTHER_VIDEO")) {
            datas = VideoData.getInstance().otherVideo.getChildrens();
        } else if (imageLabel.equals("W_LABEL_VIDEO")) {
            datas = WeixinData.getInstance().wxVideo.getChildrens();
        } else if (imageLabel.equals("Q_LABEL_VIDEO")) {
            datas = QQData.getInstance().video.getChildrens();
        }
        Logs.log("==========datas:" + datas);

        // A single timestamp is taken before the loop, so every file's age is measured against the
        // same moment.
        long nowTime = System.currentTimeMillis();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FileInfo fileInfo = datas.get(i);
                // Three days is 259,200,000 ms and seven days is 604,800,000 ms, both within int
                // range. Example: a file modified 5 days ago is past the first limit but within
                // the second, so it goes to oneWeek. Anything older than seven days lands in
                // threeMonth, and a future timestamp gives a negative age and lands in threeDay.
                if (nowTime - fileInfo.getLastModify() <= (3 * 24 * 60 * 60 * 1000)) {
                    threeDay.addChild(fileInfo);
                } else if (nowTime - fileInfo.getLastModify() <= (7 * 24 * 60 * 60 * 1000)) {
                    oneWeek.addChild(fileInfo);
                } else {
                    threeMonth.addChild(fileInfo);
                }
            }
        }

        getAdapter().notifyDataSetChanged();

    }

}
