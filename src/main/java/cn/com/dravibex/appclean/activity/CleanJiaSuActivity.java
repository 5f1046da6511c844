/*
 * Plays a rocket launch animation, then records a speed-up score and opens the finished screen.
 * Each onResume starts the flight: flyLL moves up by the screen height over flyTime with
 * acceleration. At the same time a chain of particle bursts comes from the lizi view, and a chain
 * of background changes goes from red to yellow to green, all timed on mHandler. A final runnable
 * adds the score, starts JiangwenFinishedActivity and finishes. onPause clears every pending
 * mHandler callback and message, which stops both chains.
 */
package cn.com.dravibex.appclean.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.CleanSizeAndScoreUtil;
import cn.com.dravibex.appclean.utils.Utils;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

public class CleanJiaSuActivity extends BaseActivity {


    private static final int UpdateGradient = 1;
    private View content;
    private View huojianView;
    private View flyLL;
    private View lizi;
    private Handler mHandler;
    int flyTime = 3 * 1000;//上升时间，单位毫秒
    int liziTime = 50;//粒子效果多长时间产生一次
    int liziIndex = 0;//粒子计数
    int gradientIndex = 1;


    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UpdateGradient:
                        int index = msg.getData().getInt("index");
                        // Index 1 arrives at flyTime / 3 = 1000 ms and schedules index 2 another
                        // 1000 ms later. The background is therefore yellow at 1 s and green at 2
                        // s.
                        if (index == 1) {
                            content.setBackgroundResource(R.drawable.gradient_yellow);
                            sendUpdateGradientMessage(2, flyTime / 3);
                        } else if (index == 2) {
                            content.setBackgroundResource(R.drawable.gradient_green);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Every step uses what = UpdateGradient and carries its step number in the bundle under
     * "index". onPause's removeCallbacksAndMessages(null) drops these steps along with everything
     * else.
     */
    private void sendUpdateGradientMessage(int index, long delay) {
        Message msg = new Message();
        msg.what = UpdateGradient;
        Bundle data = new Bundle();
        data.putInt("index", index);
        msg.setData(data);
        mHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    protected void initView() {
        super.initView();
        content = findViewById(R.id.content);
        content.setBackgroundResource(R.drawable.gradient_red);
        huojianView = findViewById(R.id.huojian_image);
        lizi = findViewById(R.id.lizi);
        flyLL = findViewById(R.id.fly_ll);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dofly();
        // This fires at flyTime - 100 = 2900 ms, so the screen closes just before the 3000 ms
        // flight ends. A pause cancels the flight, and the next resume starts it again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CleanSizeAndScoreUtil.getInstance().addScore(Utils.CLEANTYPE.JIASU, 1, 1);
                Intent intent = new Intent(mContext, JiangwenFinishedActivity.class);
                intent.putExtra("content", "手机已达最佳速度");
                mContext.startActivity(intent);
                finish();
            }
        }, flyTime - 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        // Reset so the chain started by the next resume runs its full count again.
        liziIndex = 0;
    }

    private void dofly() {
        // Goes from 0 to minus the display height, so the view leaves through the top edge by the
        // end of flyTime.
        ObjectAnimator oa_y = ObjectAnimator.ofFloat(flyLL, "translationY", 0.f, -getWindowManager().getDefaultDisplay().getHeight());

        oa_y.setDuration(flyTime);
        oa_y.setInterpolator(new AccelerateInterpolator());//快慢逻辑
        oa_y.start();
        showLizi();
        sendUpdateGradientMessage(1, flyTime / 3);
    }

    /**
     * Reposts itself every liziTime ms. Run k sets liziIndex to k and reposts while k <= 3000 / 50
     * - 5 = 55. That makes 56 bursts, the last at about 2800 ms, before the 2900 ms finish.
     */
    private void showLizi() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each burst emits two dust particles from the lizi view. They fade out and grow
                // from 0.2 to 0.4 scale over their 500 ms life.
                new ParticleSystem((Activity) mContext, 2, R.drawable.dust, 500)
                        .setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
                        .setAcceleration(0.00001f, 30)
                        .setInitialRotationRange(0, 360)
                        .addModifier(new AlphaModifier(255, 0, 0, 500))
                        .addModifier(new ScaleModifier(0.2f, 0.4f, 0, 500))
                        .oneShot(lizi, 2);
                liziIndex++;
                if (liziIndex <= flyTime / liziTime - 5) {
                    showLizi();
                }
            }
        }, liziTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_jiasu;
    }
}
