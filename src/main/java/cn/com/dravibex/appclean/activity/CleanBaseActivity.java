/*
 * Shared base for clean screens that show scan results in an expandable list with a running total.
 * initData calls the subclass's initAdapterItem, and initView then builds a CleanWeixinAdapter
 * over adapterData's children, starts a sweeping progress image and begins polling the scan size
 * through mHandler. Until onScanEnd sets scaned, totals come from GlobalScan according to
 * getCleanType; afterwards they come from adapterData. updateSizeView is the single path that
 * pushes totals to the screen: it animates the large number upward and refreshes the checked-size
 * label and the footer. Subclasses supply the title, the name, the clean type, the group labels
 * and initAdapterItem.
 */
package cn.com.dravibex.appclean.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.adapter.IAdapter;
import cn.com.dravibex.appclean.adapter.clean.CleanWeixinAdapter;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.view.MyExpandableListView;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;
import io.pelvivik.filescanner.util.GlobalScan;

import java.util.Map;

public abstract class CleanBaseActivity extends BaseActivity implements FileScanner.ScannerListener {

    ValueAnimator valueAnimator;
    private NestedScrollView nest_sv;
    /**
     * Message codes handled by mHandler: 1 starts the sweep animation, 4 polls the total size, and
     * 5 and 6 (ADD and REDUCE, which are public) refresh the checked size.
     */
    private static final int startCleanAni = 1;
    private final int UPDATE_LAJI_SIZE = 4;
    private ObjectAnimator mObjectAnimator;
    private ImageView cleanProView;
    private TextView allSizeText;
    private TextView allSizeUnitText;
    private TextView checkedSizeText;
    public static final int ADD = 5;

    public static final int REDUCE = 6;
    public static String LABEL_LIAOTIAN = "liaotian";
    public static String LABEL_FANGXIN = "fangxin";
    /**
     * Image currently shown by cleanProView; it is flipped between the left and right variants on
     * every repeat of the sweep.
     */
    int currentProDir = R.mipmap.new_clean_pro_left;
    /**
     * Root of the data shown here. initView reads its children, so it must be assigned before
     * initView runs.
     */
    FileInfo adapterData;
    /**
     * Set to true in onScanEnd. It is volatile so that change is seen by the reads in updateSize
     * and getAllSize, which run in the handler.
     */
    volatile boolean scaned = false;
    private CleanWeixinAdapter adapter;
    private Handler mHandler;

    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == startCleanAni) {
                    startCleanAni();
                } else if (msg.what == UPDATE_LAJI_SIZE) {
                    // While scanning, updateSize schedules its own next poll and returns true. A
                    // false result means a size is still null and is retried here after 1.5 s.
                    // Once the scan is done and both sizes exist, no further poll is sent.
                    if (!updateSize()) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_LAJI_SIZE, 1500L);
                    }
                } else if (msg.what == ADD) {
                    // ADD and REDUCE both recompute the checked total from the adapter's whole
                    // data set rather than applying a delta.
                    long checkedSize = ((IAdapter) getAdapter()).getData().getCheckedSize();
                    Utils.updateFooterCheckedSize(mContext, ((BaseActivity) mContext), checkedSize);
                    checkedSizeText.setText("已勾选 " + FileInfoHelper.calcSizeString(checkedSize));
                } else if (msg.what == REDUCE) {
                    long checkedSize = ((IAdapter) getAdapter()).getData().getCheckedSize();
                    Utils.updateFooterCheckedSize(mContext, ((BaseActivity) mContext), checkedSize);
                    checkedSizeText.setText("已勾选 " + FileInfoHelper.calcSizeString(checkedSize));
                }
            }
        };
    }

    private void startCleanAni() {

        // Slides the image from 100 px left of its start to one screen width to the right,
        // reversing at each end indefinitely until stopCleanAni cancels it.
        mObjectAnimator = ObjectAnimator.ofFloat(cleanProView,
                "translationX", -100, getWindowManager().getDefaultDisplay().getWidth());
        mObjectAnimator.setDuration(1500);
        mObjectAnimator.setInterpolator(new AccelerateInterpolator());
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mObjectAnimator.start();
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Logs.log("==========onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // In REVERSE mode each repeat is a change of direction, so the image is swapped at
                // every turn.
                if (currentProDir == R.mipmap.new_clean_pro_left) {
                    currentProDir = R.mipmap.new_clean_pro_right;
                } else {
                    currentProDir = R.mipmap.new_clean_pro_left;
                }
                cleanProView.setImageResource(currentProDir);
            }
        });
    }

    public void stopCleanAni() {
        // Posted so it can be called from any thread. Cancelling stops the infinite animation, and
        // INVISIBLE hides the image while keeping its space in the layout.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObjectAnimator != null) {
                    mObjectAnimator.cancel();
                }
                cleanProView.setVisibility(View.INVISIBLE);
            }
        });
    }

    protected abstract String getFinishedViewTitle();

    protected abstract String getCleanName();

    public abstract Utils.CLEANTYPE getCleanType();

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected int getLayoutId() {


        return 0;
    }

    private MyExpandableListView listView;

    @Override
    protected void initView() {
        super.initView();
        Utils.initToolBar(mContext, this, getCleanName());
        listView = (MyExpandableListView) findViewById(R.id.listView);
        nest_sv = findViewById(R.id.nest_sv);
        // adapterData must already be set here. Its children become the adapter's groups, and the
        // loop below expands every group.
        adapter = new CleanWeixinAdapter(this, mHandler, adapterData.getChildrens(), getLabelDesc(), getCleanType());
        listView.setAdapter(getAdapter());
        for (int i = 0; i < adapterData.getChildrens().size(); i++) {
            listView.expandGroup(i);
        }

        cleanProView = (ImageView) findViewById(R.id.clean_pro);
        // Both messages are queued, so the sweep and the first size poll run later in
        // handleMessage.
        mHandler.sendEmptyMessage(startCleanAni);
        mHandler.sendEmptyMessage(UPDATE_LAJI_SIZE);
        allSizeText = (TextView) findViewById(R.id.clean_all_size);
        allSizeUnitText = (TextView) findViewById(R.id.clean_all_size_unit);
        checkedSizeText = (TextView) findViewById(R.id.clean_checked_size);
        Utils.initCleanBtn(mContext, this, getFinishedViewTitle(), adapter, getCleanType());

        // Drives the large total. Each frame's float is truncated to a byte count, split by
        // Utils.bytes2kb into a number and a unit, and written to the two text views.
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                long mScanSize = (long) animatedValue;
                String[] arr = Utils.bytes2kb(mScanSize);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        allSizeText.setText(arr[0]);
                        allSizeUnitText.setText(arr[1]);
                    }
                });
            }
        });
        listView.scrollTo(0, 0);
    }

    abstract protected Map<String, String> getLabelDesc();

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        Utils.loadAd(mContext, ((Activity) mContext), "YOUR_AD_SLOT_ID");
        // Scrolls both the list and the outer NestedScrollView back to the top 300 ms after
        // resuming.
        listView.postDelayed(() -> listView.scrollTo(0, 0), 300L);
        listView.postDelayed(() -> nest_sv.scrollTo(0, 0), 300L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.removeAd(mContext, ((BaseActivity) mContext), "YOUR_AD_SLOT_ID");
    }

    private void updateScanSizeAnimator(long totalNum) {
        // Only moves upward: the animation restarts from the value currently shown (0 when none
        // has been set yet) and runs to the new total over 3 s. For example, showing 2,000,000 and
        // given 5,000,000, it runs 2,000,000→5,000,000; given 1,500,000 it does nothing, so the
        // figure never drops.
        Float animatedValue = ((Float) valueAnimator.getAnimatedValue());
        if (animatedValue == null) {
            animatedValue = 0f;
        }
        float endValue = totalNum;
        if (endValue > animatedValue) {
            valueAnimator.cancel();
            valueAnimator.setFloatValues(animatedValue, endValue);
            valueAnimator.setDuration(3000);
            valueAnimator.start();
        }
    }

    protected abstract void initAdapterItem();

    @Override
    protected void initData() {
        super.initData();
        initAdapterItem();
    }

    public BaseExpandableListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns false only when a size is not yet available, which lets the UPDATE_LAJI_SIZE handler
     * retry. The displayed total is the larger of the total and checked sizes: with 100 total and
     * 150 checked it shows 150. Before the scan ends, the checked size passed on stays 0.
     */
    public boolean updateSize() {
        Long allSize = getAllSize();
        if (allSize == null) return false;
        Logs.log("   updateSize   :" + allSize + "   ----->   " + scaned);
        Long checkedSize = 0L;
        if (!scaned) {
            mHandler.sendEmptyMessageDelayed(UPDATE_LAJI_SIZE, 1500L);
        } else {
            checkedSize = getCheckSize();
            if (checkedSize == null) return false;
        }
        Logs.log("============扫描完成:" + scaned);
        updateSizeView(checkedSize != null && allSize < checkedSize ? checkedSize : allSize, checkedSize, false, false);
        return true;
    }

    /**
     * Before the scan ends, LAJI reads the apkFiles node's size, WEIXIN reads the shared
     * weixinSize counter, and any other type gives 0. After the scan ends, the total of
     * adapterData is used.
     */
    public Long getAllSize() {
        Long allSize = 0L;
        if (!scaned) {
            if (getCleanType() == Utils.CLEANTYPE.LAJI) {

                allSize += GlobalScan.getInstance().apkFiles.getFileSize();
            } else if (getCleanType() == Utils.CLEANTYPE.WEIXIN) {
                allSize = GlobalScan.getInstance().weixinSize.get();
            }
        } else {
            allSize = adapterData.getFileSize();
        }
        return allSize;
    }

    public Long getCheckSize() {
        return adapterData.getCheckedSize();
    }

    @Override
    public void onScanBegin() {
        Logs.log("onScanBegins======================");
    }

    @Override
    public void onScanning(String currentPath, int foundFiles) {

    }

    @Override
    public void onScanningFiles(FileInfo fileInfo, int foundFiles) {

    }

    @Override
    public void onScanEnd() {
        scaned = true;
        // scaned is set first so that getAllSize switches to adapterData's totals.
        final Long currentSize = getAllSize();
        final long checkedSize = getCheckSize();
        updateSizeView(currentSize, checkedSize, true, true);
        // Repeats the same update 2 s later with the values captured now, again stopping the sweep
        // and redrawing the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSizeView(currentSize, checkedSize, true, true);
            }
        }, 2000);
    }

    /**
     * All work is posted to mHandler so callers on any thread can use it. stopAni ends the sweep,
     * and updateAdapter redraws the list.
     */
    private void updateSizeView(final long allSize, final long checkedSize, final boolean stopAni, final boolean updateAdapter) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stopAni) stopCleanAni();
                updateScanSizeAnimator(allSize);
                checkedSizeText.setText("已勾选 " + FileInfoHelper.calcSizeString(checkedSize));
                Utils.updateFooterCheckedSize(mContext, ((BaseActivity) mContext), checkedSize);
                if (updateAdapter) getAdapter().notifyDataSetChanged();
            }
        });
    }
}
