/*
 * Feeds an ExpandableListView from a tree of FileInfo nodes. The constructor hangs the given list
 * under a fresh root, each child of that root is a group, and each group's children are its rows.
 * Each row is drawn in one of three styles, chosen by the group's label and the clean type, and
 * every group and row view is inflated again on each call. Checkbox taps change the check state in
 * the FileInfo tree, then post ADD or REDUCE with a size to the supplied Handler so the owner can
 * keep a running total. groupViewHolderMap lets child clicks update the header that was last drawn
 * for their group position.
 */
package cn.com.dravibex.appclean.adapter.clean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.activity.CleanBaseActivity;
import cn.com.dravibex.appclean.activity.CleanFileDetailListViewActivity;
import cn.com.dravibex.appclean.activity.CleanImageDetailGridViewActivity;
import cn.com.dravibex.appclean.adapter.IAdapter;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.GlideUtils;
import cn.com.dravibex.appclean.utils.Logger;
import cn.com.dravibex.appclean.utils.StringUtils;
import cn.com.dravibex.appclean.utils.Utils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanWeixinAdapter extends BaseExpandableListAdapter implements IAdapter{

    /**
     * Receives every ADD/REDUCE message built by the click listeners; each message carries the
     * affected size under the bundle key "size".
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Root node built in the constructor; its children are the groups, and getData hands out this
     * root rather than the list that was passed in.
     */
    private FileInfo listData;
    /**
     * LAJI switches headers to the checkbox, size and arrow style, and gives a file row to groups
     * whose label is neither fangxin nor liaotian.
     */
    private Utils.CLEANTYPE mCleantype;
    /**
     * Format patterns keyed by item label; initLiaotianChild fills one with a size string, so
     * every liaotian label that gets a row needs an entry here with one placeholder.
     */
    private Map<String, String> mLabelDesc;

    public CleanWeixinAdapter(Context context, Handler handler, List<FileInfo> listData, Map<String, String> mLabelDesc, Utils.CLEANTYPE clean_type) {
        this.mContext = context;
        this.mHandler = handler;
        // Builds a new root and marks it not deletable, then gives the passed list to dirAddChilds
        // under it; below, group i is always listData.getChildrens().get(i).
        this.listData = FileInfoHelper.makeNode("");
        this.listData.setDeleteAble(false);
        FileInfoHelper.getInstance().dirAddChilds(this.listData, listData);
        this.mLabelDesc = mLabelDesc;
        this.mCleantype = clean_type;
    }

    @Override
    public int getGroupCount() {
        return listData.getChildCount();
    }

    @Override
    public int getChildrenCount(int i) {
        FileInfo fileInfo = listData.getChildrens().get(i);
        // 内存组不展开子项
        return fileInfo.getLabel().equals("laji_menory") ? 0 : fileInfo.getChildCount();
    }

    @Override
    public Object getGroup(int i) {
        // Groups, children and ids are never looked up through these methods; every method in this
        // adapter reads listData by index instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childrenPosition) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean isExpand, View convertView, ViewGroup viewGroup) {
        FileInfo group = listData.getChildrens().get(i);
        View view;
        // convertView is passed on but never reused, so each call inflates a fresh header; outside
        // LAJI mode the header shows only the group name.
        if (mCleantype == Utils.CLEANTYPE.LAJI) {
            // 显示垃圾小类样式
            view = getLajiGroupView(i, isExpand, convertView, viewGroup);
        } else {
            // 微信共通样式
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_weixin_group, null);
            ((TextView) view.findViewById(R.id.group_name)).setText(FileInfoHelper.getFileName(group));
        }
        return view;
    }

    @Override
    public View getChildView(int i, final int j, boolean b, View convertView, ViewGroup viewGroup) {
        // The group's label is checked before the clean type, so fangxin and liaotian groups keep
        // their own row style even in LAJI mode; other groups get a row only in LAJI mode.
        FileInfo componentInfo = listData.getChildrens().get(i);
        if (componentInfo.getLabel().equals(CleanBaseActivity.LABEL_FANGXIN)) {
            convertView = initFangxinChild(i, convertView, componentInfo.getChildrens().get(j));
        } else if (componentInfo.getLabel().equals(CleanBaseActivity.LABEL_LIAOTIAN)) {
            convertView = initLiaotianChild(convertView, componentInfo.getChildrens().get(j));
        } else if (mCleantype == Utils.CLEANTYPE.LAJI) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_file_detail_item, null);
            ChildViewHolder childViewHolder = ChildViewHolder.from(convertView);
            initCleanItemView(i, convertView, childViewHolder, componentInfo, componentInfo.getChildrens().get(j));
        }
        // The first row gets the top rounded shape and the last row the bottom one, tested in that
        // order, so a single-child group gets only the top shape; with three children, rows 0, 1
        // and 2 get top, nothing and bottom. Middle rows keep the layout's own background.
        if (j == 0) {
            convertView.setBackgroundResource(R.drawable.yuanjiao_2_shang);
        } else if (j == componentInfo.getChildrens().size() - 1) {
            convertView.setBackgroundResource(R.drawable.yuanjiao_2_xia);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Rows are not selectable; each row view handles taps through the OnClickListener it sets
        // on itself.
        return false;
    }

    @Override
    public void updateData() {
        // Redraws all headers and rows, which reads check state and sizes from the tree again.
        notifyDataSetChanged();
    }

    @Override
    public FileInfo getData() {
        return listData;
    }

    /**
     * Builds a liaotian row from scratch; the incoming convertView is replaced, and the
     * description set here is only shown until the scan finishes.
     */
    private View initLiaotianChild(View convertView, final FileInfo item) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.new_liaotian_item, null);
        final LiaoTianHolder holder = LiaoTianHolder.getHolder(convertView);
        holder.itemIcon.setImageResource(item.getIcon());
        holder.itemName.setText(item.getName());
        holder.itemDesc.setText(item.getDesc());

        // While scanning, only the progress view shows. Once finished, the description becomes the
        // label's pattern filled with the size string, and the detail view turns INVISIBLE
        // (keeping its space) when the size is 0 or less.
        if (item.isScanFinished()) {
            holder.itemDetail.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            long sizes = item.getFileSize();
            holder.itemDesc.setText(String.format(mLabelDesc.get(item.getLabel()), FileInfoHelper.calcSizeString(item.getFileSize())));
            if (item.isScanFinished() && sizes <= 0) {
                holder.itemDetail.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemDetail.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listed W_ and Q_ labels pick either the image grid or the file list
                // activity; any other label leaves i null, so the tap does nothing.
                Intent i = null;
                if (item.getLabel().equals("W_LABEL_IMAGE")||item.getLabel().equals("Q_LABEL_CHAT_IMAGE")
                        ||item.getLabel().equals("Q_LABEL_SAVE_IMAGE")
                        ||item.getLabel().equals("Q_LABEL_BIAOQING")) {
                    i = new Intent(mContext, CleanImageDetailGridViewActivity.class);
                } else if (item.getLabel().equals("W_LABEL_VIDEO")
                        ||item.getLabel().equals("Q_LABEL_VIDEO")) {
                   i = new Intent(mContext, CleanImageDetailGridViewActivity.class);
                } else if (item.getLabel().equals("W_LABEL_FILE")
                        ||item.getLabel().equals("Q_LABEL_TOUXIANG")
                        ||item.getLabel().equals("Q_LABEL_FILE")
                        ) {
                     i = new Intent(mContext, CleanFileDetailListViewActivity.class);
                } else if (item.getLabel().equals("W_LABEL_VOICE")
                        ||item.getLabel().equals("Q_LABEL_VOICE")
                        ) {
                    i = new Intent(mContext, CleanFileDetailListViewActivity.class);
                }

                // The detail screen opens only for an item with at least one child, and it is
                // given only the label, under the extra "label".
                if (i != null && item.getChildrens() != null && item.getChildrens().size() > 0) {
                    i.putExtra("label", item.getLabel());
                    mContext.startActivity(i);
                    Logger.i("=================详细:" + item.getLabel());
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the liaotian row's view lookups for the single bind that follows its inflation.
     */
    private static class LiaoTianHolder {
        public ImageView itemIcon;
        public TextView itemName;
        public TextView itemDesc;
        public View itemDetail;
        public ImageView itemCheck;
        public View progress;

        public static LiaoTianHolder getHolder(View view) {
            LiaoTianHolder holder = new LiaoTianHolder();
            holder.itemIcon = (ImageView) view.findViewById(R.id.item_icon);
            holder.itemName = (TextView) view.findViewById(R.id.item_name);
            holder.itemDesc = (TextView) view.findViewById(R.id.item_desc);
            holder.itemDetail = view.findViewById(R.id.item_detail);
            holder.progress = view.findViewById(R.id.avi_process);
            return holder;
        }
    }

    /**
     * Builds a fangxin row with a size label and checkbox. position is the group index, which the
     * click listener uses to reach the group's node and its cached header.
     */
    public View initFangxinChild(final int position, View convertView, final FileInfo item) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.new_fangxin_item, null);
        final FangxinHolder holder = FangxinHolder.getHolder(convertView);
        holder.itemIcon.setImageResource(item.getIcon());
        holder.itemName.setText(item.getName());
        holder.itemDesc.setText(item.getDesc());
        holder.itemCheck.setImageResource(R.mipmap.new_check);

        // Scan state sets the base visibility: while scanning only the progress view shows, and
        // once finished the size and checkbox show.
        if (item.isScanFinished()) {
            holder.itemSize.setVisibility(View.VISIBLE);
            holder.itemCheck.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
        } else {
            holder.itemSize.setVisibility(View.GONE);
            holder.itemCheck.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
        }

        // When the scan is finished, the size is 0 or less and the item is not all checked,
        // neither branch below runs, so the size text keeps its inflated content.
        long sizes = item.getFileSize();
        // 扫描完成、全部选中且文件容量大小为0，显示未发现
        if (item.isScanFinished() && FileInfoHelper.getInstance().isAllChecked(item) && sizes <= 0) {
            holder.itemSize.setVisibility(View.VISIBLE);
            holder.itemSize.setText("未发现");
            holder.itemCheck.setVisibility(View.INVISIBLE);
        } else if (item.isScanFinished() && sizes > 0) {
            holder.itemSize.setVisibility(View.VISIBLE);
            holder.itemSize.setText(FileInfoHelper.calcSizeString(item.getFileSize()));
            holder.itemCheck.setVisibility(View.VISIBLE);
            holder.itemCheck.setImageResource(R.mipmap.new_check);
        }

        // The final checkbox image always follows isAllChecked, so it overrides the checked image
        // set just above when part of the item is unchecked.
        if (FileInfoHelper.getInstance().isAllChecked(item)) {
            holder.itemCheck.setImageResource(R.mipmap.new_check);
        } else {
            holder.itemCheck.setImageResource(R.mipmap.new_check_un);
        }

        // Only these three labels open the image grid, and only when the item has children;
        // W_LABEL_LAJI and W_LABEL_AD toggle the check instead, and every other label gets no
        // click handler.
        if (item.getLabel().equals("W_LABEL_CACHE")
                || item.getLabel().equals("Q_LABEL_TOUXIANG")
                || item.getLabel().equals("Q_LABEL_VIDEO_CACHE")) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.getChildrens() != null && item.getChildrens().size()>0) {
                        Intent i = new Intent(mContext, CleanImageDetailGridViewActivity.class);
                        i.putExtra("label", item.getLabel());
                        mContext.startActivity(i);
                    }
                }
            });
        } else if (item.getLabel().equals("W_LABEL_LAJI") || (item.getLabel().equals("W_LABEL_AD"))) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An all-checked item becomes unchecked (REDUCE), and anything else becomes
                    // fully checked (ADD). Unchecking one child means the group is no longer all
                    // checked, so the header box is cleared. Checking ticks the header only if the
                    // whole group is now all checked. Without a cached header holder the adapter
                    // redraws instead.
                    Message msg = new Message();
                    if (FileInfoHelper.getInstance().isAllChecked(item)) {
                        holder.itemCheck.setImageResource(R.mipmap.new_check_un);
                        FileInfoHelper.checkAll(item, false);
                        msg.what = CleanBaseActivity.REDUCE;
                        if (groupViewHolderMap.containsKey(position)) {
                            groupViewHolderMap.get(position).groupCheck.setImageResource(R.mipmap.new_check_un);
                        } else {
                            notifyDataSetChanged();
                        }
                    } else {
                        holder.itemCheck.setImageResource(R.mipmap.new_check);
                        FileInfoHelper.checkAll(item, true);
                        msg.what = CleanBaseActivity.ADD;
                        if (FileInfoHelper.isAllChecked(getData().getChildrens().get(position))) {
                            if (groupViewHolderMap.containsKey(position)) {
                                groupViewHolderMap.get(position).groupCheck.setImageResource(R.mipmap.new_check);
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    }
                    // The bundle carries the item's full getFileSize in both directions.
                    Bundle b = new Bundle();
                    b.putLong("size", item.getFileSize());
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the fangxin row's views, including the size label and the check image that the click
     * listener swaps.
     */
    private static class FangxinHolder {
        public ImageView itemIcon;
        public TextView itemName;
        public TextView itemDesc;
        public TextView itemSize;
        public ImageView itemCheck;
        public View progress;

        public static FangxinHolder getHolder(View view) {
            FangxinHolder holder = new FangxinHolder();
            holder.itemIcon = (ImageView) view.findViewById(R.id.item_icon);
            holder.itemName = (TextView) view.findViewById(R.id.item_name);
            holder.itemDesc = (TextView) view.findViewById(R.id.item_desc);
            holder.itemSize = (TextView) view.findViewById(R.id.item_size);
            holder.itemCheck = (ImageView) view.findViewById(R.id.item_check);
            holder.progress = view.findViewById(R.id.avi_process);
            return holder;
        }
    }

    /**
     * Latest header holder for each group position, overwritten each time getLajiGroupView draws
     * that header; only LAJI mode fills it.
     */
    private Map<Integer, GroupViewHolder> groupViewHolderMap = new HashMap<>();
    /**
     * Draws a LAJI header and records its holder, so that child clicks can change the group
     * checkbox without a full redraw.
     */
    public View getLajiGroupView(int position, boolean isExpand, View convertView, ViewGroup viewGroup) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_laji_group, null);
        final GroupViewHolder holder = GroupViewHolder.fromView(convertView);
        groupViewHolderMap.put(position, holder);
        final FileInfo group = listData.getChildrens().get(position);
        holder.groupName.setText(FileInfoHelper.getFileName(group));
        holder.groupSize.setText(FileInfoHelper.calcSizeString(group.getFileSize()));
        holder.groupSize.setTextColor(Color.parseColor("#FD6742"));
        // The arrow image follows the expanded flag passed in by the list.
        if (isExpand) {
            holder.upDown.setImageResource(R.drawable.new_down);
        } else {
            holder.upDown.setImageResource(R.drawable.new_up);
        }

        // 内存组不显示展开箭头
        if (group.getLabel().equals("laji_menory")) {
            holder.upDown.setVisibility(View.INVISIBLE);
        }

        // The group toggle checks or unchecks the whole group and, like item clicks, sends the
        // group's size. The full redraw brings the child checkboxes in line.
        holder.groupCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle b = new Bundle();
                // An all-checked group flips to unchecked with REDUCE; a group with any unchecked
                // part flips to all checked with ADD.
                if (FileInfoHelper.getInstance().isAllChecked(group)) {
                    msg.what = CleanBaseActivity.REDUCE;
                    FileInfoHelper.getInstance().checkAll(group, false);
                    holder.groupCheck.setImageResource(R.mipmap.new_check_un);
                    b.putLong("size", group.getFileSize());
                } else {
                    msg.what = CleanBaseActivity.ADD;
                    FileInfoHelper.getInstance().checkAll(group, true);
                    holder.groupCheck.setImageResource(R.mipmap.new_check);
                    b.putLong("size", group.getFileSize());
                }
                msg.setData(b);
                mHandler.sendMessage(msg);
                notifyDataSetChanged();
            }
        });

        // The starting checkbox image is read from the tree, so the redraw after any toggle shows
        // the group's current state.
        if (FileInfoHelper.getInstance().isAllChecked(group)) {
            holder.groupCheck.setImageResource(R.mipmap.new_check);
        } else {
            holder.groupCheck.setImageResource(R.mipmap.new_check_un);
        }

        return convertView;
    }

    private static class GroupViewHolder {
        public TextView groupName;
        public ImageView upDown;
        public TextView groupSize;
        public ImageView groupCheck;

        public static GroupViewHolder fromView(View view) {
            GroupViewHolder holder = new GroupViewHolder();
            holder.groupName = (TextView) view.findViewById(R.id.group_name);
            holder.upDown = (ImageView) view.findViewById(R.id.group_up_down);
            holder.groupSize = (TextView) view.findViewById(R.id.group_size);
            holder.groupCheck = (ImageView) view.findViewById(R.id.group_check);
            return holder;
        }
    }

    /**
     * Binds a LAJI file row. position is the group index, groupInfo decides the icon and
     * description text, and item is the row's own node.
     */
    public void initCleanItemView(final int position, final View view, final ChildViewHolder holder, FileInfo groupInfo, final FileInfo item) {
        String fileName = FileInfoHelper.getFileName(item);
        // Long names keep their first 10 and last 6 characters around "...": a 25-character name
        // becomes 19 characters, and names of 20 characters or fewer stay whole.
        if (fileName.length() > 20) {
            fileName = fileName.substring(0, 10) + "..." + fileName.substring(fileName.length() - 6);
        }
        holder.fileName.setText(fileName);
        holder.fileSize.setText(StringUtils.getSizeText(mContext, item.getFileSize()));

        if (FileInfoHelper.getInstance().isAllChecked(item)) {
            holder.fileCheck.setImageResource(R.mipmap.new_check);
        } else {
            holder.fileCheck.setImageResource(R.mipmap.new_check_un);
        }

        // Only laji_apk rows show install state, and their icon is bound only when the item has a
        // drawable.
        if (groupInfo.getLabel().equals("laji_apk")) {
            if (item.getDrawableIcon() != null) {
                // 绑定图片显示
                GlideUtils.bindImage(mContext, holder.fileImage, item.getDrawableIcon(), 120, 120);
            }
            if (item.getPackageName() == null) {
                // 包名为空时防止空指针
                item.setPackageName("未知");
            }
            // The lookup key is the lower-cased package name, so the install map has to be keyed
            // in lower case to match.
            if (LajiData.getInstance().getInstallApks().containsKey(item.getPackageName().toLowerCase())) {
                holder.fileDesc.setText("已安装");
            } else {
                holder.fileDesc.setText("未安装");
            }
        } else if (groupInfo.getLabel().equals("laji_cache")) {
            GlideUtils.bindImage(mContext, holder.fileImage, item.getDrawableIcon(), 120, 120);
            holder.fileDesc.setText("建议清理");
        } else if (groupInfo.getLabel().equals("laji_menory")) {
            GlideUtils.bindImage(mContext, holder.fileImage, item.getDrawableIcon(), 120, 120);
            holder.fileDesc.setText("建议清理");
        } else {
            holder.fileDesc.setText("建议清理");
        }
        // The handler gets ADD for checked and REDUCE for unchecked, plus the item size. This depends on
        // the group header having been drawn, because it is read from groupViewHolderMap without a
        // presence check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                if (FileInfoHelper.getInstance().isAllChecked(item)) {
                    holder.fileCheck.setImageResource(R.mipmap.new_check_un);
                    FileInfoHelper.checkAll(item, false);
                    msg.what = CleanBaseActivity.REDUCE;
                    // Clearing one child always clears the header box; checking ticks it only once
                    // every child of the group at position is checked.
                    groupViewHolderMap.get(position).groupCheck.setImageResource(R.mipmap.new_check_un);
                } else {
                    holder.fileCheck.setImageResource(R.mipmap.new_check);
                    FileInfoHelper.checkAll(item, true);
                    msg.what = CleanBaseActivity.ADD;
                    if (FileInfoHelper.isAllChecked(getData().getChildrens().get(position))) {
                        groupViewHolderMap.get(position).groupCheck.setImageResource(R.mipmap.new_check);
                    }
                }
                Bundle b = new Bundle();
                b.putLong("size", item.getFileSize());
                msg.setData(b);
                mHandler.sendMessage(msg);

            }
        });
    }

    // 垃圾扫描子项视图
    public static class ChildViewHolder {
        public ImageView fileImage;
        TextView fileName;
        public TextView fileSize;
        public TextView fileDesc;
        ImageView fileCheck;
        public TextView apkFileInstall;

        /**
         * Looks up the views of activity_clean_file_detail_item; getChildView makes a new holder
         * per inflation and never stores it in the view's tag.
         */
        public static ChildViewHolder from(View view) {
            ChildViewHolder holder = new ChildViewHolder();
            holder.fileName = (TextView) view.findViewById(R.id.file_name);
            holder.fileImage = (ImageView) view.findViewById(R.id.file_image);
            holder.fileDesc = (TextView) view.findViewById(R.id.file_desc);
            holder.fileSize = (TextView) view.findViewById(R.id.file_size);
            holder.fileCheck = (ImageView) view.findViewById(R.id.file_check);
            holder.apkFileInstall = (TextView) view.findViewById(R.id.apk_file_install);
            return holder;
        }
    }
}
