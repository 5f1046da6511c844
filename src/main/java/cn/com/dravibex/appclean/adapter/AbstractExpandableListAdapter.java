/*
 * Wraps a flat list of FileInfo under one synthetic root so an expandable list can show a
 * two-level tree: the root's children are the groups and each group's children are the rows. The
 * constructor builds the root once, and every count and lookup then reads positions straight from
 * the root's child lists. Subclasses supply the row views and the updateData hook.
 */
package cn.com.dravibex.appclean.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseExpandableListAdapter;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.List;

public abstract class AbstractExpandableListAdapter extends BaseExpandableListAdapter implements IAdapter {
    protected Context mContext;
    protected Handler mHandler;

    protected FileInfo mData;

    public AbstractExpandableListAdapter(Context context, Handler handler, List<FileInfo> filelist) {
        this.mContext = context;
        this.mHandler = handler;

        // 获取数据
        mData = new FileInfo();
        // The root exists only to hold the groups, so it is marked as not deletable.
        mData.setDeleteAble(false);

        // Attaches the given list as the root's children; the group and child positions used by
        // the methods below index into these lists.
        FileInfoHelper.getInstance().dirAddChilds(mData, filelist);
    }

    @Override
    public FileInfo getData() {
        return mData;
    }

    @Override
    public int getGroupCount() {
        return mData.getChildCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the grandchildren under one group, so a group with no children of its own shows
        // no rows when expanded.
        return mData.getChildrens().get(groupPosition).getChildrens().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.getChildrens().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.getChildrens().get(groupPosition).getChildrens().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable in the list's own sense.
        return false;
    }

}
