/*
 * Shows the children of one FileInfo node as a three-column grid of square thumbnails, each with a
 * check mark that toggles that child's checked state. getView reuses cells through the Holder tag,
 * sizes each thumbnail from the screen width, loads it with Glide and installs a click listener
 * that flips the check and reports to the Handler passed in. Each click sends message 1 (now
 * unchecked) or 2 (now checked) with the child's file size under "size", then an empty message 3.
 * getCount and getView both read the same node, so updateData redraws the grid from the node as it
 * stands.
 */
package cn.com.dravibex.appclean.adapter.clean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.IAdapter;

import com.bumptech.glide.Glide;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

public class ImageGridViewAdapter extends BaseAdapter implements IAdapter {
    private Context mContext;
    /**
     * Node whose children are the grid cells; position n is getChildrens().get(n).
     */
    private FileInfo mData;
    /**
     * Receives messages 1, 2 and 3 from cell clicks.
     */
    private Handler mHandler;

    public ImageGridViewAdapter(Context context, Handler handler, FileInfo data) {
        mContext = context;
        mHandler = handler;
        mData = data;
    }

    @Override
    public void updateData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The cell count follows the node's child count, and getView reads the same child list by
        // position.
        return mData.getChildCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the two ImageViews of a cell layout so a reused cell skips findViewById.
     */
    private static class Holder {
        ImageView item, itemCheck;

        public static Holder getHolder(View convertView) {
            Holder holder = new Holder();
            holder.item = (ImageView) convertView.findViewById(R.id.item);
            holder.itemCheck = (ImageView) convertView.findViewById(R.id.item_check);
            return holder;
        }
    };
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_clean_image_detail_item, null);
            holder = Holder.getHolder(convertView);
            // The tag lets the else branch recover the holder when this view comes back as
            // convertView.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final FileInfo bean = mData.getChildrens().get(position);
        // The check image is set on every bind because a reused view still shows the check of its
        // previous child.
        if (FileInfoHelper.isAllChecked(bean)) {
            holder.itemCheck.setImageResource(R.mipmap.new_check);
        } else {
            holder.itemCheck.setImageResource(R.mipmap.new_check_un);
        }

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int padding, size;
        // 每行三列，宽高都为屏幕宽度的三分之一减去内边距
        padding = holder.item.getPaddingLeft()
                + holder.item.getPaddingRight();
        // For example, a 1080-pixel-wide screen with 10 pixels of padding on each side gives 1080
        // / 3 - 20 = 340 pixels per side.
        size = wm.getDefaultDisplay().getWidth() / 3 - padding;
        ViewGroup.LayoutParams params = holder.item.getLayoutParams();
        params.height = size;
        params.width = size;
        holder.item.setLayoutParams(params);

        // An exception while starting the load is only printed, so the view is still returned; the
        // placeholder shows until the file is drawn.
        try {
            Glide.with(mContext).load(bean.getFilePath())
                    .placeholder(R.drawable.default_image).dontAnimate()
                    .into(holder.item);
        } catch (Exception e) {
            System.out.println("error:]" + bean.getFilePath() + "]显示缩略图失败"
                    + e.getMessage());
        }


        // A new listener replaces the old one on each bind, so a reused cell acts on its current
        // bean and holder.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is read at click time, not at bind time, so the toggle follows
                // changes made elsewhere.
                if (FileInfoHelper.isAllChecked(bean)) {
                    // 选中的则取消
                    holder.itemCheck.setImageResource(R.mipmap.new_check_un);
                    FileInfoHelper.checkAll(bean, false);
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle b = new Bundle();
                    System.out.println("=======reduce: " + bean.getFileSize() + ":::" + mData.getChildrens().get(position));
                    // Message 1 carries the size of the file just unchecked, matching the "reduce"
                    // log line; message 2 below carries it for the "add" case.
                    b.putLong("size", bean.getFileSize());
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                } else {
                    // 未选中的添加
                    holder.itemCheck.setImageResource(R.mipmap.new_check);
                    FileInfoHelper.checkAll(bean, true);
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    System.out.println("=======add: " + bean.getFileSize() + ":::" + mData.getChildrens().get(position));
                    b.putLong("size", bean.getFileSize());
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
                // Message 3 has no data and is sent after either branch, so it follows the 1 or 2
                // message on the same Handler.
                mHandler.sendEmptyMessage(3);
            }
        });

        return convertView;
    }

    @Override
    public FileInfo getData() {
        // Returns the same node the adapter displays.
        return mData;
    }
}
