/*
 * Shows media categories as grid cells, each with a name, a total size and up to three thumbnails
 * of the category's first files. While a category's scan is unfinished, the cell shows a spinner
 * instead. Once the scan is finished, tapping the cell opens a detail screen chosen by the
 * category label, and the label is passed on as the "label" extra. Thumbnails load through xUtils
 * with one shared set of image options, and cells are recycled through a ViewHolder kept in the
 * view tag.
 */
package cn.com.dravibex.appclean.adapter.clean;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.activity.CleanImageDetailActivity;
import cn.com.dravibex.appclean.activity.CleanImageDetailGridViewActivity;
import cn.com.dravibex.appclean.utils.Logger;
import cn.com.dravibex.appclean.utils.StringUtils;

import io.pelvivik.filescanner.FileInfo;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 多媒体适配器
 */

public class CleanImageAdapter extends BaseAdapter {
    /**
     * Thumbnails are decoded at 120dp square and cropped to the center with 5dp corners. They show
     * the app logo while loading and when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
            .setRadius(DensityUtil.dip2px(5))
            .setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.logo)
            .setFailureDrawableId(R.mipmap.logo)
            .build();
    private Context mContext;
    private List<FileInfo> data;
    private int itemWidth;
    private int itemHeight;

    public CleanImageAdapter(Context mContext, List<FileInfo> data) {
        this.mContext = mContext;
        this.data = data;
        // itemWidth splits the screen width into three after reserving 30 pixels, and itemHeight
        // scales the screen height by the same ratio. For a 1080 by 1920 display, itemWidth = 1050
        // / 3 = 350 and itemHeight = 1920 * 350 / 1080 = 622 after integer division.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        itemWidth = (width - 30) / 3;
        itemHeight = wm.getDefaultDisplay().getHeight() * itemWidth / width;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View v, ViewGroup parent) {
        ViewHolder holder;
        View outView;

        if (v == null) {
            outView = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_image_item, null, false);
            holder = ViewHolder.getInstance(outView);

            outView.setTag(holder);
        } else {
            outView = v;
            holder = (ViewHolder) outView.getTag();
        }

        final FileInfo item = data.get(i);

        holder.itemName.setText(item.getName());
        // Until the category's scan finishes, the row shows only the spinner and a zero size, opens
        // nothing, then returns early.
        if(!item.isScanFinished()){
            // A scanning cell hides the thumbnail strip and clears its click listener, so tapping
            // it does nothing until a later bind finds the scan finished.
            holder.loading.setVisibility(View.VISIBLE);
            holder.itemImages.setVisibility(View.GONE);
            holder.itemSize.setText(StringUtils.getSizeText(mContext, 0));
            outView.setOnClickListener(null);
            return outView;
        }
        holder.loading.setVisibility(View.GONE);
        holder.itemImages.setVisibility(View.VISIBLE);

        // All three thumbnails and the count badge are hidden first, so a recycled cell shows none
        // of the previous category's images. INVISIBLE keeps the thumbnails' space, so the layout
        // does not shift.
        holder.image1.setVisibility(View.INVISIBLE);
        holder.image2.setVisibility(View.INVISIBLE);
        holder.image3.setVisibility(View.INVISIBLE);

        holder.itemDetailCount.setVisibility(View.GONE);
        // A null child list leaves the cell with no thumbnails. Otherwise the first min(3, n)
        // files fill image1 to image3 in order, and the remaining slots stay invisible.
        if (item.getChildrens() != null) {
            if (item.getChildrens().size() > 0) {
                x.image().bind(holder.image1, item.getChildrens().get(0).getFilePath(), imageOptions);
                holder.image1.setVisibility(View.VISIBLE);
            }

            if (item.getChildrens().size() > 1) {
                x.image().bind(holder.image2, item.getChildrens().get(1).getFilePath(), imageOptions);
                holder.image2.setVisibility(View.VISIBLE);
            }

            if (item.getChildrens().size() > 2) {
                x.image().bind(holder.image3, item.getChildrens().get(2).getFilePath(), imageOptions);
                holder.image3.setVisibility(View.VISIBLE);
            }

            // With more than three files, the badge shows the full count, so 5 files read "+ 5"
            // rather than the number beyond the three shown.
            if (item.getChildrens().size() > 3) {
                holder.itemDetailCount.setVisibility(View.VISIBLE);
                holder.itemDetailCount.setText("+ " + item.getChildrens().size());
            }
        }

        // The listener is replaced on each bind, so a recycled cell opens the category it now
        // shows.
        outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                // Only the "IMAGE_WEIXIN" label opens the grid detail screen; every other label
                // opens CleanImageDetailActivity.
                if (item.getLabel().equals("IMAGE_WEIXIN")) {
                    intent = new Intent(mContext, CleanImageDetailGridViewActivity.class);
                } else {
                    intent = new Intent(mContext, CleanImageDetailActivity.class);
                }

                intent.putExtra("label", item.getLabel());
                mContext.startActivity(intent);

                Logger.i("=================详细:" + item.getLabel());
            }
        });

        // Finished cells show the category's total file size, replacing the zero shown while
        // scanning.
        holder.itemSize.setText(StringUtils.getSizeText(mContext, item.getFileSize()));

        return outView;
    }

    /**
     * Holds the cell's views, looked up once for each inflated cell.
     */
    private static class ViewHolder {

        View loading;
        View itemImages;
        TextView itemName;
        TextView itemSize;
        ImageView image1, image2, image3;
        TextView itemDetailCount;
        View detailView;

        public static ViewHolder getInstance(View parent) {
            ViewHolder holder = new ViewHolder();

            holder.itemName = parent.findViewById(R.id.item_name);
            holder.itemSize = parent.findViewById(R.id.item_size);
            holder.image1 = parent.findViewById(R.id.img_1);
            holder.image2 = parent.findViewById(R.id.img_2);
            holder.image3 = parent.findViewById(R.id.img_3);
            holder.itemDetailCount = parent.findViewById(R.id.item_detail_size);
            holder.detailView = parent.findViewById(R.id.item_detail_img);
            holder.loading = parent.findViewById(R.id.avi_process);
            holder.itemImages = parent.findViewById(R.id.item);

            return holder;
        }
    }


}
