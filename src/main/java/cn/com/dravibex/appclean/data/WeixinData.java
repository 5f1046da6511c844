/*
 * Sorts an external-storage scan of one messaging app's folders into seven category nodes and
 * offers them as a single shared instance. The constructor makes each node non-deletable and hangs
 * it under the inherited root. iteratorFileInfos passes each scanned entry to iteratorFileInfo,
 * which matches paths relative to external storage and sends the account folders to loadMicromsg
 * or the cache handling. Those hand matching children, by name prefix or suffix, to one of the
 * seven nodes. After that it logs the sizes, pre-checks three categories and marks every node
 * finished.
 */
package cn.com.dravibex.appclean.data;

import android.os.Environment;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.Logs;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信文件加载
 */
public class WeixinData extends AbstractScanData {
    /**
     * Label strings are set on the nodes in the constructor and are the keys that getItem accepts.
     */
    public static final String LABEL_LAJI = "W_LABEL_LAJI";
    public static final String LABEL_AD = "W_LABEL_AD";
    public static final String LABEL_CACHE = "W_LABEL_CACHE";
    public static final String LABEL_IMAGE = "W_LABEL_IMAGE";
    public static final String LABEL_VIDEO = "W_LABEL_VIDEO";
    public static final String LABEL_VOICE = "W_LABEL_VOICE";
    public static final String LABEL_FILE = "W_LABEL_FILE";
    /**
     * Each node is a category whose display name is given here, and the constructor attaches each
     * one as a direct child of root.
     */
    public FileInfo wxLaji = FileInfoHelper.makeNode("垃圾文件");
    public FileInfo wxAd = FileInfoHelper.makeNode("广告文件");
    public FileInfo wxCache = FileInfoHelper.makeNode("朋友圈缓存");
    public FileInfo wxImage = FileInfoHelper.makeNode("聊天图片");
    public FileInfo wxVideo = FileInfoHelper.makeNode("聊天视频");
    public FileInfo wxVoice = FileInfoHelper.makeNode("聊天语音");
    public FileInfo wxFile = FileInfoHelper.makeNode("接收的文件");

    /**
     * The constructor is private, so the only instance is the one the holder builds. Only the
     * junk, ad and cache nodes get a description line.
     */
    private WeixinData() {

        wxLaji.setDesc("不含聊天记录，放心清理");
        wxLaji.setIcon(R.mipmap.new_weixin_lv);
        wxLaji.setLabel(LABEL_LAJI);
        wxLaji.setDeleteAble(false);
        wxAd.setDesc("朋友圈广告，放心清理");
        wxAd.setIcon(R.mipmap.new_ad);
        wxAd.setLabel(LABEL_AD);
        wxAd.setDeleteAble(false);
        wxCache.setDesc("可重新加载，放心清理");
        wxCache.setIcon(R.mipmap.new_pengyou);
        wxCache.setLabel(LABEL_CACHE);
        wxCache.setDeleteAble(false);
        wxImage.setIcon(R.mipmap.new_weixin_image);
        wxImage.setLabel(LABEL_IMAGE);
        wxImage.setDeleteAble(false);
        wxVideo.setIcon(R.mipmap.new_weixin_video);
        wxVideo.setLabel(LABEL_VIDEO);
        wxVideo.setDeleteAble(false);
        wxVoice.setIcon(R.mipmap.new_wein_voice);
        wxVoice.setLabel(LABEL_VOICE);
        wxVoice.setDeleteAble(false);
        wxFile.setIcon(R.mipmap.new_weixin_file);
        wxFile.setLabel(LABEL_FILE);
        wxFile.setDeleteAble(false);

        // The order of these calls sets the order of root's children, which the size-logging loop
        // in iteratorFileInfos walks.
        FileInfoHelper.getInstance().dirAddChild(root, wxLaji);
        FileInfoHelper.getInstance().dirAddChild(root, wxAd);
        FileInfoHelper.getInstance().dirAddChild(root, wxCache);
        FileInfoHelper.getInstance().dirAddChild(root, wxImage);
        FileInfoHelper.getInstance().dirAddChild(root, wxVideo);
        FileInfoHelper.getInstance().dirAddChild(root, wxVoice);
        FileInfoHelper.getInstance().dirAddChild(root, wxFile);
    }

    @Override
    protected DataType getDataType() {
        return DataType.Weixin;
    }

    @Override
    protected void iteratorFileInfos(List<FileInfo> fileInfos) {
        if (fileInfos != null && fileInfos.size() > 0) {
            for (FileInfo temp : fileInfos) {
                iteratorFileInfo(temp);
            }
        }
        Logs.log("微信加载完成:" + FileInfoHelper.calcSizeString(root));
        for (FileInfo sub : root.getChildrens()) {
            Logs.log("===[" + sub.getName() + "] size:" + FileInfoHelper.calcSizeString(sub.getFileSize()));
        }
        // Only junk, ads and feed cache are checked by default. Chat images, videos, voice and
        // received files stay unchecked.
        FileInfoHelper.checkAll(wxLaji, true);
        FileInfoHelper.checkAll(wxAd, true);
        FileInfoHelper.checkAll(wxCache, true);
        Logs.log("================默认选中设置完成");
        wxLaji.setScanFinished(true);
        wxAd.setScanFinished(true);
        wxCache.setScanFinished(true);
        wxImage.setScanFinished(true);
        wxVideo.setScanFinished(true);
        wxVoice.setScanFinished(true);
        wxFile.setScanFinished(true);
    }

    @Override
    public List<String> getPath() {
        List<String> paths = new ArrayList<>();
        File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm");
        if (dataDir.exists()) {
            paths.add(dataDir.getAbsolutePath());
        }
        File micromsgDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/micromsg");
        if (micromsgDir.exists()) {
            paths.add(micromsgDir.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Holder idiom: the instance is created when the holder class is first used, and JVM class
     * initialisation makes that happen once.
     */
    public static WeixinData getInstance() {
        return WeixinDataHolder.instance;
    }

    private static class WeixinDataHolder {
        static WeixinData instance = new WeixinData();
    }

    /**
     * An unknown label throws a checked Exception. A null label throws NullPointerException from
     * the string switch.
     */
    public FileInfo getItem(String type) throws Exception {
        switch (type) {
            case LABEL_LAJI:
                return wxLaji;
            case LABEL_AD:
                return wxAd;
            case LABEL_CACHE:
                return wxCache;
            case LABEL_IMAGE:
                return wxImage;
            case LABEL_VIDEO:
                return wxVideo;
            case LABEL_VOICE:
                return wxVoice;
            case LABEL_FILE:
                return wxFile;
            default:
                throw new Exception("未找到匹配的LABEL:" + type);
        }
    }


    public void iteratorFileInfo(FileInfo fileInfo) {
        // Matching ignores case because the path and the storage prefix are both lowercased before
        // the prefix is removed, e.g. "/storage/emulated/0/Tencent/MicroMsg" becomes
        // "/tencent/micromsg".
        if (fileInfo.getFilePath().toLowerCase().replace(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase(), "").equals("/tencent/micromsg")) {
            // The top-level micromsg folder goes to loadMicromsg as a whole instead of being
            // searched by child path.
            loadMicromsg(fileInfo);
            //不再递归
            return;
        }
        // Otherwise only the direct children of the entry are compared against the two known
        // subpaths.
        if (fileInfo != null && fileInfo.getChildrens() != null && fileInfo.getChildrens().size() > 0) {
            for (FileInfo temp : fileInfo.getChildrens()) {
                String shortPath = temp.getFilePath().toLowerCase().replace(Environment.
                        getExternalStorageDirectory().getAbsolutePath().toLowerCase(), "");
                if (shortPath.equals("/android/data/com.tencent.mm/cache")) {
                    if (temp.getChildrens() != null && temp.getChildrens().size() > 0) {
                        for (FileInfo sub : temp.getChildrens()) {
                            String name = FileInfoHelper.getFileName(sub);
                            // A 32-character name with children counts as an account folder, and
                            // its sns entries with these five prefixes go to the feed-cache node.
                            if (name.length() == 32 && sub.getChildrens() != null && sub.getChildrens().size() > 0) {
                                FileInfo snsDir = FileInfoHelper.getEntryByNameIgnoreCase(sub, "sns", false);
                                List<String> prefixs = new ArrayList<>();
                                prefixs.add("snsu_");
                                prefixs.add("snst_");
                                prefixs.add("snsb_");
                                prefixs.add("snstblur_src_");
                                prefixs.add("sight_");
                                filterChildrenByStartWith(snsDir, prefixs, wxCache);
                            }
                            // Children of sns_ad_landingpages go to the ad node with a null suffix
                            // argument.
                            if (name.equalsIgnoreCase("sns_ad_landingpages")) {
                                filterChildrenByEndWith(sub, null, wxAd);
                            }
                        }
                    }
                } else if (shortPath.equals("/android/data/com.tencent.mm/micromsg")) {
                    loadMicromsg(temp);
                }
            }
        }
    }

    /**
     * A 32-character folder with children is treated as an account, and its known subfolders are
     * filtered by suffix. Any other top-level name is routed whole by an exact match against fixed
     * lists.
     */
    private void loadMicromsg(FileInfo micromsg) {
        if (micromsg.getChildrens() != null && micromsg.getChildrens().size() > 0) {
            for (FileInfo temp : micromsg.getChildrens()) {
                String name = FileInfoHelper.getFileName(temp);
                if (name.length() == 32 && temp.getChildrens() != null && temp.getChildrens().size() > 0) {
                    for (FileInfo sub : temp.getChildrens()) {
                        String n = FileInfoHelper.getFileName(sub);
                        if (n.equals("image")) {
                            filterChildrenByEndWith(sub, ".jpg", wxImage);
                        } else if (n.equals("image2")) {
                            filterChildrenByEndWith(sub, ".jpg", wxImage);
                        } else if (n.equals("video")) {
                            // The video folder feeds two nodes: .jpg files go to chat images and
                            // .mp4 files go to chat videos.
                            filterChildrenByEndWith(sub, ".jpg", wxImage);
                            filterChildrenByEndWith(sub, ".mp4", wxVideo);
                        } else if (n.equals("voice2")) {
                            filterChildrenByEndWith(sub, ".amr", wxVoice);
                        } else if (n.equals("bizmsg")) {
                            filterChildrenByEndWith(sub, null, wxLaji);
                        } else if (n.equals("bizimg")) {
                            filterChildrenByEndWith(sub, null, wxLaji);
                        } else if (n.equals("attachment")) {
                            filterChildrenByEndWith(sub, null, wxFile);
                        }
                    }
                } else {
                    // These names are compared case-sensitively, unlike the lowercased path checks
                    // in iteratorFileInfo. A name on no list is ignored.
                    if (name.equals(".tmp") || name.equals("vusericon") || name.equals("game") ||
                            name.equals("sqltrace") || name.equals("crash") || name.equals("wallet") ||
                            name.equals("wxacache") || name.equals("wxanewfiles") ||
                            name.equals("checkresupdate") || name.equals("xlog")) {
                        filterChildrenByEndWith(temp, null, wxLaji);
                    } else if (name.equals("download")) {
                        filterChildrenByEndWith(temp, null, wxFile);
                    } else if (name.equals("vproxy")) {
                        filterChildrenByEndWith(temp, null, wxCache);
                    }
                }
            }
        }
    }

}
