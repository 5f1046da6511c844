/*
 * Shows every file of one scanned category in a grid, with per-item checks, a check-all toggle and
 * a footer showing the checked size. initData resolves the intent extra "label" to a shared node
 * through getItem. initView then fills the header, wires the check-all button and creates the
 * adapter, passing it mHandler. The adapter and this activity work on the same node, so a check
 * from either side changes the same tree. Messages 1 and 2 on mHandler recompute the footer size
 * and the check-all icon. If the label matches no category, the name is hidden and no adapter is
 * made.
 */
package cn.com.dravibex.appclean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.clean.ImageGridViewAdapter;
import cn.com.dravibex.appclean.data.ImageData;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.utils.Utils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

public class CleanImageDetailGridViewActivity extends BaseActivity {


    private TextView fileCountText;
    private TextView fileSizeText;
    private ImageView checkAllView;

    ImageGridViewAdapter adapter;
    /**
     * Placeholder until initData replaces it with the category node, or with null for an unknown
     * label.
     */
    private FileInfo adapterData = FileInfoHelper.makeNode("data");
    String imageLabel;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Both codes get the same handling: the footer total is recomputed from the
                // adapter's data, then the check-all icon is refreshed.
                switch (msg.what) {
                    case 1:
                    case 2:
                        Logs.log("============handleMessaage :" + msg.what + "->" + String.valueOf(adapterData));
                        long checkedSize = Utils.getCheckedSize(adapter.getData());
                        Utils.updateFooterCheckedSize(mContext, (BaseActivity) mContext, checkedSize);
                        updateCheckAll();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sets the icon from the node's current check state. It runs after each change so the icon
     * follows per-item toggles as well as the check-all button.
     */
    private void updateCheckAll() {
        FileInfoHelper infoHelper = FileInfoHelper.getInstance();
        Logs.log("updateCheckAll=============" + infoHelper.isAllChecked(adapterData) + " [" + adapterData.getFileSize() + "--->" + adapterData.getCheckedSize());
        if (infoHelper.isAllChecked(adapterData)) {
            checkAllView.setImageResource(R.mipmap.new_check);
        } else {
            checkAllView.setImageResource(R.mipmap.new_check_un);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        imageLabel = getIntent().getStringExtra("label");
        Logs.log("=======imageLabel= " + imageLabel);
        adapterData = getItem(imageLabel);
    }


    @Override
    protected void initView() {
        super.initView();
        fileCountText = findViewById(R.id.file_count);
        fileSizeText = findViewById(R.id.file_size);
        checkAllView = findViewById(R.id.all_check);
        TextView cleanName = (TextView) findViewById(R.id.clean_name);
        if (adapterData != null) {
            cleanName.setText(adapterData.getName());
            int count;
            // A node with no child list counts as 0 files.
            if (adapterData.getChildrens() != null) {
                count = adapterData.getChildrens().size();
            } else {
                count = 0;
            }

            fileCountText.setText(count + "");
            fileSizeText.setText(FileInfoHelper.calcSizeString(adapterData));
            // The footer starts from what is already checked in the shared node, so selections
            // made earlier carry over.
            long fileSize = adapterData.getCheckedSize();
            Utils.updateFooterCheckedSize(mContext, (BaseActivity) mContext, fileSize);
            updateCheckAll();
            final GridView listView = (GridView) findViewById(R.id.listView);
            checkAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works as a whole toggle: if every child is checked, all are cleared;
                    // otherwise even a partly checked set becomes fully checked.
                    if (FileInfoHelper.isAllChecked(adapterData)) {
                        FileInfoHelper.checkAll(adapterData, false);
                        checkAllView.setImageResource(R.mipmap.new_check_un);
                    } else {
                        FileInfoHelper.checkAll(adapterData, true);
                        checkAllView.setImageResource(R.mipmap.new_check);
                    }
                    long checkedSize = Utils.getCheckedSize(adapter.getData());
                    Utils.updateFooterCheckedSize(mContext, (BaseActivity) mContext, checkedSize);
                    // The grid redraw runs 100 ms later on the handler. smoothScrollBy(1, 0) then
                    // nudges the grid by one pixel.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("========更新");
                            adapter.notifyDataSetChanged();
                            listView.smoothScrollBy(1, 0);
                        }
                    }, 100);
                }
            });
            listView.setAdapter(adapter = new ImageGridViewAdapter(mContext, mHandler, adapterData));
            findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Utils.initCleanBtn(mContext, (Activity) mContext, adapterData.getName(), adapter, Utils.CLEANTYPE.OTHER);
        } else {
            cleanName.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unknown label leaves the screen without an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a category key to its node in the ImageData, WeixinData or QQData singletons; any other
     * key returns null. Its thirteen keys include the six that CleanImageDetailActivity accepts,
     * plus the Weixin keys and more QQ keys.
     */
    private FileInfo getItem(String label) {
        FileInfo adapterData = null;
        if (label.equals("IMAGE_GALLERY")) {
            adapterData = ImageData.getInstance().gallery;
        } else if (label.equals("IMAGE_WEIXIN")) {
            adapterData = ImageData.getInstance().weixin;
        } else if (label.equals("IMAGE_SIMILARIMAGE")) {
            adapterData = ImageData.getInstance().similar;
        } else if (label.equals("IMAGE_SCREENSHOT")) {
            adapterData = ImageData.getInstance().shot;
        } else if (label.equals("W_LABEL_IMAGE")) {
            adapterData = WeixinData.getInstance().wxImage;
        } else if (label.equals("W_LABEL_CACHE")) {
            adapterData = WeixinData.getInstance().wxCache;
        } else if (label.equals("W_LABEL_VIDEO")) {
            adapterData = WeixinData.getInstance().wxVideo;
        } else if (label.equals("Q_LABEL_CHAT_IMAGE")) {
            adapterData = QQData.getInstance().chatImage;
        } else if (label.equals("Q_LABEL_SAVE_IMAGE")) {
            adapterData = QQData.getInstance().saveImage;
        } else if (label.equals("Q_LABEL_VIDEO")) {
            adapterData = QQData.getInstance().video;
        } else if (label.equals("Q_LABEL_VIDEO_CACHE")) {
            adapterData = QQData.getInstance().videoCache;
        } else if (label.equals("Q_LABEL_BIAOQING")) {
            adapterData = QQData.getInstance().biaoqing;
        } else if (label.equals("Q_LABEL_TOUXIANG")) {
            adapterData = QQData.getInstance().touxiang;
        }
        return adapterData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_detial_gridview;
    }
}
