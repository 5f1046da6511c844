/*
 * Loads one native express ad at a caller-given width and renders it, then reports whether the
 * render worked through a RenderCallback. The constructor builds a TTAdNative from the manager
 * that TTAdManagerHolder shares. loadExpressAd then requests the ad, keeps the first one returned,
 * attaches the interaction listener with bindAdListener and calls render(). Render results come
 * back through that listener, which logs the elapsed time and forwards to the callback. The
 * container set by setmExpressContainer is used only to clear the ad's views after a dislike
 * choice, and onDestroy releases whichever ad is held at that moment.
 */
package cn.com.dravibex.appclean.thirdparty.ttad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TTNativeExpressADHelper_old {
    public static final String scanFinishId = "945162356";
    public static final String scanPosId = "945162357";

    private String codeId;
    /**
     * Set at construction and reset just before render(), so the render-success and render-fail
     * logs print the milliseconds that render took.
     */
    private long startTime = System.currentTimeMillis();

    private Context mContext;

    /**
     * Read only by the dislike callbacks, which empty it; each callback checks it for null first,
     * so it may be left unset.
     */
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;

    /**
     * The context is kept exactly as passed because bindDislike casts it to Activity, while the ad
     * native is built from the application context.
     */
    public TTNativeExpressADHelper_old(Context mContext,String codeId) {
        this.mContext = mContext;
        this.codeId = codeId;
        TTAdManager adManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        mTTAdNative = adManager.createAdNative(mContext.getApplicationContext());
    }
    public void setmExpressContainer(FrameLayout mExpressContainer) {
        this.mExpressContainer = mExpressContainer;
    }

    /**
     * Each successful load overwrites this field; onDestroy destroys only the ad held at the time
     * it runs.
     */
    TTNativeExpressAd mTTAd;

    /**
     * Runs asynchronously: the callback fires only after a render attempt, so on a load error or
     * an empty ad list it is never called.
     */
    public void loadExpressAd(float width,RenderCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，加载到广告后渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show("load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the load silently, with no toast and no callback.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // The listener is bound before render() so the render result events can reach the
                // callback.
                bindAdListener(mTTAd, callback);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Does nothing when no ad has loaded yet.
     */
    protected void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Click and show events only produce toasts; render fail and success log the elapsed time and
     * are passed on to the callback when it is non-null.
     */
    private void bindAdListener(TTNativeExpressAd ad,RenderCallback callback) {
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
                if (callback!=null){
                    callback.onRenderFail();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                TToast.show("渲染成功");
                if (callback!=null){
                    callback.onRenderSuccess();
                }
            }
        });
        //dislike设置
        bindDislike(ad, false,mContext);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
    }

    /**
     * 设置广告的不喜欢
     * @param ad
     * @param showDialog 是否弹出默认模板的dislike弹窗
     */
    private void bindDislike(TTNativeExpressAd ad, boolean showDialog,Context context) {
        //使用默认模板中默认dislike弹出样式
        if (!showDialog){
            return;
        }
        // Reached only when showDialog is true, and then the context must be an Activity or the
        // cast throws ClassCastException.
        Activity ac = (Activity)context;
        TTAdDislike ttAdDislike = ad.getDislikeDialog(ac);
        if (ttAdDislike != null) {
            //for Callback
            ad.setDislikeCallback(ac, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    TToast.show("点击 " + value);
                    //用户选择不喜欢原因后，移除广告展示
                    if (mExpressContainer != null) {
                        mExpressContainer.removeAllViews();
                    }
                }

                @Override
                public void onCancel() {
                    TToast.show("点击取消 ");
                }

                @Override
                public void onShow() {

                }
            });

            //for Callback
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    TToast.show("点击 " + value);
                    //用户选择不喜欢原因后，移除广告展示
                    if (mExpressContainer != null) {
                        mExpressContainer.removeAllViews();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            ttAdDislike.showDislikeDialog();
        }
    }

    public interface RenderCallback{
        void onRenderSuccess();
        void onRenderFail();
    }

    public static final int RENDERSTATE_ED = 0;
    public static final int RENDERSTATE_ING = 1;
    public static final int RENDERSTATE_NONE = 2;
    int renderState = RENDERSTATE_NONE;
}
