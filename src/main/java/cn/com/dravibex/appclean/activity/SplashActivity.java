/*
 * Runs startup in steps: a privacy dialog, then a permission check, then polling of
 * Utils.isRequested every 500 ms until it turns true. After that, a splash ad is loaded if
 * Utils.showAd is set; otherwise the main screen opens after 500 ms. A scan starts one second
 * after permissions are granted. While the ad loads, a MSG_GO_MAIN message on WeakHandler acts as
 * a 5 second fallback. Each ad outcome, the fallback and the no-ad path end in goToMainActivity,
 * whose gotoed guard lets only the first call start SecondActivity.
 */
package cn.com.dravibex.appclean.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.thirdparty.ttad.TTAdManagerHolder;
import cn.com.dravibex.appclean.thirdparty.ttad.TToast;
import cn.com.dravibex.appclean.utils.PermissionUtil;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.utils.WeakHandler;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.gun0912.tedpermission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SplashActivity extends Activity implements WeakHandler.IHandler{

	private static final int AD_TIME_OUT = 5000;//超时5秒
	private static final int MSG_GO_MAIN = 1; //广告超时后跳转主页面的消息
	//开屏广告加载超时标志
	boolean mHasLoaded;//是否已加载
	private FrameLayout mSplashContainer;
	private final WeakHandler mHandler = new WeakHandler(this);
	private TTAdNative mTTAdNative;//穿山甲广告

	private Context mContext;

	private Handler handler = new Handler(Looper.getMainLooper()); //handler

	private String TAG = SplashActivity.class.getSimpleName();

	PermissionListener permissionListener;
	AlertDialog dialog;

	/**
	 * Set on the first goToMainActivity call so later callers return without starting
	 * SecondActivity again.
	 */
	boolean gotoed = false;

	/** The polling for Utils.isRequested, disposed when it sees the flag or the screen goes. */
	private final AtomicReference<Disposable> disposableRef = new AtomicReference<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_splash);
		mSplashContainer = findViewById(R.id.splash_container);//穿山甲广告分容器
		//判断是否在intent中传了“是否展示logo”的标记，没有则默认展示
		boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
		if (!needLogo) {
			findViewById(R.id.app_logo).setVisibility(View.GONE);
		}
		permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				// Polls every 500 ms starting at once. doOnSubscribe stores the disposable before
				// the first tick, so the tick that sees the flag can stop polling. While the flag
				// stays false, polling continues until the screen is destroyed.
				Observable.interval(0, 500, TimeUnit.MILLISECONDS)
						.doOnSubscribe(disposableRef::set)
						.doOnNext(tick -> {
							Log.e("boblog", "doOnNext");
							if (Utils.isRequested) {
								disposableRef.get().dispose();
								Log.e("boblog", "isRequested");
								if (Utils.showAd) {
									Log.e("boblog", "showAd");
									loadSplashAd();
								} else {
									mHandler.postDelayed(() -> {goToMainActivity();},500);
								}
							}
						})
						.subscribe();
				// Runs on its own delay, independent of the polling, so the scan starts one second
				// after the grant whether or not the flag has turned true.
				mHandler.postDelayed(() -> {
					MyApplication.getApplication().startScan();
				},1000);
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				// this is the listener itself, so a denial asks again, and the startup steps
				// resume only from onPermissionGranted.
				PermissionUtil.checkPermissions(mContext,this);
			}
		};
		// Only confirm is overridden, so the permission check and everything after it start from
		// the dialog's confirm callback.
		Utils.showPrivateProtocol(mContext,new Utils.DialogCallback(){
			@Override
			public void confirm() {
				PermissionUtil.checkPermissions(mContext,permissionListener);
			}
		});


	}

	//加载穿山甲广告
	private void loadSplashAd() {
		System.out.println("定时，AD_TIME_OUT时间到时执行，如果开屏广告没有加载则跳转到主页面");
		// The same 5000 ms is also passed to loadSplashAd as the library's own timeout; whichever
		// fires first moves on, and mHasLoaded keeps handleMsg from acting after a callback.
		mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);//定时，AD_TIME_OUT时间到时执行，如果开屏广告没有加载则跳转到主页面
		//加载开屏广告
		mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext.getApplicationContext());
		System.out.println("===========开始加载广告2");
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId("YOUR_SPLASH_AD_CODE_ID")
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setExpressViewAcceptedSize(1080,1920)
				.build();

		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int i, String s) {
				mHasLoaded = true;
				if (!TextUtils.isEmpty(s)) {
					Log.d(TAG, s);
					showToast(s);
				}
				goToMainActivity();
			}

			@Override
			public void onTimeout() {
				mHasLoaded = true;
				showToast("开屏广告加载超时");
				goToMainActivity();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				Log.d(TAG, "开屏广告请求成功");
				mHasLoaded = true;
				// This clears the main-looper handler field, not mHandler; the queued MSG_GO_MAIN
				// stays but is ignored by handleMsg because mHasLoaded is now true.
				handler.removeCallbacksAndMessages(null);
				if (ad == null) {
					goToMainActivity();
					return;
				}
				//获取SplashView
				View view = ad.getSplashView();
				if (view != null) {
					// Clears the container so the ad view is its only child.
					mSplashContainer.removeAllViews();
					//把SplashView 添加到ViewGroup中
					mSplashContainer.addView(view);
				} else {
					goToMainActivity();
				}

				//设置SplashView的交互监听器
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					// Click and show events only toast; leaving the screen is driven by a skip,
					// the countdown ending or a failed load.
					@Override
					public void onAdClicked(View view, int type) {
						Log.d(TAG, "onAdClicked");
						showToast("开屏广告点击");
					}

					@Override
					public void onAdShow(View view, int type) {
						Log.d(TAG, "onAdShow");
						showToast("开屏广告展示");
					}

					@Override
					public void onAdSkip() {
						Log.d(TAG, "onAdSkip");
						showToast("开屏广告跳过");
						goToMainActivity();
					}

					@Override
					public void onAdTimeOver() {
						Log.d(TAG, "onAdTimeOver");
						showToast("开屏广告倒计时结束");
						goToMainActivity();
					}
				});
			}
		}, AD_TIME_OUT);
	}


	/**
	 * synchronized together with gotoed makes navigation happen once even when the fallback
	 * message, a timeout callback and an ad skip all arrive.
	 */
	private synchronized void goToMainActivity() {
		if (gotoed) {
			System.out.println("===========goToMainActivity   true");
			return;
		}else{
			System.out.println("===========goToMainActivity   false");
			Intent intent = new Intent(SplashActivity.this, SecondActivity.class);
			startActivity(intent);
			mSplashContainer.removeAllViews();
			finish();
			gotoed = true;
		}
	}

	private void showToast(String msg) {
		TToast.show(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when permissions were never granted; otherwise disposing stops polling that is
		// still waiting for the flag.
		if (disposableRef.get() != null) {
			disposableRef.get().dispose();
		}
	}



	@Override
	public void handleMsg(Message msg) {
		// Example: if no ad callback has arrived by 5000 ms this opens the main screen; if onError
		// came at 2000 ms, mHasLoaded is already true and the message is dropped.
		if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
			showToast("广告已超时，跳到主页面");
			goToMainActivity();
		}
	}

}
