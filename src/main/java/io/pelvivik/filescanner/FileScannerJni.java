package io.pelvivik.filescanner;

import java.util.ArrayList;

/**
 * Entry used by ScannerWrapper. No native library ships, so the walk is FileScanner's Java walk.
 */
public class FileScannerJni {

    public static boolean isLoadJNISuccess() {
        return true;
    }

    public static ArrayList<FileInfo> scanDirs(FileScanner.ScannerListener listener, String rootPath, int type) {
        return FileScanner.getInstance().scan(listener, rootPath, type);
    }
}
