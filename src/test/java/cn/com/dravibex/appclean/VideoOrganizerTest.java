/*
 * Adds gallery and screen-recording videos through the media store, plus WeChat and QQ video
 * files. It then checks the organizer's four rows and their counts, and the clean size the QQ
 * detail opens with. Last, it checks that cleaning the checked age group in the gallery detail
 * deletes only the older video. The helpers come from ImageOrganizerTest by static import.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;
import android.provider.MediaStore.Video;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import cn.com.dravibex.appclean.activity.CleanVideoActivity;
import cn.com.dravibex.appclean.activity.CleanVideoDetailActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static cn.com.dravibex.appclean.ImageOrganizerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video organizer: gallery, screen recordings, WeChat and QQ videos; detail by age; clean. */
@Config(qualifiers = "h800dp")
public class VideoOrganizerTest extends AppTestBase {
    @Before
    public void mediaFolders() throws IOException {
        caseFree("DCIM", "Tencent", "Android");
    }

    @Test
    public void groupsVideosAndCleansTheCheckedAgeGroup() throws Exception {
        // Sizes are 2000, 3000, 1000, 7000 and 8000 bytes; the last two are both QQ videos.
        File clip = media(Video.Media.EXTERNAL_CONTENT_URI, "camera", "clip.mp4", 1, new byte[2000]);
        File record = media(Video.Media.EXTERNAL_CONTENT_URI, "screenrecord", "record.mp4", 10, new byte[3000]);
        file(WX + "video/chat.mp4", 1000);
        file("android/data/com.tencent.mobileqq/tencent/mobileqq/shortvideo/short.mp4", 7000);
        file("android/data/com.tencent.mobileqq/cache/cached.mp4", 8000); // QQ checks its video cache

        CleanVideoActivity organizer = Robolectric.buildActivity(CleanVideoActivity.class).setup().get();
        ViewGroup rows = organizer.findViewById(R.id.listView);
        // Rows are read as child views by index, in the order camera, screen recording, WeChat,
        // QQ, as the count checks show.
        await("WeChat and QQ videos found", () -> text(rows.getChildAt(2), R.id.video_count).equals("1个")
                && text(rows.getChildAt(3), R.id.video_count).equals("2个"));
        assertEquals("相机视频 2个", text(rows.getChildAt(0), R.id.video_name) + " " + text(rows.getChildAt(0), R.id.video_count));
        assertEquals("手机录屏 1个", text(rows.getChildAt(1), R.id.video_name) + " " + text(rows.getChildAt(1), R.id.video_count));

        rows.getChildAt(3).performClick();
        CleanVideoDetailActivity other = Robolectric.buildActivity(CleanVideoDetailActivity.class,
                shadowOf(organizer).getNextStartedActivity()).setup().get();
        // Only the 8000-byte cache comes checked: 8000 / 1024 = 7.8125, shown as 7.81 KB, and the
        // 7000-byte short video is not included.
        assertEquals("opens showing the checked cache", "清理 7.81 KB", text(other, R.id.clean_size));

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(organizer).getNextStartedActivity();
        assertEquals(CleanVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        CleanVideoDetailActivity gallery = Robolectric.buildActivity(CleanVideoDetailActivity.class, detail).setup().get();
        ViewGroup groups = gallery.findViewById(R.id.listView);
        // Group headers with their counts: one video in the newest group, one in the three-month
        // group, and none in between.
        assertEquals(" 三天内 1 一周内 三个月内 1", groups(groups));

        // Checking the three-month group's header selects only the older video.
        row(groups, R.id.header_name, "三个月内").findViewById(R.id.header_check).performClick();
        gallery.findViewById(R.id.clean_btn).performClick();
        assertEquals(CleaningActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        await("the older video is deleted", () -> !record.exists());
        // The newer clip, in an unchecked group, is kept.
        assertTrue(clip.exists());
    }
}
