/*
 * Loads a vertical reward video ad for a given slot and user, then shows it once its video is
 * cached. The result is reported through a VideoCallback. loadAd builds the AdSlot and, on load,
 * stores the ad in mttRewardVideoAd and attaches an interaction listener and a download listener.
 * When the cache event arrives, showing is posted to the caller's Handler. Both the load-error
 * path and the ad-close path call onAdClose, and reward verification is forwarded as is. The
 * context passed to the constructor must be an Activity, because showing the ad casts it.
 */
package cn.com.dravibex.appclean.thirdparty.ttad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardADHelper{
    public static String POSID_CLASS = "945812384";
    public static String POSID_VIDEO = "945812394";
    private Context mContext;

    /**
     * The context is stored unchanged since the show step casts it to Activity; only the ad native
     * uses the application context.
     */
    public TTRewardADHelper(Context context) {
        mContext = context;
        TTAdManager adManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        mTTAdNative = adManager.createAdNative(mContext.getApplicationContext());
    }

    private TTAdNative mTTAdNative;
    /**
     * Starts true, so the "downloading" toast appears only after onIdle has reset it to false. It
     * is then shown once per active phase until the next onIdle: idle gives false, the first
     * onDownloadActive toasts and sets it true, and later active events stay quiet.
     */
    private boolean mHasShowDownloadActive = true;
    private TTRewardVideoAd mttRewardVideoAd;


    /**
     * Both callback and mHandler are dereferenced without null checks, so both must be non-null.
     * The toast at the start also requires a thread with a Looper.
     */
    public void loadAd(String userId,int age,String codeId,VideoCallback callback,Handler mHandler) {
        Toast.makeText(mContext,"正在加载视频", Toast.LENGTH_LONG).show();
        System.out.println("===========开始加载广告1");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error shows a toast and ends the ad for the caller as a close would,
                // with no reward.
                TToast.show(message);
                callback.onAdClose();
            }

            @Override
            public void onRewardVideoCached() {
                TToast.show("rewardVideoAd video cached");
                // Shows the ad stored by onRewardVideoAdLoad, so it depends on that callback
                // having run first. The post moves the show onto the Handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mttRewardVideoAd.showRewardVideoAd((Activity)mContext);
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                TToast.show("rewardVideoAd video cached");
                // Ignores its parameter and shows the field set in onRewardVideoAdLoad, exactly as
                // the no-argument overload does.
                mHandler.post(()->mttRewardVideoAd.showRewardVideoAd((Activity)mContext));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                TToast.show("rewardVideoAd loaded");
                // Stored in a field so the later cache callbacks can reach and show it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setShowDownLoadBar(true);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        TToast.show("rewardVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TToast.show("rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        TToast.show("rewardVideoAd close");
                        // Together with the load-error path, this gives the caller a single end
                        // signal; neither path carries reward information.
                        callback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        TToast.show("rewardVideoAd complete");

                    }

                    @Override
                    public void onVideoError() {
                        TToast.show("rewardVideoAd error");

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Forwards the verify flag, amount and name before the toast; errorCode
                        // and errorMsg are not passed to the caller.
                        callback.onRewardVerify(rewardVerify,rewardAmount,rewardName);
                        TToast.show("======verify:"+rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        TToast.show("rewardVideoAd has onSkippedVideo");

                    }
                });
                // Download progress on the ad's app-download bar only drives toasts; none of these
                // events reach the VideoCallback.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String
                            appName) {
                        // Limits the "downloading" toast to the first active event after an idle,
                        // rather than one per progress update.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show("下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String
                            appName) {
                        TToast.show("下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String
                            appName) {
                        TToast.show("下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast.show("下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast.show("安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    /**
     * onAdClose marks the end of the ad for both a load failure and a normal close, so callers
     * cannot tell the two apart from this interface alone.
     */
    public interface VideoCallback{
        void onAdClose();
        void onRewardVerify(boolean rewardVerify,int rewardAmount,String rewardName);
    }

    public void showAd(){
    }
}
