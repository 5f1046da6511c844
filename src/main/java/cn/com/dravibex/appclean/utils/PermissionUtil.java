/*
 * Asks at runtime for external storage read/write and phone state through TedPermission. A denial
 * shows a titled message dialog with an OK button and no shortcut to settings.
 */
package cn.com.dravibex.appclean.utils;

import android.Manifest;
import android.content.Context;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

public class PermissionUtil {
	/**请求系统权限*/
	public static void checkPermissions(Context mContext,PermissionListener listener) {
		TedPermission.Builder tedPermission = TedPermission.with(mContext)
				.setDeniedTitle("权限申请")
				.setDeniedMessage("申请权限用于访问您设备上的照片、媒体内容和文件和应用进行扫描清理垃圾")
				.setGotoSettingButton(false)
				.setDeniedCloseButtonText("确定")
				.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
				// The listener is optional; check() starts the request, so it comes after all
				// setup.
				if(listener!=null){
					tedPermission.setPermissionListener(listener);
				}
				tedPermission.check();
	} 
}
