/*
 * Seeds MediaStore with camera and screenshot images of chosen ages, plus a chat-app image file.
 * It opens the image organizer and checks its category rows. It then opens the gallery detail,
 * checks its split by age, and cleans one age group. media inserts a row, reads back the path the
 * provider assigns, and writes the bytes there with a matching modified time. png draws 64×64
 * black-and-white pictures, so near-identical images differ from distinct ones. groups flattens
 * the expandable list into one string so a single comparison covers it.
 */
package cn.com.dravibex.appclean;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;

import cn.com.dravibex.appclean.activity.CleanImageActivity;
import cn.com.dravibex.appclean.activity.CleanImageDetailActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Image organizer: gallery, screenshots, WeChat and similar images; detail by age; clean. */
@Config(qualifiers = "h800dp")
public class ImageOrganizerTest extends AppTestBase {
    /**
     * One day in milliseconds, 86,400,000, used to set image ages.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** A WeChat account folder (32 characters) under the folder the WeChat scan reads. */
    static final String WX = "tencent/micromsg/0123456789abcdef0123456789abcdef/";

    @Before
    public void mediaFolders() throws IOException {
        caseFree("DCIM", "Tencent", "Android");
    }

    @Test
    public void groupsImagesAndCleansTheCheckedAgeGroup() throws Exception {
        // left and leftToo differ by a single pixel at (40, 40), which makes them the similar
        // pair; top is a different pattern, and the screenshot is black in two opposite quarters.
        File left = media(Images.Media.EXTERNAL_CONTENT_URI, "camera", "left.png", 1, png((x, y) -> x < 32));
        File leftToo = media(Images.Media.EXTERNAL_CONTENT_URI, "camera", "left2.png", 5,
                png((x, y) -> x < 32 || x == 40 && y == 40));
        File top = media(Images.Media.EXTERNAL_CONTENT_URI, "camera", "top.png", 30, png((x, y) -> y < 32));
        File shot = media(Images.Media.EXTERNAL_CONTENT_URI, "screenshots", "screenshot_1.png", 1,
                png((x, y) -> x < 32 == y < 32));
        // The chat image gets no MediaStore row; it is a zero-byte file overwritten with picture
        // bytes under the account folder.
        Files.write(file(WX + "image2/chat.jpg", 0).toPath(), png((x, y) -> y < 10));

        CleanImageActivity organizer = Robolectric.buildActivity(CleanImageActivity.class).setup().get();
        ViewGroup rows = organizer.findViewById(R.id.listView);
        // Rows are read by position; the test waits for row 0 (the similar pair) and row 2 (the
        // chat image) before reading rows 1 and 3.
        await("similar images and WeChat images found", () -> visibleThumbnails(rows.getChildAt(0)) == 2
                && visibleThumbnails(rows.getChildAt(2)) == 1);
        assertEquals("相似图片", text(rows.getChildAt(0), R.id.item_name));
        assertEquals(1, visibleThumbnails(rows.getChildAt(1)));
        assertEquals(3, visibleThumbnails(rows.getChildAt(3)));
        // Row 3 shows at most three thumbnails, while its detail text carries the full count of
        // four.
        assertEquals("+ 4", text(rows.getChildAt(3), R.id.item_detail_size));

        rows.getChildAt(3).performClick();
        Intent detail = shadowOf(organizer).getNextStartedActivity();
        assertEquals(CleanImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The age split runs on the shared pool only once the screen is up, as it may on a phone.
        MyApplication application = (MyApplication) app;
        // A single-thread executor whose first task blocks on the latch holds back any work the
        // screen submits, until shown is counted down after setup.
        application.executor = Executors.newSingleThreadExecutor();
        CountDownLatch shown = new CountDownLatch(1);
        // The 20-second timeout ends the blocking task even if countDown is never reached.
        application.executor.submit(() -> shown.await(20, TimeUnit.SECONDS));
        Activity gallery = Robolectric.buildActivity(CleanImageDetailActivity.class, detail).setup().get();
        shown.countDown();
        ViewGroup groups = gallery.findViewById(R.id.listView);
        // Ages of 1, 5 and 30 days give groups of two (left and the screenshot), one (leftToo) and
        // one (top); each header name is followed by its grid's count.
        await("the gallery split by age", () -> groups(groups).equals(" 三天内 2 一周内 1 三个月内 1"));
        assertEquals("我的相册", text(groups.getRootView(), R.id.clean_name));

        // Checking only the last group's header selects just top, so the clean must leave the
        // other three files in place.
        row(groups, R.id.header_name, "三个月内").findViewById(R.id.header_check).performClick();
        gallery.findViewById(R.id.clean_btn).performClick();
        assertEquals(CleaningActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // The delete is polled because it finishes after the cleaning screen is started.
        await("the older image is deleted", () -> !top.exists());
        assertTrue(left.exists() && leftToo.exists() && shot.exists());
    }

    private static int visibleThumbnails(View row) {
        int n = 0;
        // Counts the visible thumbnails among the row's three image slots, so the result is always
        // between 0 and 3.
        for (int id : new int[]{R.id.img_1, R.id.img_2, R.id.img_3}) {
            n += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** The expandable list as the user sees it: each group's name and the number of pictures under it. */
    static String groups(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            GridView grid = v.findViewById(R.id.images);
            // A child with an images grid is a group body and adds its picture count; any other
            // child is a header and adds its name.
            s.append(' ').append(grid != null ? grid.getAdapter().getCount() : text(v, R.id.header_name));
        }
        return s.toString();
    }

    /** A MediaStore row (DCIM/dir/name, the given age) and the real file at the path the provider gives it. */
    static File media(Uri table, String dir, String name, int ageDays, byte[] bytes) throws IOException {
        // Age is counted back from now in whole days; for example, 5 days is 5 × 86,400,000 ms
        // before the current time.
        long modified = System.currentTimeMillis() - ageDays * DAY;
        ContentValues row = new ContentValues();
        row.put(MediaColumns.DISPLAY_NAME, name);
        row.put(MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + dir);
        row.put(MediaColumns.SIZE, bytes.length);
        // MediaStore keeps DATE_MODIFIED in seconds, hence the division by 1000.
        row.put(MediaColumns.DATE_MODIFIED, modified / 1000);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(resolver.insert(table, row), new String[]{MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            // The provider's DATA path is lowercased before the file is written there.
            File f = new File(c.getString(0).toLowerCase());
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
            // The file's own modified time is set to the same instant as the row, so reading
            // either one gives the same age.
            assertTrue(f.setLastModified(modified));
            return f;
        }
    }

    /** A real 64x64 PNG, black where the predicate holds and white elsewhere. */
    static byte[] png(BiPredicate<Integer, Integer> black) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Predicate arguments are column then row, so x < 32 blackens the left half.
                b.setPixel(x, y, black.test(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
