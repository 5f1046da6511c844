/*
 * Shows four share targets and a cancel button. A tap on any target calls share. share first asks
 * the deep-link library for a short URL tagged with the platform and the user id. Only after that
 * URL arrives does it hand a web card with title, thumbnail and description to the share library.
 * Share progress goes to umShareListener, and onActivityResult forwards returned results so that
 * library can finish the exchange.
 */
package cn.com.dravibex.appclean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.CrashReportUtil;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareMenuActivity extends Activity {
	
	private Context mContext;
	private Handler mHandler;
	
	private ImageView weixin_friend;
	private ImageView qq_zone;
	private ImageView weibo;
	private ImageView weixin_py;
	private TextView cancel_btn;

	private String PLATFORM_PENGYOU;
	private String PLATFORM_WEIXIN;
	private String PLATFORM_WEIBO;
	private String PLATFORM_QQ;
	private String sharePlatform;//分享平台
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.share_menu_layout);
		mHandler = new Handler();
		initView();
	}

	public void initView(){
		cancel_btn = (TextView) findViewById(R.id.share_cancel);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShareMenuActivity.this.finish();
			}
		});
		qq_zone = (ImageView) findViewById(R.id.qq_zone);
		weibo = (ImageView) findViewById(R.id.weibo);
		weixin_py = (ImageView) findViewById(R.id.weixin_py);
		weixin_friend = (ImageView) findViewById(R.id.weixin_friend);
		qq_zone.setOnClickListener(view -> {
			share(SHARE_MEDIA.QQ,PLATFORM_QQ);
		});
		
		weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share(SHARE_MEDIA.SINA,PLATFORM_WEIBO);
			}
		});
		
		weixin_py.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share(SHARE_MEDIA.WEIXIN_CIRCLE,PLATFORM_PENGYOU);
			}
		});
		
		weixin_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share(SHARE_MEDIA.WEIXIN,PLATFORM_WEIXIN);
			}
		});
	}
	
	/**
	 * The second argument is only stored in sharePlatform; the first sets both the link channel,
	 * in the enum's string form, and the target of the share.
	 */
	public void share(SHARE_MEDIA platform,String sharePlatform){
		try {
			//分享的平台
			this.sharePlatform = sharePlatform;
			// 配置LMLinkProperties：
			LinkProperties linkProperties = new LinkProperties();
			linkProperties.setChannel(String.valueOf(platform));
			linkProperties.setFeature("Share");
			linkProperties.addTag("Share");
			linkProperties.setStage("Live");
			// If the preference store yields no user id, toString throws, and the catch block
			// reports the failure and shows a toast.
			linkProperties.addControlParameter("userId", MyApplication.getApplication().getMyPreference().getUserId().toString());
			linkProperties.setH5Url(H5URL);//h5地址

			// 定义LMUniversalObject
			LMUniversalObject linkedmeObject = new LMUniversalObject();
			linkedmeObject.setTitle("熊猫清理");//链接标题
			// The catch covers exceptions thrown while building the link; it covers the callback
			// only if the library calls it before generateShortUrl returns.
			linkedmeObject.generateShortUrl(this, linkProperties,
					new LMLinkCreateListener() {
						@Override
						public void onLinkCreate(String url, LMError linkedmeError) {
							// On a link error nothing is shared and no message is shown.
							if (linkedmeError == null) {
								//自定义的分享方法：
								UMImage thumb =  new UMImage(ShareMenuActivity.this, R.mipmap.logo);
								UMWeb web = new UMWeb(url);
								web.setTitle(getResources().getString(R.string.share_title));//标题
								web.setThumb(thumb);  //缩略图
								web.setDescription(getResources().getString(R.string.share_description));//描述
								// platform is the method argument captured by the callback, so the
								// card goes to the same platform that named the link channel.
								new ShareAction(ShareMenuActivity.this).setPlatform(platform).withMedia(web)
										.setCallback(umShareListener).share();
							}
						}
					});
		}catch (Exception e){
			CrashReportUtil.report("分享失败");
			Toast.makeText(this,"分享失败",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only onStart and onResult react, by printing; errors and cancellations are ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrition 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			System.out.println("分享开始");
		}

		/**
		 * @descrition 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			System.out.println("分享成功");

		}

		/**
		 * @descrition 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		/**
		 * @descrition 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};


	/**
	 * Field initializers run at construction, so this is set before any tap can reach share even
	 * though it is declared below it.
	 */
	private String H5URL = "https://linkedme.cc/h5/feature";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Forwarding lets the share library read results returned by the platform app and report
		// them to umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
