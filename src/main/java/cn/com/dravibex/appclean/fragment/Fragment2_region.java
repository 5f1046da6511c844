/*
 * Shows a grid of shared download items and hands one out after a rewarded video ad. initData asks
 * GoodsTask for the items, or falls back to three built-in entries, and fills infos.
 * processResponseData turns infos into datas, one title row plus one grid cell per entry, and
 * gives it to the adapter. Tapping a cell is refused within five minutes of the last exchange;
 * otherwise the ad plays. A verified reward copies the entry's url to the clipboard, shows its
 * code and records the exchange time. onCreateView must set up listView and the adapter before
 * initData, because the data callbacks write into that adapter.
 */
package cn.com.dravibex.appclean.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.DefaultListAdapter;
import cn.com.dravibex.appclean.adapter.DemoItem;
import cn.com.dravibex.appclean.adapter.DemoItemTypeEnum;
import cn.com.dravibex.appclean.net.GoodsTask;
import cn.com.dravibex.appclean.thirdparty.ttad.TTRewardADHelper;
import cn.com.dravibex.appclean.utils.Constant;
import cn.com.dravibex.appclean.utils.StatusBarUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment2_region extends Fragment implements View.OnClickListener  {
    private View txt_ll;
    private View circle_ll;
    private RelativeLayout share_ll;
    private TextView statusText;
    private DefaultListAdapter listViewAdapter;
    AsymmetricGridView listView;
    TextView loadMoreText;
    /**
     * Used both as the grid's requested column count and, in processResponseData, to derive the
     * span arguments of each DemoItem.
     */
    int ColumnCount = 8;// 设置列数
    int productPage = 1;// 初始化加载第一页
    boolean isLoading = false;// 记录是否正在加载数据，是否正常加载完毕
    /**
     * The click listener indexes this list by grid position, so it has to stay the same list, in
     * the same order, that processResponseData handed to the adapter.
     */
    List<DemoItem> datas = new ArrayList<DemoItem>();// 装载数据的链表
    Handler mHandler;
    Handler pHandler;

    public void setpHandler(Handler pHandler) {
        this.pHandler = pHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setStatusBarDarkTheme reports whether dark status-bar icons could be applied; only when
        // it returns false is the status bar made fully transparent (colour 0x00000000) instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(getActivity(), true)) {
            StatusBarUtil.setStatusBarColor(getActivity(), 0x00000000);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment2_region, container, false);
        // mHandler has to exist before any click, since playVideo passes it to the ad helper.
        initHandler();
        initRefreshLayout(view);
        initGridView();
        this.ttRewardADHelper = new TTRewardADHelper( getActivity() );
        // Runs last because its callbacks call listViewAdapter.setItems, which initGridView has
        // just created.
        initData();
        return view;
    }

    TTRewardADHelper ttRewardADHelper;

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // HANDLER_UPDATE_USER_SUMMARY arrives on mHandler, the handler passed to the ad loader; it only
                // re-runs onResume.
                if (msg.what == Constant.HANDLER_UPDATE_USER_SUMMARY) {
                    onResume();
                }
            }
        };
    }

    private void initRefreshLayout(View view) {
        listView = (AsymmetricGridView) view.findViewById(R.id.listView);
    }

    private void initGridView() {
        initGridViewFooterView();
        // With ColumnCount at 8 the grid lays cells out on 8 columns; the spans given in
        // processResponseData are measured against this.
        listView.setRequestedColumnCount(ColumnCount);
        listViewAdapter = new DefaultListAdapter(getContext());
        // The AsymmetricGridViewAdapter wraps listViewAdapter, so later setItems and
        // notifyDataSetChanged calls on listViewAdapter are what refresh the grid.
        listView.setAdapter(new AsymmetricGridViewAdapter(getContext(), listView, listViewAdapter));
        listView.setAllowReordering(true);
        listView.setOnItemClickListener((parent,view,position,id)->{
            DemoItem item = datas.get( position );
            if (item.getType() != DemoItemTypeEnum.TITLE) {
                if (item.getType()== DemoItemTypeEnum.ITEM) {
                    // 5分钟内只允许领取一次
                    long time = MyApplication.getApplication().getMyPreference().getLastExchangeTime();
                    // Example: a last exchange saved 3 minutes ago gives a difference of 180000
                    // ms, below the 300000 ms limit, so the error dialog shows and no ad is
                    // loaded.
                    if (System.currentTimeMillis() - time < TimeUnit.MINUTES.toMillis(5)) {
                        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("兑换失败")
                                .setContentText("5分钟内只能领取一次!")
                                .setConfirmText("确定")
                                .show();
                        return;
                    }
                    playVideo( item );
                }
                else if (item.getType() == DemoItemTypeEnum.AD) {
                }
                else if (item.getType() == DemoItemTypeEnum.LOADMORE) {
                }
            }
        });
    }

    /**
     * Nothing is handed out when the ad starts; the item's url and code are used only inside
     * onRewardVerify.
     */
    private void playVideo(DemoItem item ) {
        String posId = TTRewardADHelper.POSID_VIDEO;
        System.out.println( "posId: " + posId );
        // The item stays captured by the callback, so whichever cell started the ad is the one
        // whose link is delivered.
        ttRewardADHelper.loadAd("", 0, posId, new TTRewardADHelper.VideoCallback() {
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the url as the item holds it.
                ClipData clip = ClipData.newPlainText("Label", item.getData().getString( "url" ));
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clip);
                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(item.getData().getString( "code" ))
                        .setContentText("提取链接已复制，前往浏览器打开！")
                        .setConfirmText("确定")
                        .show();
                // The cooldown starts only after a verified reward; closing the ad early leaves
                // the last exchange time unchanged, and onAdClose does nothing.
                MyApplication.getApplication().getMyPreference().saveLastExchangeTime();
            }

            @Override
            public void onAdClose() {

            }
        }, mHandler);
    }

    private void initGridViewFooterView() {
        // Inflated with no parent, so the footer layout gets no layout params from a container
        // before addFooterView.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.product_region_footer, null, false);
        listView.addFooterView(footerView);
    }

    public void initData() {
        new GoodsTask(getActivity()).getData(null)
                .subscribe(new Observer<GoodsTask.GoodsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GoodsTask.GoodsBean goodsBean) {

                        Log.e("boblog", goodsBean.toString());
                        // A response whose item list is present but empty clears infos and ends
                        // with a grid holding only the title row; only a missing list falls back
                        // to the demo data.
                        if (goodsBean.getItems() != null) {
                            infos.clear();
                            for (GoodsTask.GoodsDataBean goods : goodsBean.getItems()) {
                                infos.add(getJSONObject(goods));
                            }
                        }else {
                            initDemoData();
                        }
                        listViewAdapter.setItems(processResponseData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求失败时使用内置的示例数据
                        initDemoData();
                        listViewAdapter.setItems(processResponseData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Filled by either getJSONObject or initDemoData. Both paths clear it first, so reloading
     * replaces the entries instead of adding duplicates.
     */
    JSONArray infos = new JSONArray();
    /**
     * Maps each fetched bean to the keys the rest of the fragment reads: url is copied to the
     * clipboard, code becomes the success dialog's title.
     */
    private JSONObject getJSONObject(GoodsTask.GoodsDataBean goodsDataBean) {
        JSONObject goods = new JSONObject();
        goods.put("name", goodsDataBean.getGoodDesc());
        goods.put("url", goodsDataBean.getGoodUrl());
        // A fixed Chinese label is placed in front of the raw code, and the dialog shows this
        // combined string as its title.
        goods.put("code", "牢记提取码：" + goodsDataBean.getGoodCode());
        goods.put("picUrl", goodsDataBean.getGoodImgUrl());
        goods.put("type", "_CLASS");
        return goods;
    }


    /**
     * Produces the same key layout as getJSONObject, so processResponseData and the reward
     * callback treat fallback entries just like fetched ones.
     */
    private void initDemoData() {
        infos.clear();
        JSONObject goods1 = new JSONObject();
        goods1.put( "name" , "2021尚德理财全套教程" );
        goods1.put( "url" , "https://pan.baidu.com/s/1exampleShareLinkA" );
        goods1.put( "code" , "牢记提取码：0000" );
        goods1.put( "picUrl" , "http://203.0.113.10:8080/wx/storage/fetch/vpptdx8w3d2syygzkddm.jpg" );
        goods1.put( "type" , "_CLASS" );
        JSONObject goods2 = new JSONObject();
        goods2.put( "name" , "2021简七家庭理财10点课堂" );
        goods2.put( "url" , "https://pan.baidu.com/s/1exampleShareLinkB" );
        goods2.put( "code" , "牢记提取码：0000" );
        goods2.put( "picUrl" , "http://203.0.113.10:8080/wx/storage/fetch/p6s0fn7oozweccaobd30.jpg" );
        goods2.put( "type" , "_CLASS" );
        JSONObject goods3 = new JSONObject();
        goods3.put( "name" , "郭德纲相声全集(含历年开箱)" );
        goods3.put( "url" , "https://pan.baidu.com/s/1exampleShareLinkC" );
        goods3.put( "code" , "牢记提取码：0000" );
        goods3.put( "picUrl" , "http://203.0.113.10:8080/wx/storage/fetch/djpiveky2qgs2h8ab5lq.jpg" );
        goods3.put( "type" , "_VIDEO" );
        infos.add( goods1 );
        infos.add( goods2 );
        infos.add( goods3 );
    }

    private List<DemoItem> processResponseData() {
        datas.clear();

        // The loop runs once (i = 1), so exactly one title row is built.
        for (int i = 1; i <= 1; i++) {
            int colspan = 1;
            int rowspan = 1;
            JSONObject firstItemInfo = new JSONObject();
            firstItemInfo.put("regionIndex", i);
            firstItemInfo.put("name", "");
            firstItemInfo.put("description", "描述");
            // 标题占满整行，ID从0开始
            DemoItem dtitle = new DemoItem(ColumnCount, colspan, i - 1, DemoItemTypeEnum.TITLE, infos.size(), firstItemInfo, rowspan, "");
            datas.add(dtitle);

            int infosSize = infos.size();

            for (int j = 0; j < infosSize; j++) {

                // With one region and 3 entries this gives ids 1, 2 and 3, following the title's
                // id 0.
                int id = (i - 1) * infosSize + j + 1;
                JSONObject product = infos.getJSONObject(j);

                // With ColumnCount 8 every cell is built with arguments 4 and 7 and the entry's
                // JSON, which onRewardVerify later reads through getData.
                DemoItem ditem = new DemoItem(ColumnCount / 2, ColumnCount - 1, id, DemoItemTypeEnum.ITEM, 0, product, rowspan, "");

                datas.add(ditem);
            }
        }
        // The returned list is datas itself, the same list the click listener reads by position.
        return datas;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void notifyData() {
        // Guards calls made before onCreateView has built the adapter.
        if( listViewAdapter != null){
            listViewAdapter.notifyDataSetChanged();
        }
    }
}
