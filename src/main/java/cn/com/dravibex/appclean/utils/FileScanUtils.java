package cn.com.dravibex.appclean.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FileScanUtils {

	PackageManager pm;
	List<PackageInfo> installPackages;
	private final String CURRENTPACKAGENAME = "cn.com.dravibex.appclean";
	boolean loaded = false;
	private boolean apkLoaded = false;// apk文件项目是否被加载
	private static Map<String, String> scanedAPPPaths =
			new HashMap<String, String>();;// 所有已扫描过的应用包

	/**
	 * 更新数据库（删除Apk）
	 * @param context
	 * @param pathString
	 */
	public void updateFileFromDatabase(Context context, String pathString) {
		final String where = MediaStore.Files.FileColumns.DATA + " like ?";

		// The trailing "%" makes this a prefix match. A directory path removes every media row
		// whose DATA path lies beneath it.
		int affectedCount = context.getContentResolver().delete(
				MediaStore.Files.getContentUri("external"), where,
				new String[] { pathString + "%" });
		if (affectedCount > 0) {
			System.out.println("数据库更新成功，删除apk：" + pathString);
		}
	}

	public static boolean isInteger(String value) {
		// Both the sign and the digits are optional, so "", "+" and "-" also count as integers.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(value).matches();
	}

	public FileScanUtils(Context context) {
		pm = context.getPackageManager();
		// 查询当前机器上已有的安装包
		installPackages = pm.getInstalledPackages(0);
	}
}
