/*
 * Plays a spinning animation for three seconds. It then either loads a full-screen video ad, or
 * goes straight to CleanFinishedActivity when Utils.showAd is false. As the ad helper's
 * VideoCallback, a cached ad stops the animation and is shown, and a load error or a closed ad
 * leads on to CleanFinishedActivity. The title, size and cleanEmptyFile extras are passed through
 * to that screen.
 */
package cn.com.dravibex.appclean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.thirdparty.ttad.TTFullScreenVideoHelper;
import cn.com.dravibex.appclean.utils.StatusBarUtil;
import cn.com.dravibex.appclean.utils.Utils;

/**
 * 清理中动画页，结束后（或全屏视频广告关闭后）跳转到清理完成页
 */
public class CleaningActivity extends AppCompatActivity implements TTFullScreenVideoHelper.VideoCallback {
    /**
     * Null whenever no animation is running; cancelAnim relies on this so its view changes run
     * only once.
     */
    private RotateAnimation an_rotate;
    private ImageView xuanZhuanView;
    private TextView cleaningText;
    private ImageView cleanFinishIconView;
    private ImageView saoBaView;
    private Handler mHandler;
    private Context mContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        setContentView(R.layout.activity_cleaning);
        initHandler();
        initView();


    }

    private void initHandler() {
        // Created in onCreate, which Android runs on the main thread, so all work posted to it
        // runs there.
        mHandler = new Handler();
    }

    private void initView() {
        xuanZhuanView = (ImageView) findViewById(R.id.cleaning_xuanzhuan);
        saoBaView = (ImageView) findViewById(R.id.cleaning_shaba);
        cleanFinishIconView = (ImageView) findViewById(R.id.cleaning_finish);
        cleaningText = (TextView) findViewById(R.id.cleaning_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rotates a full turn around the view's centre (0.5 of its width and height) with a linear
        // speed, so the spin has no easing between turns.
        an_rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        an_rotate.setInterpolator(lin);
        an_rotate.setDuration(1000);//设置动画持续时间
        an_rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        an_rotate.setFillAfter(true); //动画执行完后是否停留在执行完的状态
        xuanZhuanView.startAnimation(an_rotate);

        // Each resume builds a new animation and schedules a new 3000 ms wait.
        mHandler.postDelayed(() -> {
            if (Utils.showAd){
                TTFullScreenVideoHelper.getInstance().loadAd(TTFullScreenVideoHelper.fullScreenVideoPosId2, CleaningActivity.this);
            }else{
                // Two posts on the same handler run in order, so the animation is cancelled before
                // the next screen opens.
                mHandler.post(()->{
                    cancelAnim();
                });
                mHandler.post(()->{
                    onAdClose();
                });
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait starts again on the next resume.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Later calls do nothing because an_rotate is cleared. The call hides the rotating view,
     * saoBaView and the status text, and shows the finish icon.
     */
    private void cancelAnim() {
        if (an_rotate != null) {
            an_rotate.cancel();
            xuanZhuanView.setVisibility(View.INVISIBLE);
            saoBaView.setVisibility(View.INVISIBLE);
            cleaningText.setVisibility(View.INVISIBLE);
            cleanFinishIconView.setVisibility(View.VISIBLE);
            an_rotate = null;

        }
    }

    /**
     * Also the exit for the no-ad path. Size defaults to 0 and cleanEmptyFile to false when the
     * caller left them out, and finish() removes this screen so Back does not return to the
     * animation.
     */
    @Override
    public void onAdClose() {
        Intent intent = new Intent(mContext, CleanFinishedActivity.class);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("size", getIntent().getLongExtra("size", 0));
        intent.putExtra("cleanEmptyFile", getIntent().getBooleanExtra("cleanEmptyFile", false));
        startActivity(intent);
        finish();
    }

    @Override
    public void onAdLoadError() {
        mHandler.post(() -> {
            cancelAnim();
        });
        mHandler.post(()->{
            onAdClose();
        });
    }

    @Override
    public void onFullScreenVideoCached() {
        mHandler.post(()->{
            cancelAnim();
        });
        mHandler.post(() -> {
            TTFullScreenVideoHelper.getInstance().showAd(mContext, TTFullScreenVideoHelper.fullScreenVideoPosId2, this);
        });

    }
}
