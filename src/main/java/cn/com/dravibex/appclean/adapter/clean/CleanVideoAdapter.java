/*
 * Lists video categories as rows, each with a thumbnail, a name, a file count and a total size. A
 * row whose category scan is unfinished shows only a spinner and ignores taps. A finished row
 * loads its first video's path through Glide as the thumbnail, and when tapped it opens
 * CleanVideoDetailActivity with the category label. Rows are recycled through a ViewHolder kept in
 * the view tag, so each bind resets the thumbnail before filling it.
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
import cn.com.dravibex.appclean.activity.CleanVideoDetailActivity;
import cn.com.dravibex.appclean.utils.Logger;
import cn.com.dravibex.appclean.utils.StringUtils;

import com.bumptech.glide.Glide;

import io.pelvivik.filescanner.FileInfo;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 视频详情适配器
 */

public class CleanVideoAdapter extends BaseAdapter {
    private Context mContext;
    private List<FileInfo> data;

    private int itemWidth;
    private int itemHeight;


    public CleanVideoAdapter(Context mContext, List<FileInfo> data) {
        this.mContext = mContext;
        this.data = data;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Splits the screen width into three after reserving 30 pixels; for example, a width of
        // 1080 gives (1080 - 30) / 3 = 350.
        itemWidth = (width - 30) / 3;
        itemHeight = wm.getDefaultDisplay().getHeight() * (itemWidth / width);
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
            outView = LayoutInflater.from(mContext).inflate(R.layout.activity_clean_video_item, null, false);
            holder = ViewHolder.getInstance(outView);

            outView.setTag(holder);
        } else {
            outView = v;
            holder = (ViewHolder) outView.getTag();
        }

        final FileInfo item = data.get(i);

        holder.videoName.setText(item.getName());
        // A recycled row drops the thumbnail of the category it showed before.
        Glide.with(mContext).clear(holder.videoImage);
        // The default image stays in place when the category has no files, because no load is
        // started in that case.
        holder.videoImage.setImageResource(R.drawable.default_image);
        // While the scan runs, only the spinner is shown, with no count, size, arrow or click.
        if(!item.isScanFinished()){
            holder.loading.setVisibility(View.VISIBLE);
            // Hiding the arrow and blanking the size keeps a recycled row from showing the
            // previous category's values while the scan runs.
            holder.videoDetail.setVisibility(View.GONE);
            holder.videoCount.setText("0个");
            holder.videoSize.setText("");
            outView.setOnClickListener(null);
            return outView;
        }
        holder.videoDetail.setVisibility(View.VISIBLE);
        holder.loading.setVisibility(View.GONE);

        // The first video in the category stands for the whole row. It is loaded at 62dp square
        // with the default image as placeholder and with no animation, so a recycled row switches
        // thumbnails without a fade.
        if (item.getChildrens() != null && item.getChildrens().size() > 0) {
            Glide.with(mContext)
                    .asDrawable()
                    .load(item.getChildrens().get(0).getFilePath())
                    .placeholder(R.drawable.default_image)
                    .dontAnimate()
                    .override(DensityUtil.dip2px(62), DensityUtil.dip2px(62))
                    .into(holder.videoImage);
        }
        // A null child list counts as zero, so the row reads "0个" instead of failing.
        int count = item.getChildrens() != null ? item.getChildrens().size() : 0;
        holder.videoCount.setText(count + "个");

        // The size shown is the category's total file size, prefixed with "共".
        holder.videoSize.setText("共" + StringUtils.getSizeText(mContext, item.getFileSize()));

        // The listener is replaced on each bind so a recycled row opens the category it now shows,
        // passing that category's label as the "label" extra.
        outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(mContext, CleanVideoDetailActivity.class);
                intent.putExtra("label",item.getLabel());
                mContext.startActivity(intent);

                Logger.i("=================详细:" + item.getLabel());
            }
        });

        return outView;
    }

    /**
     * Holds the row views, looked up once for each inflated row.
     */
    private static class ViewHolder {
        ImageView videoImage;
        TextView videoName;
        TextView videoCount, videoSize;
        ImageView videoDetail;
        View loading;

        public static ViewHolder getInstance(View parent) {
            ViewHolder holder = new ViewHolder();

            holder.videoImage = parent.findViewById(R.id.video_image);
            holder.videoName = parent.findViewById(R.id.video_name);
            holder.videoCount = parent.findViewById(R.id.video_count);
            holder.videoSize = parent.findViewById(R.id.video_size);
            holder.videoDetail = parent.findViewById(R.id.video_detail);
            holder.loading = parent.findViewById(R.id.avi_process);

            return holder;
        }

    }

}
