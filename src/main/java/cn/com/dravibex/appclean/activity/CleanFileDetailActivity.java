/*
 * Groups the files of one category by age into three expandable sections. The "label" intent extra
 * picks the source list from ImageData, WeixinData or QQData. startLoadData files each child under
 * one of three fixed header nodes by its last-modified time, then refreshes the
 * CleanFileDetailAdapter that initData built over those headers.
 */
package cn.com.dravibex.appclean.activity;

import android.os.Bundle;

import cn.com.dravibex.appclean.adapter.AbstractExpandableListAdapter;
import cn.com.dravibex.appclean.adapter.clean.CleanFileDetailAdapter;
import cn.com.dravibex.appclean.data.ImageData;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.WeixinData;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanFileDetailActivity extends AbstractFileDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The header nodes are created with the activity and filled in startLoadData; initData puts
     * them into data in display order.
     */
    FileInfo threeDay=FileInfoHelper.makeNode("三天内");
    FileInfo oneWeek=FileInfoHelper.makeNode("一周内");
    FileInfo threeMonth=FileInfoHelper.makeNode("三个月内");
    private List<FileInfo> data;
    @Override
    protected void initData() {
        super.initData();
        data=new ArrayList<>();
        data.add(threeDay);
        data.add(oneWeek);
        data.add(threeMonth);

        adapter=new CleanFileDetailAdapter(mContext,mHandler,data);
    }

    CleanFileDetailAdapter adapter;

    @Override
    protected AbstractExpandableListAdapter getAdapter() {
        return adapter;
    }

    String imageLabel;
    @Override
    protected void startLoadData() {
        imageLabel=getIntent().getStringExtra("label");
        // The list starts empty, so a label matching none of the branches below leaves all three
        // sections empty.
        List<FileInfo> list=new ArrayList<>();
        if(imageLabel.equals("IMAGE_GALLERY")){
            list=ImageData.getInstance().gallery.getChildrens();
        }else if(imageLabel.equals("IMAGE_WEIXIN")){
            list=ImageData.getInstance().weixin.getChildrens();
        }else if(imageLabel.equals("IMAGE_SIMILARIMAGE")){
            list=ImageData.getInstance().similar.getChildrens();
        }else if(imageLabel.equals("IMAGE_SCREENSHOT")){
            list=ImageData.getInstance().shot.getChildrens();
        }




        if(imageLabel.equals("W_LABEL_FILE")){
            list=WeixinData.getInstance().wxFile.getChildrens();
        }else if(imageLabel.equals("W_LABEL_VOICE")){
            list=WeixinData.getInstance().wxVoice.getChildrens();
        }else if(imageLabel.equals("Q_LABEL_VOICE")){
            list=QQData.getInstance().voice.getChildrens();
        }else if(imageLabel.equals("Q_LABEL_FILE")){
            list=QQData.getInstance().file.getChildrens();
        }
        // One timestamp is taken for the whole pass so every file is measured against the same
        // instant.
        long currentTime=System.currentTimeMillis();
        for(int i=0;i<list.size();i++){
            FileInfo node=list.get(i);
            File file=new File(node.getFilePath());
            // Thresholds are in milliseconds and fit in int: 3 days is 259,200,000 and 7 days is
            // 604,800,000. A file modified 5 days ago fails the first test and lands in oneWeek;
            // anything older than 7 days, or a missing file whose lastModified is 0, falls into
            // the third node.
            if(currentTime-file.lastModified()<=3*24*3600*1000){
                threeDay.addChild(node);
            }else if(currentTime-file.lastModified()<=7*24*3600*1000){
                oneWeek.addChild(node);
            }else{
                threeMonth.addChild(node);
            }
        }
        getAdapter().notifyDataSetChanged();
    }
}
