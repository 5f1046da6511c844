/*
 * Seeds storage with five junk files of different kinds and one music file to keep. It installs
 * one package and records another, not installed, in the known-apps table, then runs the junk scan
 * screen. After the scan it checks the group list, the preselected clean size, and the size once
 * two more groups are checked. A clean then deletes all five files and keeps the music file. It
 * saves a score of 100 and a running total of 15,500 bytes, then starts the cleaning screen with
 * that size and finishes.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.dravibex.appclean.activity.CleanLajiActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.greendao.entity.InstallAppInfo;
import cn.com.dravibex.appclean.utils.greendao.gen.InstallAppInfoDao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the junk scan of external storage and the one-key clean of what it found. */
public class JunkCleanTest extends AppTestBase {
    @Test
    public void scanFindsJunkByTheRulesAndCleaningDeletesItAndScores() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        weibo.applicationInfo = new ApplicationInfo();
        weibo.applicationInfo.packageName = weibo.packageName;
        weibo.applicationInfo.nonLocalizedLabel = "weibo";
        // Installing through the shadow package manager makes this package count as installed for
        // the scan.
        shadowOf(app.getPackageManager()).installPackage(weibo);
        InstallAppInfoDao known = ((MyApplication) app).getDaoSession().getInstallAppInfoDao();
        // The known-apps table gets a row for a package that is not installed, so its rule path
        // counts as a leftover.
        known.insert(new InstallAppInfo(null, "com.taobao.taobao", "taobao"));

        // The five sizes add up to 2000 + 1000 + 500 + 4000 + 8000 = 15,500 bytes, the total the
        // clean reports.
        File[] junk = {
                file("sina/weibo/log/run.log", 2000),                 // a path the weibo rule names
                file("android/data/com.sina.weibo/cache/img.tmp", 1000), // the cache folder of an installed app
                file("dcim/.thumbnails/t1.jpg", 500),                // album thumbnails
                file("taobao/log/old.log", 4000),                    // rule path of an app no longer installed
                file("download/old.apk", 8000)};                     // an APK file
        File keep = file("music/song.mp3", 300);

        CleanLajiActivity screen = Robolectric.buildActivity(CleanLajiActivity.class).setup().get();
        // The wait is for the leftover scan to finish; the 2500 ms of idle time that follows lets
        // the screen lay out its groups.
        await("the junk scan ends", () -> LajiData.getInstance().uninstallRemainData.isScanFinished());
        idle(2500);
        ExpandableListView list = screen.findViewById(R.id.listView);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Names are read from the list's laid-out children, so the order is the on-screen order of
        // the rows.
        assertEquals(Arrays.asList("t1.jpg", "weibo", "taobao", "old.apk"), texts(list, R.id.file_name));
        // only the caches come checked; the user checks the leftovers and the APKs
        assertEquals("清理 3.42 KB", ((TextView) screen.findViewById(R.id.clean_size)).getText().toString());
        // Preselected are the caches: 2000 + 1000 + 500 = 3500 bytes, shown as 3500 / 1024 ≈ 3.42
        // KB; checking the leftover and APK groups adds 4000 + 8000 for 15,500 bytes, or 15,500 /
        // 1024 ≈ 15.14 KB.
        groupCheck(list, "卸载残留").performClick();
        groupCheck(list, "无用安装包").performClick();
        idle(100);
        assertEquals("清理 15.14 KB", ((TextView) screen.findViewById(R.id.clean_size)).getText().toString());
        // the leftover is handled once; the installed app is kept for the next run
        assertEquals("com.sina.weibo", known.loadAll().get(0).getPackageName());
        assertEquals(1, known.count());

        screen.findViewById(R.id.clean_btn).performClick();
        // Deletes finish off the main thread, so every file is polled until none remain.
        await("the checked files are deleted", () -> {
            for (File f : junk) if (f.exists()) return false;
            return true;
        });
        assertTrue(keep.exists());
        // The score and the running clean total are read back from preferences; the total equals
        // the sum of all five files.
        assertEquals(100f, ((MyApplication) app).getMyPreference().getLastScore(), 0);
        assertEquals(15500L, ((MyApplication) app).getMyPreference().getLeijiCleanSize());
        Intent cleaning = shadowOf(screen).getNextStartedActivity();
        assertEquals(CleaningActivity.class.getName(), cleaning.getComponent().getClassName());
        assertEquals("垃圾清理", cleaning.getStringExtra("title"));
        assertEquals(15500L, cleaning.getLongExtra("size", 0));
        assertTrue(screen.isFinishing());
    }

    private static List<String> texts(ExpandableListView list, int id) {
        List<String> out = new ArrayList<>();
        // Rows without the given view, such as group headers for a child id, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View groupCheck(ExpandableListView list, String group) {
        // Scans children from the top until a group row's name matches; the caller must pass a
        // group that is currently laid out.
        for (int i = 0; ; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.group_name);
            if (name != null && group.contentEquals(name.getText())) return list.getChildAt(i).findViewById(R.id.group_check);
        }
    }
}
