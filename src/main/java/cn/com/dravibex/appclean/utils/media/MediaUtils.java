/*
 * Reads one page of images or videos from the media store, newest first, as FileInfo nodes with
 * path, size and time filled in. Both public methods share getMediaList and differ only in the
 * content URI.
 */
package cn.com.dravibex.appclean.utils.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库读取图片、视频，最新的在前
 */
public class MediaUtils {

    /**
     * @param page     页码，从1开始
     * @param pageSize 每页条数
     */
    public static List<FileInfo> getMediaWithImageList(Context context, int page, int pageSize) {
        return getMediaList(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, page, pageSize);
    }

    public static List<FileInfo> getMediaWithVideoList(Context context, int page, int pageSize) {
        return getMediaList(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, page, pageSize);
    }

    private static List<FileInfo> getMediaList(Context context, Uri uri, int page, int pageSize) {
        List<FileInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            // page is 1-based: page 3 with pageSize 20 gives offset 40, so rows 40 to 59 are read;
            // with 45 rows only 5 come back, and past the end the list is empty. The product is
            // taken as long so large pages cannot overflow int.
            long offset = (long) (page - 1) * pageSize;
            if (offset < cursor.getCount() && cursor.moveToPosition((int) offset)) {
                do {
                    // Indexes 0, 1 and 2 follow the projection order: path, size and modification
                    // time.
                    String path = cursor.getString(0);
                    FileInfo info = FileInfoHelper.makeNode(new File(path).getName());
                    info.setFilePath(path);
                    info.setFileType(FileInfoHelper.TYPE_FILE);
                    info.setFileSize(cursor.getLong(1));
                    // DATE_MODIFIED 单位为秒
                    info.setLastModify(cursor.getLong(2) * 1000);
                    list.add(info);
                } while (list.size() < pageSize && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
