/*
 * Requests one banner template ad for a code id and renders it into the container given at
 * construction. loadExpressAd clears the container and builds a one-ad slot. When the ad arrives,
 * it takes the first ad, attaches the interaction listener, records the start time and calls
 * render. On render success, the listener replaces the container's contents with the ad view;
 * success and failure both log the time since render began. onDestroy releases the last ad loaded.
 */
package cn.com.dravibex.appclean.thirdparty.ttad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TTBannerADHelper {

    /**
     * Position ids used as code ids. They are public, static and not final, so any code can
     * reassign them.
     */
    public static String RegionSelectedPosId = "923996118";

    public static String RegionInvitationPosId = "923996116";

    public static String RewardsBannerPosID = "923996161";

    public static String ProductBannerPosID = "923996500";

    public static String RegionFriendsPosId = "923996282";

    private Context mContext;
    private TTAdNative mTTAdNative;

    /**
     * 模板广告容器 ExpressAdView
     */
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;

    private boolean mHasShowDownloadActive = true;

    private String codeId;

    /**
     * The ad-native object is built from the application context, not the context given here.
     */
    public TTBannerADHelper(Context context, FrameLayout mExpressContainer, String codeId) {
        this.mContext = context;
        this.mExpressContainer = mExpressContainer;
        this.codeId = codeId;
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
    }

    /**
     * 请求广告
     */
    public void loadExpressAd() {
        // Cleared before the request, so an old ad vanishes while the new one loads; onError
        // clears it again.
        mExpressContainer.removeAllViews();

        // Asks for one ad, 350 wide by 0 high, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(350, 0)
                //这个参数设置即可，不影响模板广告的size
                .setImageAcceptedSize(640, 320)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show("load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns quietly, leaving the container empty from the
                // earlier clear.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used; it replaces mTTAd on every load, so onDestroy sees
                // the newest one.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Reset just before render, so the logged times measure rendering and not loading.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * 绑定广告行为
     *
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                TToast.show("渲染成功");
                // Clears the container first, so it holds only the newest ad view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
        }
    }

    /**
     * Holds the construction time until the first ad loads and overwrites it.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Does nothing before any ad has loaded, and destroys only the most recent ad.
     */
    protected void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

}
