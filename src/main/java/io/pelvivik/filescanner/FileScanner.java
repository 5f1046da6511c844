package io.pelvivik.filescanner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * 文件扫描：遍历目录，生成 FileInfo 树
 */
public class FileScanner {

    public interface ScannerListener {
        void onScanBegin();

        void onScanning(String path, int filesCount);

        void onScanningFiles(FileInfo fileInfo, int filesCount);

        void onScanEnd();
    }

    private static FileScanner instance;

    private FileScanner() {

    }

    public static synchronized FileScanner getInstance() {
        if (instance == null)
            instance = new FileScanner();
        return instance;
    }

    /**
     * Walks path and returns its root node in a list (empty when path is not a folder).
     * type 0 is the whole-storage junk scan: children go in through _scanAddChild, which collects
     * empty files, apks, big files and the WeChat size into GlobalScan, and folders report their
     * entry count through setChildCount so empty folders are collected too. Any other type only
     * builds the tree. The listener may be null.
     */
    public ArrayList<FileInfo> scan(ScannerListener listener, String path, int type) {
        ArrayList<FileInfo> ret = new ArrayList<>();
        if (listener != null) {
            listener.onScanBegin();
        }
        File dir = new File(path);
        if (dir.isDirectory()) {
            FileInfo root = new FileInfo();
            root.setFilePath(dir.getAbsolutePath());
            root.setFileType(FileInfoHelper.TYPE_FOLDER);
            root.setLastModify(dir.lastModified());
            new Walker(listener, type == 0).walk(root, dir, true);
            ret.add(root);
        }
        if (listener != null) {
            listener.onScanEnd();
        }
        return ret;
    }

    private static class Walker {
        final ScannerListener listener;
        final boolean collect;
        int filesCount = 0;

        Walker(ScannerListener listener, boolean collect) {
            this.listener = listener;
            this.collect = collect;
        }

        void walk(FileInfo node, File dir, boolean isRoot) {
            if (listener != null) {
                listener.onScanning(node.getFilePath(), filesCount);
            }
            File[] files = dir.listFiles();
            if (files == null) {
                return;//无法读取
            }
            // 空文件夹由 setChildCount 收集，扫描的根目录本身除外
            if (collect && !isRoot) {
                node.setChildCount(files.length);
            }
            for (File file : files) {
                boolean isDir = file.isDirectory();
                if (isDir && Files.isSymbolicLink(file.toPath())) {
                    continue;//不进入链接的目录
                }
                FileInfo child = new FileInfo();
                child.setFilePath(file.getAbsolutePath());
                child.setLastModify(file.lastModified());
                if (isDir) {
                    // 先挂到父节点再遍历：文件大小逐级加到上层，文件夹本身不会被当作大文件
                    child.setFileType(FileInfoHelper.TYPE_FOLDER);
                    add(node, child);
                    walk(child, file, false);
                } else {
                    child.setFileType(FileInfoHelper.TYPE_FILE);
                    child.setFileSize(file.length());
                    add(node, child);
                    filesCount++;
                    if (listener != null) {
                        listener.onScanningFiles(child, filesCount);
                    }
                }
            }
        }

        void add(FileInfo parent, FileInfo child) {
            if (collect) {
                parent._scanAddChild(child);
            } else {
                parent.addChild(child);
            }
        }
    }
}
