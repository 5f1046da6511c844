/*
 * Lays out a QQ data tree on external storage, one file per category, each with a distinct size.
 * It then checks that the QQ clean screen sums each folder into its own row. The chat-image row
 * opens a grid of those pictures. Cleaning from the grid goes through the cleaning screen and
 * deletes the files, and a pause and resume of the QQ screen then shows zero for that row.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cn.com.dravibex.appclean.activity.CleanFileDetailListViewActivity;
import cn.com.dravibex.appclean.activity.CleanImageDetailGridViewActivity;
import cn.com.dravibex.appclean.activity.CleanQQActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static io.pelvivik.filescanner.FileInfoHelper.calcSizeString;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: QQ clean sorts QQ's folders into categories; the chat-image row cleans its pictures. */
public class QQCleanTest extends AppTestBase {
    @Test
    public void foldersSortIntoCategoriesAndChatImagesClean() throws Exception {
        caseFree("Android");
        String qq = "android/data/com.tencent.mobileqq/";
        // Every size is distinct, so each sum can only come from one set of files: 100, 200 and
        // 300 are the checked categories, and 400 plus 450 are the chat pictures.
        file(qq + "files/tbslog/t.log", 100);
        file(qq + "tencent/mobileqq/head/h.png", 200);
        file(qq + "cache/c.mp4", 300);
        File pic = file(qq + "tencent/mobileqq/chatpic/a1_hd", 400);
        File thumb = file(qq + "tencent/mobileqq/chatthumb/b2_hd", 450);
        file(qq + "tencent/qq_images/s.jpg", 500);
        file(qq + "tencent/mobileqq/shortvideo/v.mp4", 600);
        file(qq + "tencent/mobileqq/12345/a.slk", 700);
        file(qq + "tencent/mobileqq/.emotionsm/e", 800);
        file(qq + "tencent/qqfile_recv/f.doc", 900);

        ActivityController<CleanQQActivity> controller = Robolectric.buildActivity(CleanQQActivity.class).setup();
        CleanQQActivity qqScreen = controller.get();
        // The checked total of 600 is 100 junk plus 200 avatars plus 300 video cache; the other
        // categories are listed but left out of it.
        await("the scan ends with junk, avatars and video cache checked",
                () -> text(qqScreen, R.id.clean_checked_size).equals("已勾选 " + calcSizeString(600)));
        idle(100);
        assertEquals(calcSizeString(100), text(row(qqScreen, "垃圾文件"), R.id.item_size));
        assertEquals(calcSizeString(200), text(row(qqScreen, "好友头像"), R.id.item_size));
        assertEquals(calcSizeString(300), text(row(qqScreen, "短视频缓存"), R.id.item_size));
        // Chat images come to 850: the chatpic file (400) plus the chatthumb file (450), both
        // counted in one row.
        assertEquals("共有" + calcSizeString(850) + "图片", text(row(qqScreen, "聊天图片"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(500) + "图片", text(row(qqScreen, "保存的图片"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(600) + "短视频文件", text(row(qqScreen, "短视频文件"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(700) + "语音文件", text(row(qqScreen, "聊天语音"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(800) + "的表情包文件", text(row(qqScreen, "下载的表情包"), R.id.item_desc));
        assertEquals("共有" + calcSizeString(900) + "接收的文件", text(row(qqScreen, "接收的文件"), R.id.item_desc));

        // The voice row opens the file-list screen and the image row opens a grid; each intent is
        // consumed before the next click.
        row(qqScreen, "聊天语音").performClick();
        assertEquals(CleanFileDetailListViewActivity.class.getName(),
                shadowOf(qqScreen).getNextStartedActivity().getComponent().getClassName());
        row(qqScreen, "聊天图片").performClick();
        Intent next = shadowOf(qqScreen).getNextStartedActivity();
        assertEquals(CleanImageDetailGridViewActivity.class.getName(), next.getComponent().getClassName());

        CleanImageDetailGridViewActivity grid = Robolectric.buildActivity(CleanImageDetailGridViewActivity.class, next).setup().get();
        // Two files in the grid, matching a1_hd and b2_hd.
        assertEquals("2", text(grid, R.id.file_count));
        grid.findViewById(R.id.all_check).performClick();
        // Selecting all makes the button show the full 850.
        assertEquals("清理 " + calcSizeString(850), text(grid, R.id.clean_size));
        grid.findViewById(R.id.clean_btn).performClick();
        assertEquals(CleaningActivity.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        // Polls until both chat files are gone from disk, instead of checking right after the
        // click.
        await("the chat pictures are deleted", () -> !pic.exists() && !thumb.exists());

        // Pausing and resuming the QQ screen brings the row up to date, and the chat-image total
        // then reads 0.
        controller.pause().resume();
        idle(500);
        assertEquals("共有" + calcSizeString(0) + "图片", text(row(qqScreen, "聊天图片"), R.id.item_desc));
    }
}
