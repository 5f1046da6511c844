/*
 * Shows image groups, taken from mData's children, as an expandable list. Each group row has a
 * name, a size and a check box, and a group with images expands into one row that holds a
 * non-scrolling grid of them. Tapping the check box checks or unchecks every image in the group
 * and sends a Message to mHandler with what 1 or 2 and the group's checked size. It then rebinds
 * the whole list so the grids pick up the new state. The three period totals are set by callers
 * through their setters.
 */
package cn.com.dravibex.appclean.adapter.clean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.AbstractExpandableListAdapter;
import cn.com.dravibex.appclean.utils.StringUtils;
import cn.com.dravibex.appclean.view.UnscrollableGridView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.List;

/**
 * 图片详情适配
 */
public class CleanImageDetailAdapter extends AbstractExpandableListAdapter {
    /**
     * Totals for three age ranges, each starting at zero; the constructor resets them to zero
     * again.
     */
    long threeDayTotalSize = 0;
    long oneWeekTotalSize = 0;
    long threeMonthTotalSize = 0;

    public CleanImageDetailAdapter(Context mContext, Handler mHandler, List<FileInfo> mData) {
        super(mContext, mHandler, mData);
        threeDayTotalSize = 0;
        oneWeekTotalSize = 0;
        threeMonthTotalSize = 0;
    }

    public void setThreeDayTotalSize(long threeDayTotalSize) {
        this.threeDayTotalSize = threeDayTotalSize;
    }

    public void setOneWeekTotalSize(long oneWeekTotalSize) {
        this.oneWeekTotalSize = oneWeekTotalSize;
    }

    public void setThreeMonthTotalSize(long threeMonthTotalSize) {
        this.threeMonthTotalSize = threeMonthTotalSize;
    }

    @Override
    public void updateData() {
        this.notifyDataSetChanged();
    }

    /**
     * Binds one group header. Unlike CleanFileDetailAdapter, it only reads the check state and
     * does not push a fully checked state down to the children.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean childHeader, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_detail_header, viewGroup, false);
            holder = GroupHolder.fromView(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        if (childHeader) {//根据是否展开，选择不同的展开关闭图标
            holder.upDown.setImageResource(R.drawable.new_down);
        } else {
            holder.upDown.setImageResource(R.drawable.new_up);
        }

        // Group positions index mData's children directly.
        final FileInfo headerInfo = mData.getChildrens().get(groupPosition);
        holder.name.setText(headerInfo.getName());
        holder.size.setText(StringUtils.getSizeText(mContext, headerInfo.getFileSize()));

        if (FileInfoHelper.isAllChecked(headerInfo)) {
            holder.check.setImageResource(R.mipmap.new_check);
        } else {
            holder.check.setImageResource(R.mipmap.new_check_un);
        }

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();

                // A fully checked group becomes all unchecked and sends what = 1. A partly or
                // wholly unchecked group becomes all checked and sends what = 2.
                if (FileInfoHelper.isAllChecked(headerInfo)) {
                    FileInfoHelper.checkAll(headerInfo, false);
                    holder.check.setImageResource(R.mipmap.new_check_un);
                    message.what = 1;
                } else {
                    FileInfoHelper.checkAll(headerInfo, true);
                    holder.check.setImageResource(R.mipmap.new_check);
                    message.what = 2;
                }
                //总数传递

                long checkedSize = headerInfo.getCheckedSize();
                Bundle bundle = new Bundle();
                bundle.putLong("size", checkedSize);
                message.setData(bundle);
                mHandler.sendMessage(message);
                holder.size.setText(StringUtils.getSizeText(mContext, headerInfo.getCheckedSize()));

                // Rebinds the headers and grids so every image's check mark matches the group's
                // new state.
                CleanImageDetailAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Returns 1 when the group has images, and 0 when its child list is null or empty. All of a
     * group's images share one grid row, so a group with none cannot expand.
     */
    @Override
    public int getChildrenCount(int i) {
        if (mData.getChildrens().get(i).getChildrens() == null) {
            return 0;
        }
        return mData.getChildrens().get(i).getChildrens().size() > 0 ? 1 : 0;
    }

    /**
     * i is the group position, and i1 is ignored because there is at most one child. Each bind
     * builds a new ImageGridViewAdapter over the group's FileInfo with the same mHandler, so taps
     * in the grid reach the same receiver as header taps.
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_detail_conntent_image, viewGroup, false);
        }

        FileInfo fileInfo = mData.getChildrens().get(i);

        UnscrollableGridView gridView = view.findViewById(R.id.images);
        ImageGridViewAdapter adapter = new ImageGridViewAdapter(mContext, mHandler, fileInfo);
        gridView.setAdapter(adapter);
        return view;
    }

    /**
     * Caches the header views in the view tag so recycled headers skip the lookups.
     */
    private static class GroupHolder {
        ImageView upDown;
        TextView name;
        TextView size;
        ImageView check;

        public static GroupHolder fromView(View view) {
            GroupHolder holder = new GroupHolder();
            holder.upDown = view.findViewById(R.id.up_down);
            holder.name = view.findViewById(R.id.header_name);
            holder.size = view.findViewById(R.id.headeer_select_size);
            holder.check = view.findViewById(R.id.header_check);
            return holder;
        }
    }
}
