/*
 * Holds the image categories as four fixed, non-deletable FileInfo nodes in one process-wide
 * instance. loadGalleryImage fills the gallery node from MediaUtils; loadSimilar then reads that
 * node, computes a key for each picture and copies every picture whose key is close to another's
 * into the similar node. Each load returns early while its target node already has children, so
 * repeated calls do no work after a successful load.
 */
package cn.com.dravibex.appclean.data;

import android.content.Context;
import android.view.WindowManager;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.utils.media.MediaUtils;
import cn.com.dravibex.appclean.utils.media.SimilarImageUtils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片扫描数据相关
 */
public class ImageData {

    public final static String LABEL_SIMILAR = "IMAGE_SIMILARIMAGE";
    public final static String LABEL_SCREENSHOT = "IMAGE_SCREENSHOT";
    public final static String LABEL_GALLERY = "IMAGE_GALLERY";
    public final static String LABEL_WEIXIN = "IMAGE_WEIXIN";
    /**
     * Holder idiom: the instance is made when getInstance first runs, and class initialization
     * makes that happen once across threads.
     */
    private static class ImageDataHolder {
        public static ImageData instance = new ImageData();
    }

    public static ImageData getInstance() {
        return ImageDataHolder.instance;
    }
    //相似图片组

    public FileInfo similar = FileInfoHelper.makeNode("相似图片");
    public FileInfo shot = FileInfoHelper.makeNode("手机截图");
    public FileInfo weixin = FileInfoHelper.makeNode("微信聊天图片");
    public FileInfo gallery = FileInfoHelper.makeNode("我的相册");

    /**
     * Private so the instance from getInstance is the only one.
     */
    private ImageData() {
        similar.setLabel(LABEL_SIMILAR);
        similar.setDeleteAble(false);
        shot.setLabel(LABEL_SCREENSHOT);
        shot.setDeleteAble(false);
        weixin.setLabel(LABEL_WEIXIN);
        weixin.setDeleteAble(false);
        gallery.setLabel(LABEL_GALLERY);
        gallery.setDeleteAble(false);
    }

    /**
     * Filled by initScreenWidth, which loadSimilar calls before computing keys.
     */
    int screenWidth;

    int screenHeight;

    public void initScreenWidth() {
        WindowManager wm = (WindowManager) MyApplication.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public void loadGalleryImage() {

        // Skipped once the gallery has children, so the media query repeats on each call until it
        // yields at least one image.
        if(gallery.getChildrens()==null||gallery.getChildrens().size()<=0) {
            List<FileInfo> gallery_pic = MediaUtils.getMediaWithImageList(MyApplication
                    .getApplication(), 1, Integer.MAX_VALUE);
            // 加入相册节点
            FileInfoHelper.getInstance().dirAddChilds(gallery, gallery_pic, false, false);
        }
    }

    public void loadSimilar() throws Exception {
        // Returns early when results already exist or there are no gallery pictures to compare.
        if(similar.getChildCount()>0) {
            return;
        }
        if(gallery==null||gallery.getChildCount()==0) {
            return;
        }
        List<FileInfo> galleryTmp = new ArrayList<>();

        // Works on a copy of the child list, so the loops below do not read the gallery node
        // directly.
        galleryTmp.addAll(gallery.getChildrens());

        List<Item> similarItem = new ArrayList<>();
        // The screen size is read again on each run and passed to imageIdentify for every picture.
        initScreenWidth();
        for (int i = 0; i < galleryTmp.size(); i++) {
            FileInfo fileInfo = galleryTmp.get(i);

            String imageKey = SimilarImageUtils.imageIdentify(fileInfo.getFilePath(),
                    screenWidth, screenHeight);
            Item temp = new Item();
            temp.key = imageKey;
            temp.mediaBean = fileInfo;
            similarItem.add(temp);
        }

        // Item does not override equals or hashCode, so the set holds each Item object at most
        // once even when keys repeat.
        Set<Item> set = new HashSet<>();
        // Every pair is compared once: with 4 images the loops check 6 pairs, n·(n−1)/2 in
        // general, and a pair whose diff is under 10 puts both images in the set.
        for (int i = 0; i < similarItem.size() - 1; i++) {
            for (int j = i + 1; j < similarItem.size(); j++) {

                int diff = SimilarImageUtils.diff(similarItem.get(i).key,
                        similarItem.get(j).key);

                if (diff < 10) {
                    if (!set.contains(similarItem.get(i))) {
                        set.add(similarItem.get(i));
                    }

                    if (!set.contains(similarItem.get(j))) {
                        set.add(similarItem.get(j));
                    }

                }
            }
        }

        List<Item> tempItems = new ArrayList<>(set);

        // Sorting by the key string places images with equal keys next to each other in the
        // similar node.
        Collections.sort(tempItems, new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                return lhs.key.compareTo(rhs.key);
            }
        });

        List<FileInfo> tmp = new ArrayList<>();
        for (int i = 0; i < tempItems.size(); i++) {
            tmp.add(tempItems.get(i).mediaBean);
        }

        // Adds all matches as children of similar; with no matches the node stays empty and the
        // next call computes everything again.
        FileInfoHelper.getInstance().dirAddChilds(similar, tmp);
    }


    /**
     * Pairs a picture with the key imageIdentify computed for it.
     */
    class Item {
        String key;
        FileInfo mediaBean;
    }
}
