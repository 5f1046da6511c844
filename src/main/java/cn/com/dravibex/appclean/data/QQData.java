/*
 * Sorts one scanned app data directory into nine fixed category nodes that hang under the
 * inherited root. The constructor builds each node with its label, icon and delete flag and
 * attaches it to root, and getPath supplies the single directory to scan. iteratorFileInfos then
 * walks only the top-level app directory, and initFiles and initTencent pick subfolders by exact
 * name, passing each one to filterChildrenByEndWith with a suffix (or null) and a target node.
 * After the walk, three nodes are fully checked and all nine are marked scan-finished. getItem
 * maps a label constant back to its node, and one shared instance is reached through getInstance.
 */
package cn.com.dravibex.appclean.data;

import android.os.Environment;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.FileScanUtils;
import cn.com.dravibex.appclean.utils.Logs;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QQData extends AbstractScanData {

    /**
     * Each node carries one of these label strings, and getItem accepts them as keys; the values
     * are distinct, so each constant matches exactly one case there.
     */
    public static final String LABEL_LAJI = "Q_LABEL_LAJI";
    public static final String LABEL_TOUXIANG = "Q_LABEL_TOUXIANG";
    public static final String LABEL_VIDEO_CACHE = "Q_LABEL_VIDEO_CACHE";//短视频缓存
    public static final String LABEL_CHAT_IMAGE = "Q_LABEL_CHAT_IMAGE";//聊天图片
    public static final String LABEL_SAVE_IMAGE = "Q_LABEL_SAVE_IMAGE";//聊天图片保存
    public static final String LABEL_VOICE = "Q_LABEL_VOICE";//语音
    public static final String LABEL_VIDEO = "Q_LABEL_VIDEO";//短视频录制的视频
    public static final String LABEL_BIAOQING = "Q_LABEL_BIAOQING";//下载的表情包
    public static final String LABEL_FILE = "Q_LABEL_FILE";//收到的文件


    /**
     * These nodes are made once in the constructor and receive files from every later scan; they
     * are public, so callers can read them directly as well as through getItem.
     */
    public FileInfo laji;
    public FileInfo touxiang;

    public FileInfo videoCache;
    public FileInfo chatImage;
    public FileInfo saveImage;

    public FileInfo voice;

    public FileInfo video;

    public FileInfo biaoqing;

    public FileInfo file;


    /**
     * This is private, so the holder class is the only creator; super() runs first because root is
     * inherited and must exist before the dirAddChild calls below.
     */
    private QQData() {
        super();

        laji = FileInfoHelper.makeNode("垃圾文件");
        touxiang = FileInfoHelper.makeNode("好友头像");
        videoCache = FileInfoHelper.makeNode("短视频缓存");
        chatImage = FileInfoHelper.makeNode("聊天图片");
        saveImage = FileInfoHelper.makeNode("保存的图片");
        voice = FileInfoHelper.makeNode("聊天语音");
        video = FileInfoHelper.makeNode("短视频文件");
        biaoqing = FileInfoHelper.makeNode("下载的表情包");
        file = FileInfoHelper.makeNode("接收的文件");


        // Only laji, touxiang and videoCache get a description, and they are also the only three
        // that iteratorFileInfos passes to checkAll.
        laji.setDesc("不含聊天记录，放心清理");
        laji.setIcon(R.mipmap.new_qq_lv);
        laji.setLabel(LABEL_LAJI);
        laji.setDeleteAble(false);

        touxiang.setDesc("可重新加载，放心清理");
        touxiang.setIcon(R.mipmap.new_qq_touxiang);
        touxiang.setLabel(LABEL_TOUXIANG);
        touxiang.setDeleteAble(false);

        videoCache.setDesc("看点视频缓存，放心清理");
        videoCache.setIcon(R.mipmap.new_qq_video_cache);
        videoCache.setLabel(LABEL_VIDEO_CACHE);
        videoCache.setDeleteAble(false);

        chatImage.setIcon(R.mipmap.new_weixin_image);
        chatImage.setLabel(LABEL_CHAT_IMAGE);
        chatImage.setDeleteAble(false);

        saveImage.setIcon(R.mipmap.new_save_iamge);
        saveImage.setLabel(LABEL_SAVE_IMAGE);
        saveImage.setDeleteAble(false);

        video.setIcon(R.mipmap.new_weixin_video);
        video.setLabel(LABEL_VIDEO);
        video.setDeleteAble(false);

        voice.setIcon(R.mipmap.new_wein_voice);
        voice.setLabel(LABEL_VOICE);
        voice.setDeleteAble(false);

        biaoqing.setIcon(R.mipmap.new_qq_biaoqing);
        biaoqing.setLabel(LABEL_BIAOQING);
        biaoqing.setDeleteAble(false);

        file.setIcon(R.mipmap.new_weixin_file);
        file.setLabel(LABEL_FILE);
        file.setDeleteAble(false);

        // Every node is attached to root once, here, so scans only add files beneath existing
        // nodes; the attach order differs from the field order (video before voice, file before
        // biaoqing).
        FileInfoHelper.getInstance().dirAddChild(root, laji, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, touxiang, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, videoCache, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, chatImage, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, saveImage, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, video, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, voice, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, file, false, false);
        FileInfoHelper.getInstance().dirAddChild(root, biaoqing, false, false);
    }

    @Override
    protected DataType getDataType() {
        return DataType.QQ;
    }

    /**
     * 循环盘扫描到的qq目录
     *
     * @param fileInfos
     */
    @Override
    protected void iteratorFileInfos(List<FileInfo> fileInfos) {
        // A null or empty list skips the walk, but the logging and the scan-finished flags below
        // still run, so the nodes end up finished with nothing added.
        if (fileInfos != null && fileInfos.size() > 0) {
            for (FileInfo info : fileInfos) {
                iteratorFileInfo(info);
            }
        }

        Logs.log("QQ加载完成:");

        // This only logs; it walks root's children and prints each name with the size computed for
        // it.
        for (FileInfo child : root.getChildrens()) {
            Logs.log("===[" + child.getName() + "] size:" + FileInfoHelper.calcSizeString(child));
        }

        // Only these three nodes are passed to checkAll with true, so the other six are left as
        // they are after the scan.
        FileInfoHelper.checkAll(laji, true);
        FileInfoHelper.checkAll(touxiang, true);
        FileInfoHelper.checkAll(videoCache, true);


        // All nine nodes are flagged finished even when nothing was routed to them.
        laji.setScanFinished(true);
        touxiang.setScanFinished(true);
        videoCache.setScanFinished(true);
        chatImage.setScanFinished(true);
        saveImage.setScanFinished(true);
        video.setScanFinished(true);
        voice.setScanFinished(true);
        file.setScanFinished(true);
        biaoqing.setScanFinished(true);

    }


    /**
     * 获取可能文件的路径
     *
     * @return
     */
    @Override
    public List<String> getPath() {
        // The list holds at most one path; it is empty when the directory does not exist.
        List<String> strings = new ArrayList<>();

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mobileqq");
        if (file.exists()) {
            strings.add(file.getAbsolutePath());
        }
        return strings;
    }


    /**
     * 快速遍历文件树查找有用文件
     *
     * @param fileInfo
     */
    private void iteratorFileInfo(FileInfo fileInfo) {
        // This is lowercase because checkPath is lowercased before the comparison.
        String needPath = "/android/data/com.tencent.mobileqq";

        String checkPath = fileInfo.getFilePath().toLowerCase();

        // The lowercased storage root is cut out of the path, and what is left must equal needPath
        // exactly; e.g. "/storage/emulated/0/Android/data/com.tencent.mobileqq" reduces to
        // "/android/data/com.tencent.mobileqq" and passes, while the same path plus "/files" fails
        // and is skipped.
        if (!checkPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase(), "").equals(needPath)) {//只解析qq顶层目录
            return;
        }

        // A matching directory with no children has nothing to route, so the method returns.
        if (fileInfo.getChildrens() == null || fileInfo.getChildrens().size() <= 0) {//qq目录信息是错误的
            return;
        }

        // Child names are compared case-sensitively, unlike the top-level path, and any name other
        // than files, tencent or cache is ignored.
        for (FileInfo childFileInfo : fileInfo.getChildrens()) {
            String fileName = FileInfoHelper.getFileName(childFileInfo);
            if (fileName.equals("files")) {
                initFiles(childFileInfo);
            } else if (fileName.equals("tencent")) {
                initTencent(childFileInfo);
            } else if (fileName.equals("cache")) {//视频缓存
                // The cache folder goes to videoCache with the ".mp4" suffix.
                filterChildrenByEndWith(childFileInfo, ".mp4", videoCache);
            }
        }
    }

    private void initFiles(FileInfo fileInfo) {
        if (fileInfo == null || fileInfo.getChildrens() == null || fileInfo.getChildrens().size() <= 0) {
            return;
        }
        for (FileInfo childFileInfo : fileInfo.getChildrens()) {
            String fileName = FileInfoHelper.getFileName(childFileInfo);

            // Three folder names feed the same laji node; all of them pass a null suffix.
            if (fileName.equals("backup") || fileName.equals("tbslog") || fileName.equals(".info")) {//垃圾文件
                filterChildrenByEndWith(childFileInfo, null, laji);
            } else if (fileName.equals("videocache")) {//相机
                filterChildrenByEndWith(childFileInfo, null, video);
            }
        }
    }

    /**
     * This routes subfolders of the tencent folder; mobileqq is the only branch that looks one
     * level deeper, by name.
     */
    private void initTencent(FileInfo fileInfo) {
        if (fileInfo == null || fileInfo.getChildrens() == null || fileInfo.getChildrens().size() <= 0) {
            return;
        }
        for (FileInfo childFileInfo : fileInfo.getChildrens()) {
            String fileName = FileInfoHelper.getFileName(childFileInfo);

            if (fileName.equals("qq_images")) {//图片保存
                filterChildrenByEndWith(childFileInfo, null, saveImage);
            } else if (fileName.equals("qqfile_recv")) {//文件
                filterChildrenByEndWith(childFileInfo, null, file);
            } else if (fileName.equals("qzone")) {//视频录制的视频
                // The walk first descends to the nested video_cache/local entry, so only that
                // subtree feeds video, not the rest of qzone.
                childFileInfo = FileInfoHelper.getEntryByNameIgnoreCase(childFileInfo, "video_cache/local", false);
                filterChildrenByEndWith(childFileInfo, null, video);
            } else if (fileName.equals("mobileqq")) {//mobileqq

                // An empty mobileqq folder is skipped with continue, so the outer loop goes on to
                // the next sibling.
                if (childFileInfo.getChildrens() == null || childFileInfo.getChildrens().size() <= 0) {
                    continue;
                }

                for (FileInfo childFileInfo1 : childFileInfo.getChildrens()) {
                    String fileName1 = FileInfoHelper.getFileName(childFileInfo1);

                    if (fileName1.equals("log")) {//垃圾文件
                        filterChildrenByEndWith(childFileInfo1, null, laji);
                    } else if (fileName1.equals("portrait")) {//portrait

                        // portrait feeds touxiang only through its hdavatar entry, while head
                        // below is passed to touxiang as a whole.
                        childFileInfo1 = FileInfoHelper.getEntryByNameIgnoreCase(childFileInfo1, "hdavatar", false);
                        filterChildrenByEndWith(childFileInfo1, null, touxiang);
                    } else if (fileName1.equals("head")) {//聊天头像
                        filterChildrenByEndWith(childFileInfo1, null, touxiang);
                    } else if (fileName1.equals("photo")) {//photo
                        // photo, chatpic and chatthumb all go to chatImage with the "_hd" suffix.
                        filterChildrenByEndWith(childFileInfo1, "_hd", chatImage);
                    } else if (fileName1.equals("chatpic")) {//chatpic
                        filterChildrenByEndWith(childFileInfo1, "_hd", chatImage);
                    } else if (fileName1.equals("chatthumb")) {//chatthumb
                        filterChildrenByEndWith(childFileInfo1, "_hd", chatImage);
                    } else if (fileName1.equals("capture_ptv_template")) {//capture_ptv_template
                        filterChildrenByEndWith(childFileInfo1, null, video);
                    } else if (fileName1.equals("capture_asvf")) {//capture_asvf
                        filterChildrenByEndWith(childFileInfo1, null, video);
                    } else if (fileName1.equals("shortvideo")) {//shortvideo
                        filterChildrenByEndWith(childFileInfo1, ".mp4", video);
                    } else if (fileName1.equals(".diy")) {//.diy
                        filterChildrenByEndWith(childFileInfo1, null, biaoqing);
                    } else if (fileName1.equals(".emotionsm")) {//emotionsm
                        filterChildrenByEndWith(childFileInfo1, null, biaoqing);
                    } else if (fileName1.equals(".pendant") || fileName1.equals(".vipicon")) {//垃圾文件
                        filterChildrenByEndWith(childFileInfo1, null, laji);
                    } else if (fileName1.equals("pddata")) {//垃圾文件
                        // pddata feeds laji only through its app/offline/html5 entry.
                        childFileInfo1 = FileInfoHelper.getEntryByNameIgnoreCase(childFileInfo1, "app/offline/html5", false);
                        filterChildrenByEndWith(childFileInfo1, null, laji);
                    } else {//聊天语音

                        // Any folder not named above counts only if its whole name is numeric; it
                        // is then passed to voice with the ".slk" suffix, e.g. a folder named
                        // "12345" is used and "abc" is skipped.
                        if (FileScanUtils.isInteger(FileInfoHelper.getFileName(childFileInfo1))) {//以数字命名的目录 还有 .slik结尾的文件

                            filterChildrenByEndWith(childFileInfo1, ".slk", voice);
                        }


                    }
                }
            }
        }
    }

    /**
     * The holder class is initialised on the first call, so the constructor runs once and the
     * JVM's class initialisation guards that run.
     */
    public static QQData getInstance() {
        return QQData.QQDataHolder.instance;
    }

    private static class QQDataHolder {
        public static QQData instance = new QQData();
    }

    /**
     * A label outside the nine constants ends in the Exception below, and a null label throws
     * NullPointerException because switch on a null String does.
     */
    public FileInfo getItem(String LABEL) throws Exception {
        switch (LABEL) {
            case LABEL_BIAOQING:
                return biaoqing;
            case LABEL_CHAT_IMAGE:
                return chatImage;
            case LABEL_FILE:
                return file;
            case LABEL_LAJI:
                return laji;
            case LABEL_SAVE_IMAGE:
                return saveImage;
            case LABEL_TOUXIANG:
                return touxiang;
            case LABEL_VIDEO:
                return video;
            case LABEL_VIDEO_CACHE:
                return videoCache;
            case LABEL_VOICE:
                return voice;
        }
        throw new Exception("未找到匹配的LABEL:" + LABEL);
    }
}
