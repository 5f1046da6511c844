/*
 * Shows a device clean score on a gauge and sends taps on the cleaning entries to their screens.
 * onCreateView builds the handler first, then finds the views, then attaches click listeners, so
 * the handler exists before any score update posts to it. updateScore runs on every onResume and
 * animates a needle, a halo and the number from the old score to the current one; both scores come
 * from the CleanSizeAndScoreUtil singleton and are raised to at least 40. A scroll listener fades
 * the header and hides or shows the clean button and message as content moves. For entries whose
 * size record reports allCleaned, onClick opens a finished screen instead of the cleaning screen.
 */
package cn.com.dravibex.appclean.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.activity.CleanApkFileActivity;
import cn.com.dravibex.appclean.activity.CleanBigFileActivity;
import cn.com.dravibex.appclean.activity.CleanFinishedActivity;
import cn.com.dravibex.appclean.activity.CleanImageActivity;
import cn.com.dravibex.appclean.activity.CleanJiaSuActivity;
import cn.com.dravibex.appclean.activity.CleanJiangwenActivity;
import cn.com.dravibex.appclean.activity.CleanLajiActivity;
import cn.com.dravibex.appclean.activity.CleanQQActivity;
import cn.com.dravibex.appclean.activity.CleanVideoActivity;
import cn.com.dravibex.appclean.activity.CleanWeixinActivity;
import cn.com.dravibex.appclean.activity.JiangwenFinishedActivity;
import cn.com.dravibex.appclean.utils.CleanSizeAndScoreUtil;
import cn.com.dravibex.appclean.utils.StringUtils;
import cn.com.dravibex.appclean.view.MyScrollView;

import java.lang.reflect.Field;

public class CleanFragment extends Fragment implements View.OnClickListener {
    /**
     * Message code for the handler: a message with this what makes it rerun updateScore.
     */
    private static final int UpdateProgress = 1;
    View fragmentView, zhuanqingView, cleanLaji, cleanHeader, cleanWeixin, cleanQQ, cleanJiasu, cleanJiangwen, cleanImage, cleanVideo, cleanApk, cleanBigFile;
    Handler handler;
    TextView tv_value, showMessage, cleanLajiText, cleanLajiTotalSize;//总分
    ImageView cleanZhizhen, cleanGuanghuan, keduShang;
    MyScrollView scrollView;
    /**
     * Window y positions of the clean button, the score text and the message, captured together on
     * the first scroll event; 0 means not yet measured, and that is what triggers the capture.
     */
    int cleanBtnY = 0, scoreY = 0, showMessageY = 0;
    /**
     * Cleared by the first updateScore, which uses it to start the gauge at 100 over 2500 ms
     * instead of at the stored old score over 1000 ms.
     */
    boolean isFirst = true;//是否第一次显示这个页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's LayoutInflater rather than the one passed in;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, container, false);
        // The handler must exist before onResume, since updateScore posts runnables to it.
        initHandler();
        initView(view);
        setListener();
        return view;
    }


    protected void initHandler() {
        // Created on the thread running onCreateView, the main thread, so the runnables posted to
        // it may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == UpdateProgress) {
                    updateScore();
                }
            }
        };
    }

    protected void initView(View view) {
        cleanZhizhen = (ImageView) view.findViewById(R.id.clean_zhizhen);
        cleanGuanghuan = (ImageView) view.findViewById(R.id.clean_guanghuan);
        keduShang = (ImageView) view.findViewById(R.id.new_zhizhen_shang);
        tv_value = (TextView) view.findViewById(R.id.tv_value);
        zhuanqingView = view.findViewById(R.id.zhuanqing_ll);
        cleanLaji = view.findViewById(R.id.clean_laji);
        cleanLajiText = (TextView) view.findViewById(R.id.clean_laji_text);
        cleanWeixin = view.findViewById(R.id.clean_weixin);
        cleanQQ = view.findViewById(R.id.clean_qq);
        cleanJiasu = view.findViewById(R.id.clean_jiasu);
        cleanJiangwen = view.findViewById(R.id.clean_jiangwen);
        cleanImage = view.findViewById(R.id.clean_image);
        cleanVideo = view.findViewById(R.id.clean_video);
        cleanApk = view.findViewById(R.id.clean_apk);
        cleanBigFile = view.findViewById(R.id.clean_bigFile);
        scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        cleanHeader = view.findViewById(R.id.clean_header);
        showMessage = (TextView) view.findViewById(R.id.show_message);
        cleanLajiTotalSize = (TextView) view.findViewById(R.id.clean_leiji_size);

        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int newY, int oldx, int oldy) {
                // Positions are measured on the first scroll, after layout has been done, because
                // getLocationInWindow during inflation would give zeros.
                if (cleanBtnY == 0) {
                    int[] location = new int[2];
                    cleanLaji.getLocationInWindow(location);
                    cleanBtnY = location[1];
                    int[] location2 = new int[2];
                    tv_value.getLocationInWindow(location2);
                    scoreY = location2[1];
                    int[] location3 = new int[2];
                    showMessage.getLocationInWindow(location3);
                    showMessageY = location3[1];
                }
                // zhuanqingView's current window y is the moving reference compared with the
                // captured positions below.
                int[] location = new int[2];
                zhuanqingView.getLocationInWindow(location);
                // Content moving up fades the header as zhuanqingView nears the score. With
                // scoreY=200, cleanBtnY=600 and the view at 400, alpha = 200/400 = 0.5. Below
                // scoreY the alpha is 0.
                if (oldy < newY) {
                    if (location[1] >= scoreY) {
                        if (location[1] < cleanBtnY) {
                            float alpha = (location[1] - scoreY) * 1.0f / (cleanBtnY - scoreY);
                            if (alpha < 0) {
                                alpha = 0;
                            }
                            cleanHeader.setAlpha(alpha);
                        }
                    } else {
                        cleanHeader.setAlpha(0);
                    }
                    // Once zhuanqingView rises to the bottom edge of the clean button, the button
                    // and its label are hidden; with cleanBtnY=600 and a height of 100, that
                    // happens at y<=700.
                    if (location[1] <= cleanBtnY + cleanLaji.getHeight()) {
                        cleanLajiText.setVisibility(View.INVISIBLE);
                        cleanLaji.setVisibility(View.INVISIBLE);
                    }
                    // Same rule for the message: it disappears once the reference view reaches the
                    // message's bottom edge.
                    if (location[1] <= showMessageY + showMessage.getHeight()) {
                        showMessage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Scrolling down uses the same ratio but jumps to full alpha past 0.5: with
                    // scoreY=200 and cleanBtnY=600, a view at 450 gives 0.625 and the header shows
                    // fully. At or below cleanBtnY the alpha is 1, and above scoreY nothing is
                    // changed here.
                    if (location[1] >= scoreY) {
                        if (location[1] < cleanBtnY) {
                            float alpha = (location[1] - scoreY) * 1.0f / (cleanBtnY - scoreY);
                            if (alpha > 0.5) {
                                alpha = 1;
                            }
                            cleanHeader.setAlpha(alpha);
                        } else {
                            cleanHeader.setAlpha(1);
                        }
                    }
                    // The button and label come back only at or below the same bottom-edge
                    // threshold used to hide them.
                    if (location[1] >= cleanBtnY + cleanLaji.getHeight()) {
                        cleanLajiText.setVisibility(View.VISIBLE);
                        cleanLaji.setVisibility(View.VISIBLE);
                    }
                    if (location[1] >= showMessageY + showMessage.getHeight()) {
                        showMessage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // fragmentView receives the score-dependent gradient background in updateScore.
        fragmentView = view.findViewById(R.id.clean_fragment);
    }

    /**
     * All nine entries share this fragment's onClick, which dispatches on the view id.
     */
    protected void setListener() {
        cleanLaji.setOnClickListener(this);
        cleanWeixin.setOnClickListener(this);
        cleanQQ.setOnClickListener(this);
        cleanJiasu.setOnClickListener(this);
        cleanJiangwen.setOnClickListener(this);
        cleanImage.setOnClickListener(this);
        cleanVideo.setOnClickListener(this);
        cleanApk.setOnClickListener(this);
        cleanBigFile.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gauge is refreshed each time the fragment resumes, such as on returning from a
        // cleaning screen, and the accumulated cleaned size from preferences is shown as text
        // formatted by StringUtils.
        updateScore();
        cleanLajiTotalSize.setText(StringUtils.getSizeText(getContext(), MyApplication.getApplication().getMyPreference().getLeijiCleanSize()));
    }


    /**
     * 更新得分
     */
    public void updateScore() {
        // oldScore is where the gauge starts and score is where it ends.
        float score = CleanSizeAndScoreUtil.getInstance().getScore();
        float oldScore = CleanSizeAndScoreUtil.getInstance().getOldScore();
        int duration = 1000;
        // The first call sweeps down from the top of the scale over 2.5 s; later calls animate
        // from the stored old score over 1 s.
        if (isFirst) {
            oldScore = 100;
            isFirst = false;
            duration = 2500;
        }
        // Both ends are raised to 40, the bottom of the gauge, so the angles below never go under
        // -90 degrees.
        if (score < 40) {
            score = 40;
        }
        if (oldScore < 40) {
            oldScore = 40;
        }
        System.out.println("========updateSocre========" + CleanSizeAndScoreUtil.getInstance().getScore());
        final float finalScore = score;
        // Background, message and label colour are set in a posted runnable: a clamped score of
        // exactly 40 gives red, 100 or more gives green, and anything between gives yellow.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finalScore <= 40) {
                    fragmentView.setBackgroundResource(R.drawable.gradient_red);
                    showMessage.setText("手机垃圾多 评分较低， 建议立即清理");
                    cleanLajiText.setTextColor(Color.parseColor("#ff4343"));
                } else if (finalScore >= 100) {
                    fragmentView.setBackgroundResource(R.drawable.gradient_green);
                    showMessage.setText("手机很干净 性能超赞，尝试更多功能");
                    cleanLajiText.setTextColor(Color.parseColor("#11cff4"));
                } else {
                    fragmentView.setBackgroundResource(R.drawable.gradient_yellow);
                    cleanLajiText.setTextColor(Color.parseColor("#f7991b"));
                    showMessage.setText("手机垃圾多 评分较低， 建议立即清理");
                }
            }
        });
        // Maps 40..100 onto -90..90 degrees as (s-40)/60*180-90, so 40 gives -90, 70 gives 0 and
        // 100 gives 90. The needle pivots at its own horizontal centre and at 83.65% of its
        // height.
        RotateAnimation rotateAnimation1 = new RotateAnimation((oldScore - 40) / 60f * 180f - 90f, (score - 40) / 60f * 180f - 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8365f);
        // The halo turns through the same angles, but its pivot is given as fractions of the
        // parent's size, so both move in step.
        RotateAnimation rotateAnimation2 = new RotateAnimation((oldScore - 40) / 60f * 180f - 90f, (score - 40) / 60f * 180f - 90f, Animation.RELATIVE_TO_PARENT, 0.055f, Animation.RELATIVE_TO_PARENT, 0.77f);
        rotateAnimation1.setDuration(duration);
        // setFillAfter keeps the view at the end angle once the animation stops instead of
        // snapping back to its layout rotation.
        rotateAnimation1.setFillAfter(true);
        cleanZhizhen.startAnimation(rotateAnimation1);
        rotateAnimation2.setDuration(duration);
        rotateAnimation2.setFillAfter(true);
        cleanGuanghuan.startAnimation(rotateAnimation2);

        // The displayed number counts between the integer parts of the two scores over the same
        // duration; for example, with a score of 72.5 it counts 100 down to 72 on the first call.
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) oldScore, (int) score);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each frame's value is posted through the handler, and the needle is made
                        // visible on the first update.
                        tv_value.setText("" + animation.getAnimatedValue());
                        cleanZhizhen.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // The animator duration scale is forced to 1 just before start, so the count runs for the
        // full duration whatever the global scale was.
        resetDurationScale();
        valueAnimator.start();
    }

    /**
     * Writes 1 by reflection into the private static field sDurationScale of ValueAnimator; the
     * target is null because the field is static. Any failure, such as the field being absent, is
     * printed and ignored, and the scale stays as it was.
     */
    public void resetDurationScale() {
        try {
            Field sDurationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
            sDurationScaleField.setAccessible(true);
            sDurationScaleField.setFloat(null, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The video, image, APK and big-file entries always open their screens; the others first
        // ask their size record in the singleton whether allCleaned holds.
        switch (view.getId()) {
            case R.id.clean_apk:
                startActivity(new Intent(getContext(), CleanApkFileActivity.class));
                break;
            case R.id.clean_bigFile:
                startActivity(new Intent(getContext(), CleanBigFileActivity.class));
                break;
            case R.id.clean_image:
                startActivity(new Intent(getContext(), CleanImageActivity.class));
                break;
            case R.id.clean_jiangwen:
                // When allCleaned holds, JiangwenFinishedActivity opens with a content text
                // instead of the cleaning screen; clean_jiasu follows the same pattern with its
                // own text.
                if (CleanSizeAndScoreUtil.getInstance().jiangWenSize.allCleaned()) {
                    Intent intent = new Intent(getActivity(), JiangwenFinishedActivity.class);
                    intent.putExtra("content", "手机已降温，正在冷却中");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), CleanJiangwenActivity.class));
                }
                break;
            case R.id.clean_jiasu:
                if (CleanSizeAndScoreUtil.getInstance().jiaSuSize.allCleaned()) {
                    Intent intent = new Intent(getActivity(), JiangwenFinishedActivity.class);
                    intent.putExtra("content", "手机已达最佳速度");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), CleanJiaSuActivity.class));
                }
                break;
            case R.id.clean_laji:
                // When already cleaned, CleanFinishedActivity receives a title, the record's
                // lastCleanSize and cleanEmptyFile set to false; the QQ and Weixin entries pass
                // their own records the same way.
                if (CleanSizeAndScoreUtil.getInstance().lajiSize.allCleaned()) {
                    Intent intent = new Intent(getActivity(), CleanFinishedActivity.class);
                    intent.putExtra("title", "垃圾清理");
                    intent.putExtra("size", CleanSizeAndScoreUtil.getInstance().lajiSize.lastCleanSize);
                    intent.putExtra("cleanEmptyFile", false);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), CleanLajiActivity.class));
                }
                break;
            case R.id.clean_qq:
                if (CleanSizeAndScoreUtil.getInstance().qqSize.allCleaned()) {
                    Intent intent = new Intent(getActivity(), CleanFinishedActivity.class);
                    intent.putExtra("title", "QQ清理");
                    intent.putExtra("size", CleanSizeAndScoreUtil.getInstance().qqSize.lastCleanSize);
                    intent.putExtra("cleanEmptyFile", false);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), CleanQQActivity.class));
                }
                break;
            case R.id.clean_video:
                startActivity(new Intent(getContext(), CleanVideoActivity.class));
                break;
            case R.id.clean_weixin:
                if (CleanSizeAndScoreUtil.getInstance().weiSize.allCleaned()) {
                    Intent intent = new Intent(getActivity(), CleanFinishedActivity.class);
                    intent.putExtra("title", "微信专清");
                    intent.putExtra("size", CleanSizeAndScoreUtil.getInstance().weiSize.lastCleanSize);
                    intent.putExtra("cleanEmptyFile", false);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), CleanWeixinActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
