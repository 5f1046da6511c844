/*
 * Opens the main screen on its tool page through the page-index extra. It checks the tool
 * fragment's storage meter against registered StatFs figures and waits for the WeChat, QQ and
 * empty-file scans to show their results. It then clicks each entry and checks the activity
 * started and its type extra. assertOpens reads each intent right after its click, so intents from
 * earlier entries do not pile up.
 */
package cn.com.dravibex.appclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import cn.com.dravibex.appclean.activity.CleanApkFileActivity;
import cn.com.dravibex.appclean.activity.CleanBigFileActivity;
import cn.com.dravibex.appclean.activity.CleanEmptyFileActivity;
import cn.com.dravibex.appclean.activity.CleanImageActivity;
import cn.com.dravibex.appclean.activity.CleanQQActivity;
import cn.com.dravibex.appclean.activity.CleanVideoActivity;
import cn.com.dravibex.appclean.activity.CleanWeixinActivity;
import cn.com.dravibex.appclean.activity.SecondActivity;
import cn.com.dravibex.appclean.fragment.ToolFragment;

import static io.pelvivik.filescanner.FileInfoHelper.calcSizeString;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the tool page (page 1 of the main screen): storage use, scan sizes and counts, its entries. */
public class ToolPageTest extends AppTestBase {
    @Test
    public void showsStorageScanSizesAndOpensEachEntry() throws Exception {
        caseFree("Android");
        // Distinct sizes: the 400 is found by the WeChat scan and the 300 by the QQ scan.
        file("android/data/com.tencent.mm/micromsg/0123456789abcdef0123456789abcdef/image2/a.jpg", 400);
        file("android/data/com.tencent.mobileqq/cache/c.mp4", 300);
        // One zero-byte file and one 10-byte file, so only one counts as empty; the empty
        // directory is the one empty folder.
        file("junk/empty.txt", 0);
        file("junk/kept.txt", 10);
        new File(Environment.getExternalStorageDirectory(), "junk/emptydir").mkdirs();
        // 1000 blocks with 250 free gives 750 used, or 75%; with ShadowStatFs's 4096-byte blocks
        // that is 3,072,000 of 4,096,000 bytes, shown as 3.07 MB of 4.10 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);

        // Index 1 is the tool page, so the ToolFragment is created and its view can be found among
        // the support fragments.
        Intent toolPage = new Intent(app, SecondActivity.class).putExtra(SecondActivity.HANDLER_PAGE_INDEX, 1);
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class, toolPage).setup().get();
        View tool = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ToolFragment).findFirst().get().getView();
        assertEquals("75%", text(tool, R.id.progress_value));
        assertEquals("已用: 3.07 MB / 4.10 MB", text(tool, R.id.store_summary));
        assertEquals("手机空间不足，请立即清理", text(tool, R.id.message));

        // The size views are checked for visibility, and their texts are read only once all three
        // show.
        await("the scans end", () -> tool.findViewById(R.id.empty_file_size).getVisibility() == View.VISIBLE
                && tool.findViewById(R.id.weixin_size).getVisibility() == View.VISIBLE
                && tool.findViewById(R.id.qq_size).getVisibility() == View.VISIBLE);
        assertEquals(calcSizeString(400), text(tool, R.id.weixin_size));
        assertEquals(calcSizeString(300), text(tool, R.id.qq_size));
        assertEquals("(1个)", text(tool, R.id.empty_file_size));
        assertEquals("(1个)", text(tool, R.id.empty_folder_size));

        assertOpens(main, tool, R.id.tool_weixin_clean, CleanWeixinActivity.class, null);
        assertOpens(main, tool, R.id.tool_qq_clean, CleanQQActivity.class, null);
        assertOpens(main, tool, R.id.tool_image_clean, CleanImageActivity.class, null);
        // The video entry and the two empty entries pass a type extra; the empty-file screen
        // serves both of its entries, told apart by file and folder, while the other entries pass
        // none.
        assertOpens(main, tool, R.id.tool_video_clean, CleanVideoActivity.class, "folder");
        assertOpens(main, tool, R.id.tool_apk_file_clean, CleanApkFileActivity.class, null);
        assertOpens(main, tool, R.id.tool_big_file_clean, CleanBigFileActivity.class, null);
        assertOpens(main, tool, R.id.tool_empty_file_clean, CleanEmptyFileActivity.class, "file");
        assertOpens(main, tool, R.id.tool_empty_folder_clean, CleanEmptyFileActivity.class, "folder");
    }

    private static void assertOpens(Activity main, View tool, int entry, Class<?> screen, String type) {
        tool.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // With type null, this passes only when the extra is absent.
        assertEquals(type, started.getStringExtra("type"));
    }
}
