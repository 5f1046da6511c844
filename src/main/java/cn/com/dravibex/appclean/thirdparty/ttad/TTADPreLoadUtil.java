/*
 * Preloads template ads per position id and shows them in FrameLayout containers. One helper per
 * posId is kept in a static map, so a preload made through one instance can be shown through
 * another. loadNext creates or reuses the helper and starts a load unless a rendered ad is
 * waiting. showAd either shows that ad at once, or parks the container in the map so the
 * render-success callback shows it. After each display, _showAd resets the state and schedules a
 * new load 3 seconds later to keep the next ad ready.
 */
package cn.com.dravibex.appclean.thirdparty.ttad;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import cn.com.dravibex.appclean.utils.CrashReportUtil;
import cn.com.dravibex.appclean.utils.Logs;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one static entry per posId, shared by all instances. renderState RENDERSTATE_ED means the
 * ad is rendered and unused, showAd treats RENDERSTATE_ING as still loading, and any other value
 * triggers a new load.
 */
public class TTADPreLoadUtil {

	/**
	 * Width passed to every loadExpressAd call.
	 */
	private static int width = 350;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs this
	 * object, and the delayed reload runs on that thread.
	 */
	private Handler handler = new Handler();

	/** 广告缓存成功后要渲染进去的Container */
	private static final String KEY_CONTAINER = "container";

	private static final String KEY_HELPER = "helper";

	/**
	 * Static map from posId to an entry holding the helper and, while a show is pending, the
	 * target container. No code here removes entries.
	 */
	private static Map<String, Map<String, Object>> ads = new HashMap<>();

	public void loadNext(final Context context, final String posId,
			FrameLayout cachedView) {
		Logs.log("开始缓存视频流广告 [" + posId + "]");
		Map<String, Object> map = null;
		// For an existing entry, the cachedView argument is not stored here; showAd stores the
		// container itself.
		if (ads.containsKey(posId)) {
			map = ads.get(posId);
		} else {
			TTNativeExpressADHelper_old helper = new TTNativeExpressADHelper_old(context,
					posId);
			map = new HashMap<>();
			map.put(KEY_HELPER, helper);
			// The container is null for the delayed reload from _showAd, so a later render success
			// only marks the ad ready.
			if (cachedView != null) {
				map.put(KEY_CONTAINER, cachedView);
			}
			ads.put(posId, map);
		}
		TTNativeExpressADHelper_old helper = (TTNativeExpressADHelper_old) map.get(KEY_HELPER);
		// A rendered, unused ad is kept rather than replaced.
		if (helper.renderState == TTNativeExpressADHelper_old.RENDERSTATE_ED) {
			Logs.log("广告已加载，不在重新加载[" + posId + "]");
			return;
		}
		// Second reference to the map that the anonymous callback can capture, since map is
		// assigned twice and so is not effectively final.
		final Map adMap = map;
		helper.loadExpressAd(width, new TTNativeExpressADHelper_old.RenderCallback() {
			@Override
			public void onRenderFail() {
				// Resetting to NONE makes the next showAd or loadNext start a new load.
				helper.renderState = TTNativeExpressADHelper_old.RENDERSTATE_NONE;
			}

			@Override
			public void onRenderSuccess() {
				helper.renderState = TTNativeExpressADHelper_old.RENDERSTATE_ED;
				if (adMap.containsKey(KEY_CONTAINER)) {
					FrameLayout container = (FrameLayout) adMap
							.get(KEY_CONTAINER);
					// The container is taken out of the map so a later render does not reuse it.
					// The ad is used at once, so the state goes back to NONE instead of staying
					// ED.
					adMap.remove(KEY_CONTAINER);

					helper.renderState = TTNativeExpressADHelper_old.RENDERSTATE_NONE;
					_showAd(context, posId, container, helper);
				}
			}
		});
	}

	public void showAd(final Context context, final String posId,
			FrameLayout cachedView) {

		Logs.log("广告showAdin");
		if (ads.containsKey(posId)) {
			Map<String, Object> map = ads.get(posId);
			TTNativeExpressADHelper_old helper = (TTNativeExpressADHelper_old) map.get(KEY_HELPER);
			if (helper.renderState == TTNativeExpressADHelper_old.RENDERSTATE_ED) {
				Logs.log("广告已缓存，直接显示");
				_showAd(context, posId, cachedView, helper);
			} else if (helper.renderState == TTNativeExpressADHelper_old.RENDERSTATE_ING) {
				Logs.log("广告缓存中，等待显示");
				// Parks the container; onRenderSuccess shows the ad there when rendering ends.
				map.put(KEY_CONTAINER, cachedView);
			} else {
				Logs.log("广告未缓存,开始缓存并显示");
				loadNext(context, posId, cachedView);
				// The entry already exists, so loadNext did not record the container; this put
				// does.
				ads.get(posId).put(KEY_CONTAINER, cachedView);
			}
		} else {
			Logs.log("广告 else loadNext");
			// New entry: loadNext records cachedView when it creates the map.
			loadNext(context, posId, cachedView);
		}
	}

	private void _showAd(final Context context, final String posId,
			FrameLayout cachedView, TTNativeExpressADHelper_old helper) {
		cachedView.removeAllViews();
		// Android rejects adding a view that still has a parent, so the ad view is detached from
		// its previous FrameLayout first. A failure there is reported and not rethrown.
		if (helper.mTTAd.getExpressAdView().getParent() != null
				&& helper.mTTAd.getExpressAdView().getParent() instanceof FrameLayout) {
			try {
				((FrameLayout) helper.mTTAd.getExpressAdView().getParent()).removeAllViews();
			} catch (Exception e) {
				CrashReportUtil.report("ad parent error:" + helper.mTTAd.getExpressAdView().getParent());
			}
		}
		Logs.log("_showAd: " + helper.mTTAd.getExpressAdView().getParent());
		cachedView.removeView(helper.mTTAd.getExpressAdView());
		helper.setmExpressContainer(cachedView);
		cachedView.addView(helper.mTTAd.getExpressAdView());

		helper.renderState = TTNativeExpressADHelper_old.RENDERSTATE_NONE;

		// After 3000 ms, reload this posId with no container, so the ad is cached and shown on the
		// next showAd.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logs.log("开始缓存广告");
				loadNext(context, posId, null);
			}
		}, 3000);

	}
}
