/*
 * Shows one Weixin or QQ file category, picked by the "label" intent extra, in a checkable grid.
 * It keeps a footer total of checked bytes and a select-all icon in step with the checks.
 * CleanFileDetailListViewAdapter reports each check change to mHandler with ADD or REDUCE, and the
 * handler recomputes the checked size over the whole node and updates the icon. The select-all
 * button flips every child at once, and Utils.initCleanBtn wires the clean button to the same
 * adapter.
 */
package cn.com.dravibex.appclean.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.clean.CleanFileDetailListViewAdapter;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.Utils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

public class CleanFileDetailListViewActivity extends BaseActivity {


    @Override
    protected void initHandler() {


        // This handler must exist before initData builds the adapter, because the adapter is given
        // it to report check changes.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The adapter sends ADD and REDUCE when a child or group check changes. The footer size
                // and the select-all icon are then recomputed from the current checks.
                switch (msg.what){
                    // child or group check state changed
                    case CleanFileDetailListViewAdapter.ADD:
                    case CleanFileDetailListViewAdapter.REDUCE:{
                        System.out.println("==========handler============");
                        // The size is recalculated from all checks rather than adjusted by the
                        // changed item, so ADD and REDUCE are handled the same way.
                        long size= Utils.getCheckedSize(adapter.getData());
                        Utils.updateFooterCheckedSize(mContext, (BaseActivity) mContext,size);
                        updateCheckAll();
                    }
                        break;
                }

            }
        };
    }
private TextView fileCountText ;
    private TextView fileSizeText;

    @Override
    protected void initData() {
        super.initData();
        imageLabel=getIntent().getStringExtra("label");

        // getItem returns null for any label other than the four Weixin and QQ labels.
        mData= getItem(imageLabel);
        GridView listView=(GridView) findViewById(R.id.listView);
        adapter=new CleanFileDetailListViewAdapter(mContext,mHandler,mData);
        listView.setAdapter(adapter);
        final TextView cleanNameTV= (TextView) findViewById(R.id.clean_name);
        String name="";
        if(mData!=null){
            name=mData.getName();
        }
        cleanNameTV.setText(name);
        fileCountText=(TextView)findViewById(R.id.file_count);
        // The header shows the child count and the summed size of the whole node, whatever is
        // checked.
        fileCountText.setText(mData.getChildrens().size()+"");
        fileSizeText=(TextView)findViewById(R.id.file_size);
        fileSizeText.setText(FileInfoHelper.calcSizeString(mData));

        checkAllView=(ImageView)findViewById(R.id.all_check);


        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every child is already checked, the click unchecks all; otherwise it checks
                // all, so a partial selection becomes a full one. The icon is set directly here
                // rather than through updateCheckAll.
                if(FileInfoHelper.isAllChecked(mData)){
                    checkAllView.setImageResource(R.mipmap.new_check_un);
                    FileInfoHelper.checkAll(mData,false);
                }else{
                    checkAllView.setImageResource(R.mipmap.new_check);
                    FileInfoHelper.checkAll(mData,true);
                }

                // Recomputes the checked total after the bulk change and redraws the grid so each
                // cell's check matches the node.
                long size= Utils.getCheckedSize(adapter.getData());
                adapter.notifyDataSetChanged();
                Utils.updateFooterCheckedSize(mContext, (BaseActivity) mContext,size);
            }
        });

        // The node's name is also the clean title passed to the shared clean-button setup.
        Utils.initCleanBtn(mContext, (Activity) mContext,name,adapter, Utils.CLEANTYPE.OTHER);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private ImageView checkAllView;


    /**
     * Shows the node's overall check state on the icon after each single-item change.
     */
    private void updateCheckAll() {
        if(FileInfoHelper.isAllChecked(mData)){
            checkAllView.setImageResource(R.mipmap.new_check);
        }else{
            checkAllView.setImageResource(R.mipmap.new_check_un);
        }
    }

    private FileInfo mData;
    CleanFileDetailListViewAdapter adapter;
    String imageLabel;
    private FileInfo getItem(String label) {
        if(label.equals("W_LABEL_FILE")){
            return WeixinData.getInstance().wxFile;
        }else if(label.equals("W_LABEL_VOICE")){
            return WeixinData.getInstance().wxVoice;
        }else if(label.equals("Q_LABEL_VOICE")){
            return QQData.getInstance().voice;
        }else if(label.equals("Q_LABEL_FILE")){
            return QQData.getInstance().file;
        }
        return null;
    }
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_detial_listview;
    }
}
