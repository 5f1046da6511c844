/*
 * Holds four video category nodes as a single shared instance, but only loadGalleryVideo fills one
 * of them, galleryVideo, with results from a media query. The other three nodes get a label and
 * delete flag and nothing else here.
 */
package cn.com.dravibex.appclean.data;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.utils.media.MediaUtils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.List;

public class VideoData {

    /**
     * These are the labels set on the four nodes in the constructor, one each.
     */
    public static final String LABEL_GALLERY_VIDEO = "GALLERY_VIDEO";
    public static final String LABEL_LUPING_VIDEO = "LUPING_VIDEO";
    public static final String LABEL_OTHER_VIDEO = "OTHER_VIDEO";
    public static final String LABEL_WEIXIN_VIDEO = "WEIXIN_VIDEO";


    //通过相机拍照生成的视频
    public FileInfo galleryVideo;

    //其他视频
    public FileInfo otherVideo;

    //微信视频
    public FileInfo weixinVideo;

    //录屏视频
    public FileInfo lupingVideo;

    public static VideoData getInstance(){
        return VideoDataHolder.instance;
    }

    private static class VideoDataHolder{
        public static VideoData instance=new VideoData();
    }

    /**
     * Each node is made with a display name, its label and a delete flag of false, and no node is
     * given any children here.
     */
    private VideoData(){
        galleryVideo=FileInfoHelper.makeNode("相机视频");
        otherVideo=FileInfoHelper.makeNode("其他视频");
        weixinVideo=FileInfoHelper.makeNode("微信聊天视频");
        lupingVideo=FileInfoHelper.makeNode("手机录屏");

        galleryVideo.setLabel(LABEL_GALLERY_VIDEO);
        galleryVideo.setDeleteAble(false);

        lupingVideo.setLabel(LABEL_LUPING_VIDEO);
        lupingVideo.setDeleteAble(false);

        otherVideo.setLabel(LABEL_OTHER_VIDEO);
        otherVideo.setDeleteAble(false);

        weixinVideo.setLabel(LABEL_WEIXIN_VIDEO);
        weixinVideo.setDeleteAble(false);
    }


    /**
     * The load is skipped once galleryVideo has children, so repeated calls don't add duplicates;
     * if the query returns nothing, the next call queries again.
     */
    public void loadGalleryVideo(){
        if(galleryVideo.getChildrens()!=null && galleryVideo.getChildrens().size()>0){//已经加载过
            return;
        }

        // The query uses the application context, and its whole result list is added under
        // galleryVideo in one call.
        List<FileInfo> list= MediaUtils.getMediaWithVideoList(MyApplication.getApplication(),1,Integer.MAX_VALUE);

        FileInfoHelper.getInstance().dirAddChilds(galleryVideo,list,false,false);
    }

}
