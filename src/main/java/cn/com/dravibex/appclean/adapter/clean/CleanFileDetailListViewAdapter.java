/*
 * Lists the direct children of one FileInfo as rows, each showing a name, a size, a modified date,
 * a type icon and a check mark. Tapping a row checks or unchecks that file through FileInfoHelper.
 * It then sends a Message to mHandler whose what is ADD or REDUCE and whose "size" entry holds
 * that file's size, which leaves the running totals to the receiver. getView reuses row views
 * through the Holder kept in the view tag, and setHolderView fills them in.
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

/**
 * 文件展示适配器
 */

public class CleanFileDetailListViewAdapter extends BaseAdapter implements IAdapter {
    /**
     * These are the Message.what values sent on a row tap: ADD when the file becomes checked,
     * REDUCE when it becomes unchecked.
     */
    public final static int ADD = 1;
    public final static int REDUCE = 2;
    private Context mContext;
    /**
     * This is the parent whose children are the rows; getCount and getView both index into its
     * child list.
     */
    private FileInfo mData;
    private Handler mHandler;

    public CleanFileDetailListViewAdapter(Context mContext, Handler mHandler, FileInfo mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.mHandler = mHandler;
    }

    @Override
    public void updateData() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.getChildrens().size();
    }

    /**
     * Rows are reached only by position through mData, so no item object or stable id is given.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_file_detail_item, viewGroup, false);
            holder = Holder.from(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final FileInfo item = mData.getChildrens().get(i);

        // The listener is set again on each bind so a recycled row toggles the file it now shows.
        // A tap turns a fully checked file off and anything else on. It then reports the file's
        // own size, not a checked total, so the receiver can add or subtract that amount.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                if (FileInfoHelper.isAllChecked(item)) {
                    holder.fileCheck.setImageResource(R.mipmap.new_check_un);
                    FileInfoHelper.checkAll(item, false);
                    message.what = REDUCE;
                } else {
                    holder.fileCheck.setImageResource(R.mipmap.new_check);
                    FileInfoHelper.checkAll(item, true);
                    message.what = ADD;
                }

                Bundle bundle = new Bundle();
                bundle.putLong("size", item.getFileSize());

                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });

        setHolderView(item, holder);

        return view;
    }

    /**
     * Fills one row from item. getView calls it after attaching the click listener, and it also
     * prints the path to standard output.
     */
    public void setHolderView(FileInfo item, Holder holder) {
        System.out.println("MediaBean " + item.getFilePath());
        // The name is the last "/" segment of the path. A name over 20 characters keeps its first
        // 10 and last 6 characters around "...", so a 25-character name is shown as 19 characters.
        String[] split = item.getFilePath().split("/");
        String fileName = split[split.length - 1];
        if (fileName.length() > 20) {
            fileName = fileName.substring(0, 10) + "..." + fileName.substring(fileName.length() - 6);
        }

        holder.fileName.setText(fileName);
        holder.fileSize.setText(StringUtils.getSizeText(mContext, item.getFileSize()));
        // File.lastModified returns 0 when the file does not exist or an I/O error occurs, and
        // that 0 is what gets formatted as the date.
        File file = new File(item.getFilePath());
        holder.fileDesc.setText(StringUtils.getDateString(file.lastModified()));

        // The check icon follows the file's stored state, so a recycled row never keeps the mark
        // of the file it showed before.
        if (FileInfoHelper.isAllChecked(item)) {
            holder.fileCheck.setImageResource(R.mipmap.new_check);
        } else {
            holder.fileCheck.setImageResource(R.mipmap.new_check_un);

        }

        // .amr paths get the voice icon, every other path the file icon.
        if (item.getFilePath().endsWith(".amr")) {
            holder.fileImage.setImageResource(R.mipmap.new_wein_voice);
            return;
        }
        holder.fileImage.setImageResource(R.mipmap.new_weixin_file);

    }

    @Override
    public FileInfo getData() {
        return mData;
    }


    /**
     * Caches a row's views. getView stores the holder in the row's tag, so recycled rows skip the
     * lookups.
     */
    public static class Holder {
        TextView fileName;
        public ImageView fileImage;
        public TextView fileDesc;
        public TextView fileSize;
        public TextView apkFileInstall;
        ImageView fileCheck;

        public static Holder from(View view) {
            Holder holder = new Holder();
            holder.fileName = view.findViewById(R.id.file_name);
            holder.fileImage = view.findViewById(R.id.file_image);
            holder.fileDesc = view.findViewById(R.id.file_desc);
            holder.fileSize = view.findViewById(R.id.file_size);
            holder.fileCheck = view.findViewById(R.id.file_check);
            holder.apkFileInstall = view.findViewById(R.id.apk_file_install);
            return holder;
        }
    }
}
