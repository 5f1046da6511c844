/*
 * Loads and plays full-screen video ads through one process-wide instance. A map keyed by code id
 * holds the ad, a status ("load" or "cached") and, if play was requested before caching ended, a
 * pending-show flag with its context and callback. showAd plays at once when the status is cached,
 * otherwise records the request, starting a load if no entry exists. The cache callbacks mark the
 * entry cached and play it if a request is pending. Closing, finishing or skipping a video drops
 * the entry and loads a fresh ad for the same code id; the map has no locking.
 */
package cn.com.dravibex.appclean.thirdparty.ttad;

import android.app.Activity;
import android.content.Context;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.utils.Logs;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.HashMap;
import java.util.Map;

public class TTFullScreenVideoHelper {

    /**
     * 是否是模板渲染的广告
     */
    private boolean mIsExpress = false;

    private TTFullScreenVideoAd mttFullVideoAd;

    //创建TTAdNative对象,用于调用广告请求接口
    private TTAdNative mTTAdNative;

    /**
     * 是否在下载中提示，避免重复提示；
     */
    private boolean mHasShowDownloadActive = false;

    public static String fullScreenVideoPosId2 = "945450290";

    /**
     * Per-code-id state, reached through the KEY_* string keys and the literal "ad".
     */
    Map<String, Map<String, Object>> ads = new HashMap<>();

    private String KEY_STATUS = "status";
    private String KEY_STATUS_VALUE_LOAD = "load";
    private String KEY_STATUS_VALUE_CACHED = "cached";

    private String KEY_SHOW = "show";
    private String KEY_SHOW_VALUE_TRUE = "true";
    private String KEY_CONTEXT = "context";
    private String KEY_CALLBACK = "callback";

    private TTFullScreenVideoHelper() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(MyApplication.getApplication());
    }

    /**
     * The JVM initializes _Holder once, on the first getInstance call, so one instance is created
     * lazily.
     */
    public static TTFullScreenVideoHelper getInstance() {
        return _Holder.helper;
    }

    private static class _Holder {
        static TTFullScreenVideoHelper helper = new TTFullScreenVideoHelper();
    }

    /**
     * callback may be null, as from reCachedAD. It receives load errors and the cached notice,
     * while the callback used during play comes from the map when a show is pending.
     */
    public void loadAd(final String codeId, final VideoCallback callback) {
        TToast.show("开始缓存广告：" + codeId);

        AdSlot adSlot = null;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
            //比如：广告下方拼接logo、适配刘海屏等，实际广告大小小于拉取代码位的尺寸，此处传入的宽高为最终广告宽高
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            //非模板广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logs.log("加载视频失败: " + code + ", " + message);
                // Drops the whole entry, including any pending show, so the next showAd starts a
                // new load. Only the callback passed to loadAd hears the error.
                ads.remove(codeId);
                if (callback != null) {
                    callback.onAdLoadError();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                TToast.show("onFullScreenVideoAdLoad");
                // This field holds the latest ad from any codeId. showCachedAD shows the ad
                // stored for the codeId it is given.
                mttFullVideoAd = ad;
                Map map;
                // showAd may have created the entry with a pending show; reusing it keeps those
                // keys.
                if (!ads.containsKey(codeId)) {
                    map = new HashMap<>();
                    ads.put(codeId, map);
                } else {
                    map = ads.get(codeId);
                }

                map.put("ad", mttFullVideoAd);
                // "load" means the ad object arrived but its video is not cached yet, so showAd
                // defers the play.
                map.put(KEY_STATUS, KEY_STATUS_VALUE_LOAD);

                ads.put(codeId, map);
            }

            /**
             * 视频缓存到本地的回调，本地有视频缓存后调用
             */
            @Override
            public void onFullScreenVideoCached() {
                TToast.show("onFullScreenVideoCached");
                if (callback != null) {
                    callback.onFullScreenVideoCached();
                }
                Map map = ads.get(codeId);
                // Marks the entry cached. The local callback shadows the loadAd parameter, so a
                // pending play uses the caller stored by showAd.
                map.put(KEY_STATUS, KEY_STATUS_VALUE_CACHED);
                if (map.containsKey(KEY_SHOW) && map.get(KEY_SHOW).equals(KEY_SHOW_VALUE_TRUE)) {
                    Context context = (Context) map.get(KEY_CONTEXT);
                    TTFullScreenVideoAd ttad = (TTFullScreenVideoAd) map.get("ad");
                    VideoCallback callback = (VideoCallback) map.get(KEY_CALLBACK);
                    TToast.show("广告缓存完成:" + codeId + ", 立即播放");
                    showCachedAD(context, codeId, ttad, callback);
                } else {
                    TToast.show("广告缓存完成:" + codeId + ", 等待播放");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // Same as the no-argument overload, but plays the ad object it receives and does
                // not notify callback.onFullScreenVideoCached.
                Map map = ads.get(codeId);
                map.put(KEY_STATUS, KEY_STATUS_VALUE_CACHED);
                if (map.containsKey(KEY_SHOW) && map.get(KEY_SHOW).equals(KEY_SHOW_VALUE_TRUE)) {
                    Context context = (Context) map.get(KEY_CONTEXT);
                    VideoCallback callback = (VideoCallback) map.get(KEY_CALLBACK);
                    TToast.show("广告缓存完成:" + codeId + ", 立即播放");
                    showCachedAD(context, codeId, ad, callback);
                } else {
                    TToast.show("广告缓存完成:" + codeId + ", 等待播放");
                }
            }
        });

    }

    /**
     * Drops the entry and its pending flags, then loads with a null callback, so an error on this
     * reload reaches no caller.
     */
    public void reCachedAD(String codeId) {
        TToast.show("重新缓存广告：" + codeId);
        ads.remove(codeId);
        loadAd(codeId, null);
    }

    /**
     * 展示广告，如果没有缓存会开始缓存
     *
     * @param context
     * @param codeId
     * @param callback
     */
    public void showAd(final Context context, final String codeId,
                       final VideoCallback callback) {

        // Three cases: a cached entry plays now; an entry still loading records the request; no
        // entry creates one and loads. An entry that showAd created but whose ad has not arrived
        // has no status, so a second showAd during that wait reports onAdLoadError.
        if (ads.containsKey(codeId)) {
            Map<String, Object> map = ads.get(codeId);
            if (map == null
                    || !map.containsKey(KEY_STATUS)) {
                if (callback != null) {
                    callback.onAdLoadError();
                }
                return;
            }
            if (map.get(KEY_STATUS).equals(KEY_STATUS_VALUE_CACHED)) {
                TToast.show("播放广告：" + codeId + ", 已经缓存完成，立即播放");

                TTFullScreenVideoAd ttad = (TTFullScreenVideoAd) map.get("ad");
                showCachedAD(context, codeId, ttad, callback);
            } else {
                TToast.show("播放广告：" + codeId + ", 正在缓存，等待缓存完成播放");
                // Overwrites any earlier pending context and callback, so only the latest caller
                // is used when caching ends.
                map.put(KEY_SHOW, KEY_SHOW_VALUE_TRUE);
                map.put(KEY_CONTEXT, context);
                map.put(KEY_CALLBACK, callback);
            }

        } else {
            // The new entry has a pending show but no status until onFullScreenVideoAdLoad.
            // Passing callback to loadAd lets this caller hear load errors.
            Map map = new HashMap();
            map.put(KEY_SHOW, KEY_SHOW_VALUE_TRUE);
            map.put(KEY_CONTEXT, context);
            map.put(KEY_CALLBACK, callback);
            ads.put(codeId, map);

            loadAd(codeId, callback);
        }

    }

    /**
     * 展示已经缓存好的广告
     *
     * @param context
     * @param codeId
     * @param callback
     */
    private void showCachedAD(final Context context, final String codeId, TTFullScreenVideoAd ttad, final VideoCallback callback) {
        // Close, completion and skip each call reCachedAD to prepare the next ad. Only close
        // notifies the caller.
        ttad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                TToast.show("FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                reCachedAD(codeId);
                if (callback != null) {
                    callback.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                TToast.show("FullVideoAd complete");
                reCachedAD(codeId);
            }

            @Override
            public void onSkippedVideo() {
                reCachedAD(codeId);
            }

        });

        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        ttad.showFullScreenVideoAd((Activity) context);
    }

    /**
     * Labels types 0, 1 and 2; any other value gets the unknown label with its number.
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;

        }
        return "未知类型+type=" + type;
    }

    /**
     * onFullScreenVideoCached has an empty default, so implementers need only handle close and
     * load error.
     */
    public interface VideoCallback {
        default void onFullScreenVideoCached() {
        }

        void onAdClose();

        void onAdLoadError();
    }
}
