package cn.com.dravibex.appclean.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MarketTools {

	private static MarketTools tools;

	/**
	 * An instance method, so it is reached through an existing object; the first call creates the
	 * shared instance and later calls return it.
	 */
	public MarketTools getTools() {
		if (tools == null) {
			tools = new MarketTools();
		}
		return tools;
	}

	/**
	 * 跳转到本app所在的应用市场
	 * 
	 * @param context
	 */
	public void startMarket(Context context) {
		// Opens this app's own store page; the boolean result is dropped.
		startMarket(context, context.getPackageName());
	}
	
	/**
	 * 跳转到应用商店
	 * 
	 * @param context
	 * @param packageName  要跳转的app
	 * @return             true:跳转成功  false:跳转失败
	 */
	public boolean startMarket(Context context, String packageName) {
		try {
			// Uppercasing matches the all-caps BRAND constants, so "Xiaomi" becomes "XIAOMI". A
			// null brand throws here and lands in the generic catch, returning false.
			String brand = getDeviceBrand().toUpperCase();
			if (TextUtils.isEmpty(brand)) {
				Log.e("MarketTools", "没有读取到手机厂商~~");
				return false;
			}
			String brandPkgName = getBrandName(brand);
			// An empty result means the brand has no mapped store. Baidu's store wins over
			// Tencent's when both are installed; if neither is, the empty name is passed on below.
			if (brandPkgName == null || "".equals(brandPkgName)) {
				// 跳转百度的
				if (isCheckBaiduOrYYB(context, "com.baidu.appsearch")) {

					return startMarket(context, packageName, "com.baidu.appsearch");
				}else if(isCheckBaiduOrYYB(context,"com.tencent.android.qqdownloader")){
					return startMarket(context, packageName, "com.tencent.android.qqdownloader");
				}
			}
			// 跳转对应厂商的应用市场
			// Returns true only when the store was started. openMarket catches its own failures and
			// reports them as false.
			return startMarket(context, packageName, brandPkgName);
		} catch (ActivityNotFoundException e) {
			Log.e("MarketTools", "要跳转的应用市场不存在!");
		} catch (Exception e) {
			Log.e("MarketTools", "其他错误：" + e.getMessage());
		}
		return false;
	}


	/**
	 * 跳转到应用商店
	 * 
	 * @param context
	 * @param packageName   要跳转的app
	 * @param marketPkgName 应用商店包名
	 */
	public boolean startMarket(Context context, String packageName, String marketPkgName) {

		try {
			return openMarket(context, packageName, marketPkgName);
		} catch (ActivityNotFoundException e) {
			Log.e("MarketTools", "要跳转的应用市场不存在!");
		} catch (Exception e) {
			Log.e("MarketTools", "其他错误：" + e.getMessage());
		}
		return false;
	}
	/**
	 * 在指定的应用市场中打开app详情页
	 */
	private boolean openMarket(Context context,String packageName,String marketPkgName) {
		try {
			Uri uri = Uri.parse(schemaUrl + packageName);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// Restricting the intent to the chosen store means a missing store raises
			// ActivityNotFoundException rather than opening another store.
			it.setPackage(marketPkgName);
			// Required when the context is not an Activity; starting an activity from such a
			// context without a new task throws.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
			// True means startActivity returned, not that the store showed the page.
			return true;
		} catch (ActivityNotFoundException e) {
			Log.e("MarketTools", "要跳转的应用市场不存在!");
		} catch (Exception e) {
			Log.e("MarketTools", "其他错误：" + e.getMessage());
		}
		return false;
	}

	/**
	 *  检测百度或者应用宝
	 */
	private boolean isCheckBaiduOrYYB(Context context,String packageName) {
		if (isInstalled(packageName, context))
			return true;
		return false;
	}

	/**
	 * 根据包名检测应用是否安装
	 */
	private boolean isInstalled(String packageName, Context context) {
		boolean INSTALLED = false;
		// An empty name skips the lookup and reports not installed.
		if (!"".equals(packageName) && packageName.length() > 0) {
			PackageInfo packageInfo = null;
			try {
				// A package that is not installed throws NameNotFoundException, which maps to
				// false.
				packageInfo = context.getPackageManager()
						.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
			}
			if (packageInfo == null) {
				INSTALLED = false;
			} else {
				INSTALLED = true;
			}
		}
		return INSTALLED;
	}

	/**
	 * 根据手机厂商返回厂商对应的的应用市场包名
	 */
	private String getBrandName(String brand) {

		// Comparison is exact on the uppercased brand. Some brands share a store: HONOR uses
		// Huawei's, ONEPLUS uses OPPO's, and SONY and GOOGLE use Google Play. Brands with no
		// branch, HTC and ZUK among them, get "".
		if (BRAND.HUAWEI_BRAND.equals(brand)) {
			// 华为
			return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
		} else if (BRAND.OPPO_BRAND.equals(brand)) {
			// OPPO
			return PACKAGE_NAME.OPPO_PACKAGE_NAME;
		} else if (BRAND.VIVO_BRAND.equals(brand)) {
			// VIVO
			return PACKAGE_NAME.VIVO_PACKAGE_NAME;
		} else if (BRAND.XIAOMI_BRAND.equals(brand)) {
			// 小米
			return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
		}  else if(BRAND.LENOVO_BRAND.equals(brand)){
			// 联想
			return PACKAGE_NAME.LIANXIANG_PACKAGE_NAME;
		} else if(BRAND.QH360_BRAND.equals(brand)){
			// 360
			return PACKAGE_NAME.QH360_PACKAGE_NAME;
		} else if(BRAND.MEIZU_BRAND.equals(brand)){
			// 魅族
			return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
		} else if(BRAND.HONOR_BRAND.equals(brand)){
			//荣耀应用商店
			return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
		} else if(BRAND.XIAOLAJIAO_BRAND.equals(brand)){
			//卓易
			return PACKAGE_NAME.ZHUOYI_PACKAGE_NAME;
		} else if(BRAND.ZTE_BRAND.equals(brand)){
			//中兴
			return PACKAGE_NAME.ZTE_PACKAGE_NAME;
		} else if(BRAND.NIUBIA_BRAND.equals(brand)){
			//中兴牛B
			return PACKAGE_NAME.NIUBIA_PACKAGE_NAME;
		} else if(BRAND.ONE_PLUS_BRAND.equals(brand)){
			//一加
			return PACKAGE_NAME.OPPO_PACKAGE_NAME;
		} else if(BRAND.MEITU_BRAND.equals(brand)){
			//美图
			return PACKAGE_NAME.MEITU_PACKAGE_NAME;
		} else if(BRAND.SONY_BRAND.equals(brand)){
			//sony
			return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
		} else if(BRAND.GOOGLE_BRAND.equals(brand)){
			//google
			return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
		}
		return "";
	}

	/**
	 * 获取手机品牌
	 */
	private String getDeviceBrand() {
		// 手机品牌
		return Build.BRAND;
	}

	/**
	 * brand
	 */
	public static class BRAND {
		/**
		 * Uppercase, to match the uppercased Build.BRAND compared in getBrandName.
		 */
		public static final String LENOVO_BRAND = "LENOVO";
		public static final String HTC_BRAND = "HTC";
		public static final String HUAWEI_BRAND = "HUAWEI";
		public static final String OPPO_BRAND = "OPPO";
		public static final String VIVO_BRAND = "VIVO";
		public static final String XIAOMI_BRAND = "XIAOMI";
		public static final String QH360_BRAND = "360";
		public static final String MEIZU_BRAND = "MEIZU";
		public static final String HONOR_BRAND = "HONOR";
		public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO";
		public static final String ZTE_BRAND = "ZTE";
		/** 努比亚 */
		public static final String NIUBIA_BRAND = "NUBIA";
		public static final String ONE_PLUS_BRAND = "ONEPLUS";
		//美图
		public static final String MEITU_BRAND = "MEITU";
		//sony
		public static final String SONY_BRAND = "SONY";
		//Google
		public static final String GOOGLE_BRAND = "GOOGLE";
		//ZUK
		public static final String ZUK_BRAND = "ZUK";
	}

	/**
	 * 应用市场的包名
	 */
	public static class PACKAGE_NAME {
		/** 联想应用商店包名 */
		public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore";
		/*** 安智应用商店包名*/
		public static final String ANZHI_PACKAGE_NAME = "com.goapk.market";
		/** 华为应用商店包名 */
		public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
		/*** OPPO应用商店包名*/
		public static final String OPPO_PACKAGE_NAME = "com.oppo.market";
		/*** VIVO应用商店包名*/
		public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";
		/*** 小米应用商店包名*/
		public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
		/*** 腾讯应用商店包名*/
		public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";
		/*** 百度应用商店包名*/
		public static final String BAIDU_PACKAGE_NAME = "com.baidu.appsearch";
		/*** 豌豆荚应用商店包名*/
		public static final String WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2";
		/*** PP助手应用商店包名*/
		public static final String PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant";
		/** 360应用商店包名 */
		public static final String QH360_PACKAGE_NAME = "com.qihoo.appstore";
		/** 魅族应用商店包名 */
		public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";
		/**卓易应用商店*/
		public static final String ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market";
		/**中兴应用商店*/
		public static final String ZTE_PACKAGE_NAME = "zte.com.market";
		/**中兴牛B应用商店*/
		public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";
		/**美图应用商城*/
		public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore";
		/**Google Play*/
		public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";
	}

	/**
	 * The target package name is appended directly to this prefix.
	 */
	private static final String schemaUrl = "market://details?id=";

}
