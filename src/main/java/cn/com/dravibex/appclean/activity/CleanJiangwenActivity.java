/*
 * Shows a cooling animation: the battery temperature counts down by 0.1 degree a second while the
 * background goes from red to yellow to green. At the end a score is recorded and the finished
 * screen opens. onResume registers for battery broadcasts and schedules snow particles. The first
 * broadcast after wendu is reset stores its reading and starts the countdown on mHandler.
 * updateWenduView then reschedules itself once a second until reduceCount steps have run. onPause
 * clears pending messages and unregisters the receiver, so each resume starts over.
 */
package cn.com.dravibex.appclean.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.CleanSizeAndScoreUtil;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.view.rain.MultiRainView;

import com.plattysoft.leonids.ParticleSystem;

import java.util.Random;

public class CleanJiangwenActivity extends BaseActivity {


    private View backView;
    private TextView mCleanName;
    private TextView mWendu;
    private View jiangwenLL;
    private Handler mHandler;
    private static final int startAnim = 1;
    private static final int updateWendu = 2;
    /**
     * 0 means no reading has been taken yet. onResume and onPause reset it so the next battery
     * broadcast is used, and onPause drops the countdown so the next resume starts it again.
     */
    float wendu = 0;
    /**
     * With 0.1 per step and 5 steps, a start of 35.0 shows 35.00, 34.90, 34.80, 34.70 and 34.60,
     * one value a second.
     */
    float wenduPerReduce = 0.1f;
    int reduceCount = 5;
    int reduceIndex = 0;
    private MultiRainView multiRainView;
    private View jiangwenBg;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_jiangwen;
    }

    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case startAnim:
                        startAnim();
                        break;
                    case updateWendu:
                        updateWenduView();
                        break;
                }
            }
        };

    }

    /**
     * Starts six snow particle systems at random points. Each point lies within the screen width
     * and between the top and jiangwenLL's bottom. nextInt needs a positive bound, so jiangwenLL
     * must already be laid out with a bottom above 0 when this runs, 500 ms after resume.
     */
    private void startAnim() {
        Random random = new Random();
        int centerX = getWindowManager().getDefaultDisplay().getWidth() / 2;
        int centerY = (jiangwenLL.getBottom() - jiangwenLL.getTop()) / 2 + jiangwenLL.getTop();

        for (int i = 0; i < 6; i++) {
            int x = random.nextInt(getWindowManager().getDefaultDisplay().getWidth());
            System.out.println("=============getBottom:" + jiangwenLL.getBottom());
            int y = random.nextInt(jiangwenLL.getBottom());
            int angle = getRotationBetweenLines(centerX, centerY, x, y);
            System.out.println("x[" + x + "] y[" + y + "] centerX[" + centerX + "] centery[" + centerY + "] angle[" + angle + "]");
            new ParticleSystem((Activity) mContext, 1, R.mipmap.new_snow, 1000)
                    .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 180)
                    .setRotationSpeed(30)
                    .setAcceleration(0, 90)
                    .emit(x, y, 2);
        }
    }

    /**
     * Returns the clockwise angle in degrees, from straight up, of the line from the center to (x,
     * y), with screen y growing downward. k1 is 0 for any nonzero centerX, so tmpDegree is
     * atan(|k2|), the angle from horizontal. Example: center (100, 100) and point (200, 0) give k2
     * = -1 and tmpDegree 45, and the up-right branch returns 45. Point (200, 200) returns 135.
     * Points level with the center, or on it, match no branch and return 0.
     */
    public static int getRotationBetweenLines(float centerX, float centerY, float x, float y) {
        double rotation = 0;

        double k1 = (double) (centerY - centerY) / (2 * centerX - centerX);
        double k2 = (double) (y - centerY) / (x - centerX);
        double tmpDegree = Math.atan((Math.abs(k1 - k2)) / (1 + k1 * k2)) / Math.PI * 180;

        if ((x > centerX) && (y < centerY)) {
            rotation = 90 - tmpDegree;
        } else if ((x > centerX) && (y > centerY)) {
            rotation = 90 + tmpDegree;
        } else if ((x < centerX) && (y > centerY)) {
            rotation = 270 - tmpDegree;
        } else if ((x < centerX) && (y < centerY)) {
            rotation = tmpDegree + 270;
        } else if ((x == centerX) && (y < centerY)) {
            rotation = 0;
        } else if ((x == centerX) && (y > centerY)) {
            rotation = 180;
        }
        return (int) rotation;
    }

    @Override
    protected void initView() {
        super.initView();
        mCleanName = (TextView) findViewById(R.id.clean_name);
        backView = findViewById(R.id.back_btn);
        jiangwenLL = findViewById(R.id.jiangwenLL);
        mWendu = (TextView) findViewById(R.id.text_wendu);
        mWendu.setText("正在获取...");
        mCleanName.setText("手机降温");
        multiRainView = (MultiRainView) findViewById(R.id.multiRainView);
        jiangwenBg = findViewById(R.id.jiangwen_content);

    }

    @Override
    protected void onResume() {
        super.onResume();
        wendu = 0;
        mHandler.sendEmptyMessageDelayed(startAnim, 500);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    protected void onPause() {
        super.onPause();
        wendu = 0;
        reduceIndex = 0;
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mBatInfoReceiver);
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int temperature = intent.getIntExtra("temperature", -1);
                // Only a broadcast that arrives while wendu is 0 starts the countdown. The extra
                // is in tenths of a degree, and temperature / 10 is int division, so 356 becomes
                // 35 and wendu starts at 35.0.
                if (wendu == 0) {
                    wendu = temperature / 10;
                    mHandler.sendEmptyMessage(updateWendu);
                }
                //获取的时温度 放大了10倍 然后取整
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateWenduView() {
        // %.02f rounds to two decimals, which hides the float error from repeatedly subtracting
        // 0.1.
        mWendu.setText(String.format("%.02f", wendu) + "℃");
        // reduceIndex 0 shows red, 1 to 3 show yellow, and 4 shows green.
        if (reduceIndex < 1) {
            jiangwenBg.setBackgroundResource(R.drawable.gradient_red);
        } else if (reduceIndex >= 4) {
            jiangwenBg.setBackgroundResource(R.drawable.gradient_green);
        } else {
            jiangwenBg.setBackgroundResource(R.drawable.gradient_yellow);
        }
        wendu = wendu - wenduPerReduce;
        reduceIndex++;
        // The fifth call raises reduceIndex to 5 and finishes instead of rescheduling, about 4 s
        // after the first reading.
        if (reduceIndex < reduceCount) {
            mHandler.sendEmptyMessageDelayed(updateWendu, 1000);
        } else {
            CleanSizeAndScoreUtil.getInstance().addScore(Utils.CLEANTYPE.JIANGWEN, 1, 1);
            Intent intent = new Intent(mContext, JiangwenFinishedActivity.class);
            intent.putExtra("content", "手机已降温，正在冷却中");
            mContext.startActivity(intent);
            finish();
        }
    }
}
