/*
 * Lists the direct children of one FileInfo node as flat rows, recycling row views through a
 * Holder kept in each view's tag. Each row shows a shortened file name, the size, the
 * last-modified date, a check image and an icon picked by extension. Tapping a row toggles the
 * check state of the whole item in the tree and posts ADD or REDUCE with the item's size to the
 * Handler, so the owner can keep a total.
 */
package cn.com.dravibex.appclean.adapter.clean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.IAdapter;
import cn.com.dravibex.appclean.utils.StringUtils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.io.File;

public class FileListAdapter extends BaseAdapter implements IAdapter{
    /**
     * This adapter's own message codes; the bundle key "size" carries the tapped item's size.
     */
    public static final int ADD = 1;
    public static final int REDUCE = 2;

    protected Context mContext;
    /**
     * Node whose children are the rows; getData returns this same node.
     */
    private FileInfo data;
    private Handler mHandler;

    public FileListAdapter(Context context, Handler handler, FileInfo data) {
        this.mContext = context;
        this.mHandler = handler;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A node with null children shows an empty list rather than failing.
        return data.getChildrens() == null ? 0 : data.getChildrens().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A newly inflated view gets its Holder stored as a tag, and a recycled view hands back
        // the Holder stored earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_file_detail_item, parent, false);
            holder = Holder.from(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final FileInfo item = data.getChildrens().get(position);
        // The listener is set again on every bind, so its closure points at the item now shown and
        // not at one from an earlier use of the recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                if (FileInfoHelper.getInstance().isAllChecked(item)) {
                    holder.fileCheck.setImageResource(R.mipmap.new_check_un);
                    FileInfoHelper.getInstance().checkAll(item,false );
                    msg.what = REDUCE;
                } else {
                    holder.fileCheck.setImageResource(R.mipmap.new_check);
                    FileInfoHelper.getInstance().checkAll(item, true);
                    msg.what = ADD;
                }

                Bundle b = new Bundle();
                b.putLong("size", item.getFileSize());
                msg.setData(b);

                mHandler.sendMessage(msg);
            }
        });

        setHolderView(item, holder);
        return convertView;
    }

    public void setHolderView(FileInfo item, Holder holder) {
        // The name is the text after the last '/': "/sdcard/a/b.txt" gives "b.txt". split drops
        // trailing empty pieces, so a path ending in '/' gives its last directory name.
        String[] files = item.getFilePath().split("/");
        String fileName = files[files.length - 1];
        // Same shortening as the LAJI rows: a 30-character name keeps 10 + "..." + 6, which is 19
        // characters.
        if (fileName.length() > 20) {
            fileName = fileName.substring(0, 10) + "..." + fileName.substring(fileName.length() - 6);
        }
        holder.fileName.setText(fileName);
        holder.fileSize.setText(StringUtils.getSizeText(mContext, item.getFileSize()));
        File file = new File(item.getFilePath());
        // File.lastModified returns 0 for a missing or unreadable file, so such rows show whatever
        // date string 0 formats to.
        holder.fileDesc.setText(StringUtils.getDateString(file.lastModified()));
        if (FileInfoHelper.getInstance().isAllChecked(item)) {
            holder.fileCheck.setImageResource(R.mipmap.new_check);
        } else {
            holder.fileCheck.setImageResource(R.mipmap.new_check_un);
        }
        // .amr files get the voice icon, every other file the file icon.
        if (item.getFilePath().endsWith(".amr")) {
            holder.fileImage.setImageResource(R.mipmap.new_wein_voice);
        } else {
            holder.fileImage.setImageResource(R.mipmap.new_weixin_file);
        }
    }

    /**
     * View lookups for one row, made once per inflated view and reused through the view's tag.
     */
    public static class Holder {
        public ImageView fileImage;
        TextView fileName;
        public TextView fileSize;
        public TextView fileDesc;
        ImageView fileCheck;
        public TextView apkFileInstall;

        public static Holder from(View view) {
            Holder holder = new Holder();
            holder.fileName = (TextView) view.findViewById(R.id.file_name);
            holder.fileImage = (ImageView) view.findViewById(R.id.file_image);
            holder.fileDesc = (TextView) view.findViewById(R.id.file_desc);
            holder.fileSize = (TextView) view.findViewById(R.id.file_size);
            holder.fileCheck = (ImageView) view.findViewById(R.id.file_check);
            holder.apkFileInstall = (TextView) view.findViewById(R.id.apk_file_install);
            return holder;
        }
    }

    @Override
    public FileInfo getData() {
        return data;
    }

    @Override
    public void updateData() {
        notifyDataSetChanged();
    }
}
