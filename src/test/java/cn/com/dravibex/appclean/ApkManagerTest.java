/*
 * Robolectric test of the APK clean screen. It plants two APK files, registers one as installed
 * and the other as a parseable archive with an installer that can handle it. It then checks the
 * labels, the install intent, the toast for an empty selection and a full clean.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.com.dravibex.appclean.activity.CleanApkFileActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static cn.com.dravibex.appclean.ImageOrganizerTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** APK manager: installed or not, the install intent, an empty clean, check all and clean. */
public class ApkManagerTest extends AppTestBase {
    /**
     * The APK MIME type. The install intent built below must carry it to match the one the screen
     * starts.
     */
    static final String APK_TYPE = "application/vnd.android.package-archive";

    @Test
    public void marksInstalledApksStartsTheInstallerAndCleans() throws Exception {
        // The sizes 2000 and 3000 add up to the 5000 bytes expected after check-all.
        File installed = file("download/installed.apk", 2000);
        File other = file("download/other.apk", 3000);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registering the package as installed is what makes the screen label this file as
        // installed.
        pm.installPackage(apk("com.example.installed", installed));
        // This file only has archive info, so it is read as a package but not installed.
        pm.setPackageArchiveInfo(other.getPath(), apk("com.example.other", other));
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(other), APK_TYPE);
        // Gives the view intent a handler, so starting it is recorded instead of failing to
        // resolve.
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = installer.activityInfo.name = "com.example.packageinstaller";
        pm.addResolveInfoForIntent(install, installer);

        CleanApkFileActivity manager = Robolectric.buildActivity(CleanApkFileActivity.class).setup().get();
        // A count of 2 means both files were found and the scan finished.
        await("the scan ends", () -> text(manager.getWindow().getDecorView(), R.id.apk_file_count).equals("2"));
        ViewGroup files = manager.findViewById(R.id.files);
        View otherRow = row(files, R.id.file_name, "other.apk");
        assertTrue(text(row(files, R.id.file_name, "installed.apk"), R.id.file_desc).endsWith(" 已安装"));
        assertTrue(text(otherRow, R.id.file_desc).endsWith(" 未安装"));

        otherRow.findViewById(R.id.apk_file_install).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(started.filterEquals(install));

        manager.findViewById(R.id.clean_btn).performClick();
        // With nothing checked, cleaning only shows a toast and starts nothing.
        assertEquals("选中选中清理量为零，请选中需要清理的项", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).getNextStartedActivity());

        manager.findViewById(R.id.all_check).performClick();
        // Check-all selects both files, 2000 + 3000 = 5000 bytes.
        assertEquals("清理 " + Formatter.formatFileSize(app, 5000), text(files.getRootView(), R.id.clean_size));
        manager.findViewById(R.id.clean_btn).performClick();
        assertEquals(CleaningActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        // Deletion is not done by the time the click returns, so the test polls for it.
        await("the apk files are deleted", () -> !installed.exists() && !other.exists());
    }

    private static PackageInfo apk(String packageName, File file) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // sourceDir ties the package info to the planted file.
        info.applicationInfo.sourceDir = file.getPath();
        return info;
    }
}
