/*
 * Shows a scanned file tree as an expandable list. Its groups are the children of mData, and each
 * group row holds a name, a size and a check box. A group with any children expands into one row
 * that holds a nested list of that group's files. Tapping a group's check box checks or unchecks
 * every file under it, sends a Message with the group's checked size to mHandler, and calls
 * notifyDataSetChanged so the headers and nested lists rebind from the new check state. The nested
 * adapter is given the group's own FileInfo, so a check change made in one view appears in the
 * other on the next bind.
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
import cn.com.dravibex.appclean.view.MyListView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.List;

/**
 * 文件详情适配器
 */

public class CleanFileDetailAdapter extends AbstractExpandableListAdapter {

    public CleanFileDetailAdapter(Context mContext, Handler mHandler, List<FileInfo> mData) {
        super(mContext, mHandler, mData);
    }

    @Override
    public void updateData() {
        this.notifyDataSetChanged();
    }

    /**
     * Binds the header for the group at groupPosition. When a recycled view is passed in, it
     * reuses the holder stored in that view's tag.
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

        // The group index maps straight into mData's children; there is no separate group list.
        final FileInfo headerInfo = mData.getChildrens().get(groupPosition);
        holder.name.setText(headerInfo.getName());
        holder.size.setText(StringUtils.getSizeText(mContext, headerInfo.getFileSize()));
        // A fully checked group is checked through to its children. A partly checked group shows
        // unchecked and keeps the files the user checked.
        if (FileInfoHelper.isAllChecked(headerInfo)) {
            FileInfoHelper.checkAll(headerInfo, true);
            holder.check.setImageResource(R.mipmap.new_check);
        } else {
            holder.check.setImageResource(R.mipmap.new_check_un);
        }
        // A new listener is set on each bind, so a recycled header always acts on the FileInfo it
        // currently shows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();

                // The tap toggles by the current state. A fully checked group becomes all
                // unchecked and sends what = 1. Anything else, including a partly checked group,
                // becomes all checked and sends what = 2.
                if (FileInfoHelper.isAllChecked(headerInfo)) {
                    holder.check.setImageResource(R.mipmap.new_check_un);
                    FileInfoHelper.checkAll(headerInfo, false);
                    message.what = 1;
                } else {
                    holder.check.setImageResource(R.mipmap.new_check);
                    FileInfoHelper.checkAll(headerInfo, true);
                    message.what = 2;
                }
                //总数传递

                long checkedSize = headerInfo.getCheckedSize();
                Bundle bundle = new Bundle();
                bundle.putLong("size", checkedSize);
                message.setData(bundle);
                mHandler.sendMessage(message);
                holder.size.setText(StringUtils.getSizeText(mContext, headerInfo.getCheckedSize()));

                // Rebinding every group redraws the nested lists, whose rows must now show the new
                // check marks of the group's files.
                CleanFileDetailAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Returns 1 for a group with any children and 0 otherwise. All of a group's files live in a
     * single child row that holds a nested list, so an empty group cannot expand.
     */
    @Override
    public int getChildrenCount(int i) {
        return mData.getChildrens().get(i).getChildCount() > 0 ? 1 : 0;
    }

    /**
     * i is the group position, and the child position i1 is ignored because each group has at most
     * one child row. Each bind builds a new FileListAdapter over that group's FileInfo with the
     * same mHandler, so file taps reach the same receiver as header taps.
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_detail_conntent_file, viewGroup, false);
        }

        FileInfo fileInfo = mData.getChildrens().get(i);

        MyListView listView = view.findViewById(R.id.files);

        FileListAdapter adapter = new FileListAdapter(mContext, mHandler, fileInfo);

        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Caches the header's four views so a recycled header skips the findViewById lookups.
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
