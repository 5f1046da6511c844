/*
 * Runs the native directory scan for a root path and scanner type, returning an empty list if the
 * native library did not load.
 */
package io.pelvivik.filescanner;

import java.util.ArrayList;

public class ScannerWrapper {
    public static final String TAG = "ScannerWrapper";

    public static ArrayList scanDirs(final String rootPath,int scannerType) {
        ArrayList ret = new ArrayList();
        if (FileScannerJni.isLoadJNISuccess()) {
            ret =  FileScannerJni.scanDirs(null, rootPath, scannerType);
        }
        return ret;
    }
}
