/*
 * Binds large-file rows and chooses the thumbnail by file extension. APKs show their stored icon,
 * common image and video files are loaded from their path, and anything else gets a generic file
 * icon.
 */
package cn.com.dravibex.appclean.adapter;

import android.content.Context;
import android.os.Handler;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.clean.FileListAdapter;
import cn.com.dravibex.appclean.utils.GlideUtils;

import io.pelvivik.filescanner.FileInfo;

public class BigFileAdapter extends FileListAdapter {

    public BigFileAdapter(Context context,
                             Handler handler, FileInfo initData) {
        super(context, handler, initData);
    }

    @Override
    public void setHolderView(final FileInfo item, Holder holder) {
        super.setHolderView(item, holder);
        // Lowercased once so the extension checks ignore case, e.g. PHOTO.JPG matches .jpg.
        String path = item.getFilePath().toLowerCase();
        if (path.endsWith(".apk")) {
            GlideUtils.bindImage(mContext, holder.fileImage,
                    item.getDrawableIcon(), 120, 120);
        } else if (path.endsWith(".jpg")
                || path.endsWith(".png")
                || path.endsWith(".gif")
                || path.endsWith(".webp")

                || path.endsWith(".mp4")
                || path.endsWith(".3gp")
                || path.endsWith(".flv")
                || path.endsWith(".mkv")
                || path.endsWith(".avi")) {
            // Images and videos are passed by path, so the loader decodes the picture or a video
            // frame from the file itself.
            GlideUtils.bindImage(mContext, holder.fileImage,
                    item.getFilePath(), 120, 120);
        } else {
            GlideUtils.bindImage(mContext, holder.fileImage, R.mipmap.new_weixin_file, 120, 120);
        }
    }

}
