/*
 * Checks the WeChat clean screen against a fake WeChat storage tree in which each file has a
 * distinct size, so every figure on a row shows which file went to which category. The test waits
 * for the scan, then reads the size or description of each category row. It clicks two rows and
 * checks which detail screen each one starts. It then opens the received-files list with the
 * captured intent, selects all and cleans, and expects that row to read zero after a pause and
 * resume.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Calendar;

import cn.com.dravibex.appclean.activity.CleanFileDetailListViewActivity;
import cn.com.dravibex.appclean.activity.CleanImageDetailGridViewActivity;
import cn.com.dravibex.appclean.activity.CleanWeixinActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static io.pelvivik.filescanner.FileInfoHelper.calcSizeString;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: WeChat clean sorts WeChat's folders into categories; a chat-file row cleans its files. */
public class WeixinCleanTest extends AppTestBase {
    /**
     * Account folder name, reused so the scanner meets the same account under both the cache and
     * the micromsg roots.
     */
    private static final String ACCOUNT = "0123456789abcdef0123456789abcdef";

    @Test
    public void foldersSortIntoCategoriesAndChatFilesClean() throws Exception {
        caseFree("Android");
        caseFree("Tencent");
        String mm = "android/data/com.tencent.mm/";
        file("tencent/micromsg/xlog/a.xlog", 100);
        file(mm + "cache/sns_ad_landingpages/ad.dat", 200);
        file(mm + "cache/" + ACCOUNT + "/sns/snsu_1", 300);
        file(mm + "micromsg/" + ACCOUNT + "/image2/ab/c.jpg", 400);
        file(mm + "micromsg/" + ACCOUNT + "/video/v.mp4", 500);
        // Voice lies under the tencent/micromsg root rather than the Android/data one, so the scan
        // must cover both roots for the chat voice row to reach 600.
        file("tencent/micromsg/" + ACCOUNT + "/voice2/x/v.amr", 600);
        File download = file("tencent/micromsg/download/d.txt", 700);
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2026, Calendar.MARCH, 5, 15, 30, 0);
        // setLastModified reports failure with false, so the date check further down cannot pass
        // on a default timestamp.
        assertTrue(download.setLastModified(afternoon.getTimeInMillis()));
        File attachment = file(mm + "micromsg/" + ACCOUNT + "/attachment/e.pdf", 800);

        ActivityController<CleanWeixinActivity> controller = Robolectric.buildActivity(CleanWeixinActivity.class).setup();
        CleanWeixinActivity wx = controller.get();
        // 600 is junk 100 plus ads 200 plus cache 300, the rows the screen checks by default; chat
        // media stays unchecked.
        await("the scan ends with junk, ads and cache checked",
                () -> text(wx, R.id.clean_checked_size).equals("已勾选 " + calcSizeString(600)));
        idle(100);
        assertEquals(calcSizeString(100), text(row(wx, "垃圾文件"), R.id.item_size));
        assertEquals(calcSizeString(200), text(row(wx, "广告文件"), R.id.item_size));
        assertEquals(calcSizeString(300), text(row(wx, "朋友圈缓存"), R.id.item_size));
        assertEquals("共有" + calcSizeString(400) + "图片", text(row(wx, "聊天图片"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(500) + "视频", text(row(wx, "聊天视频"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(600) + "语音文件", text(row(wx, "聊天语音"), R.id.item_desc));
        // Received files add the download and the attachment: 700 + 800 = 1500.
        assertEquals("共有" + calcSizeString(1500) + "接收的文件", text(row(wx, "接收的文件"), R.id.item_desc));

        // getNextStartedActivity takes the intent off Robolectric's queue, so the next read sees
        // only the second click's intent.
        row(wx, "聊天图片").performClick();
        assertEquals(CleanImageDetailGridViewActivity.class.getName(),
                shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
        row(wx, "接收的文件").performClick();
        Intent next = shadowOf(wx).getNextStartedActivity();
        assertEquals(CleanFileDetailListViewActivity.class.getName(), next.getComponent().getClassName());

        // Built with the captured intent so the list gets whatever extras the WeChat screen put on
        // it.
        CleanFileDetailListViewActivity files = Robolectric.buildActivity(CleanFileDetailListViewActivity.class, next).setup().get();
        assertEquals("2", text(files, R.id.file_count));
        // The time set above is 15:30:00; the leftover milliseconds from Calendar.getInstance are
        // not shown at this format's precision.
        assertEquals("2026-03-05 15:30:00", text(row(files.findViewById(R.id.listView), R.id.file_name, "d.txt"), R.id.file_desc));
        files.findViewById(R.id.all_check).performClick();
        assertEquals("清理 " + calcSizeString(1500), text(files, R.id.clean_size));
        files.findViewById(R.id.clean_btn).performClick();
        assertEquals(CleaningActivity.class.getName(),
                shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        await("the received files are deleted", () -> !download.exists() && !attachment.exists());

        // The row is expected to show the new total after the screen resumes, once the files are
        // gone.
        controller.pause().resume();
        idle(500);
        assertEquals("共有" + calcSizeString(0) + "接收的文件", text(row(wx, "接收的文件"), R.id.item_desc));
    }
}
