package io.pelvivik.filescanner.util;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.concurrent.atomic.AtomicLong;

public class GlobalScan {

    //大文件限制
    public  static final long bigFileLimit = 20*1024*1024;

    public FileInfo emptyFiles = FileInfoHelper.makeNode("空文件");
    public FileInfo emptyFolders = FileInfoHelper.makeNode("空文件夹");
    public FileInfo bigFiles = FileInfoHelper.makeNode("大文件");
    public FileInfo apkFiles = FileInfoHelper.makeNode("无用安装包");
    public AtomicLong weixinSize = new AtomicLong(0);


    private GlobalScan(){
        // The category nodes themselves are marked non-deletable.
        emptyFiles.setDeleteAble(false);
        emptyFolders.setDeleteAble(false);
        bigFiles.setDeleteAble(false);
        apkFiles.setDeleteAble(false);
    }

    /**
     * Holder is initialized by the JVM on the first getInstance call, once and thread-safely, so
     * the shared instance is created lazily without locking.
     */
    private static class Holder{
        static GlobalScan instance = new GlobalScan();
    }

    public static GlobalScan getInstance() {
        return Holder.instance;
    }
}
