/*
 * Binds APK rows in the file list. It reuses the base row binding, shows the package icon, reads
 * the package name from the archive the first time a row is bound, and labels whether that package
 * is installed. The parsed icon and name are stored on the FileInfo itself, so later binds of the
 * same item skip the archive parse. An install button hands the file to the system package
 * installer.
 */
package cn.com.dravibex.appclean.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.adapter.clean.FileListAdapter;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.CrashReportUtil;
import cn.com.dravibex.appclean.utils.GlideUtils;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.utils.StringUtils;

import com.blankj.utilcode.util.ActivityUtils;

import io.pelvivik.filescanner.FileInfo;

import java.io.File;

public class ApkFileAdapter extends FileListAdapter {

    public ApkFileAdapter(Context context, Handler handler, FileInfo initData) {
        super(context, handler, initData);
    }

    @Override
    public void setHolderView(final FileInfo item, Holder holder) {
        super.setHolderView(item, holder);
        // The icon is bound before the parse below, so on a first bind it uses whatever icon the
        // item already holds; a freshly parsed icon appears on the next bind.
        GlideUtils.bindImage(mContext, holder.fileImage,
                item.getDrawableIcon(), 120, 120);
        // Parse only when no package name is stored yet; a failed parse is reported and leaves the
        // name null.
        if (item.getPackageName() == null) {
            try {
                PackageManager pm = MyApplication.getApplication().getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(item.getFilePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    item.setDrawableIcon(packageInfo.applicationInfo.loadIcon(pm));
                    item.setPackageName(packageInfo.applicationInfo.packageName);
                }
            } catch (Exception e) {
                CrashReportUtil.report("===========解析apk icon失败");
            }
        }

        // The placeholder keeps the lowercase lookup below from seeing null, and because it is
        // stored on the item, an archive that could not be read is not parsed again.
        if (item.getPackageName() == null) {
            item.setPackageName("未知");
        }

        Logs.log("apk:" + item);
        // The name is lowercased before it is looked up among the installed packages.
        String installState = LajiData.getInstance().getInstallApks().containsKey(item.getPackageName().toLowerCase())
                ? "已安装" : "未安装";
        holder.fileDesc.setText(StringUtils.getSizeText(mContext, item.getFileSize()) + " " + installState);
        // The size is already in the description, so the separate size field is hidden but keeps
        // its space in the layout.
        holder.fileSize.setVisibility(View.INVISIBLE);
        holder.apkFileInstall.setVisibility(View.VISIBLE);

        holder.apkFileInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File apkfile = new File(item.getFilePath());
                // Opens the archive with the APK MIME type so the system installer handles it;
                // NEW_TASK allows the start from a context that is not an activity.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                ActivityUtils.startActivity(i);
            }
        });
    }
}
