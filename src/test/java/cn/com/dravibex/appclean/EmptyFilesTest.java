/*
 * Builds storage with one empty file, one 10-byte file and one empty folder, then goes from the
 * finished screen to the empty-entry screen for each type and cleans it. emptyScreen waits for the
 * finished screen's counts, clicks a link, and builds the started screen from the recorded intent.
 * It then waits until that screen's scanning view is invisible. clean presses the button, checks
 * the intent to the cleaning screen, and checks that the list view is emptied. The file is gone
 * when the click returns, while the folder's removal is awaited.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import cn.com.dravibex.appclean.activity.CleanEmptyFileActivity;
import cn.com.dravibex.appclean.activity.CleanFinishedActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the empty files and the empty folders, opened from the finished screen, listed and removed. */
public class EmptyFilesTest extends AppTestBase {
    @Test
    public void emptyFilesAndEmptyFoldersAreListedAndRemoved() throws Exception {
        File emptyFile = file("junk/empty.txt", 0);
        File kept = file("junk/kept.txt", 10);
        File emptyFolder = new File(Environment.getExternalStorageDirectory(), "junk/emptydir");
        assertTrue(emptyFolder.mkdirs());

        CleanEmptyFileActivity screen = emptyScreen(R.id.chakan_empty_file, "file");
        assertEquals("1", text(screen, R.id.fileSize));
        assertEquals("个空文件", text(screen, R.id.fileSizeUnit));
        // The list shows each path followed by a blank line, so one entry gives its path plus two
        // newlines.
        assertEquals(emptyFile.getPath() + "\n\n", text(screen, R.id.files));
        clean(screen);
        assertFalse(emptyFile.exists());
        // The 10-byte file is not empty, so neither clean may remove it.
        assertTrue(kept.exists());

        screen = emptyScreen(R.id.chakan_empty_folder, "folder");
        assertEquals("1", text(screen, R.id.fileSize));
        assertEquals("个空文件夹", text(screen, R.id.fileSizeUnit));
        assertEquals(emptyFolder.getPath() + "\n\n", text(screen, R.id.files));
        clean(screen);
        await("the empty folder is removed", () -> !emptyFolder.exists());
        assertTrue(kept.exists());
    }

    /** The finished screen shows the counts once the scan ends; its link opens the empty screen of that type. */
    private CleanEmptyFileActivity emptyScreen(int link, String type) throws Exception {
        Intent finished = new Intent(app, CleanFinishedActivity.class).putExtra("title", "垃圾清理").putExtra("size", 0L);
        CleanFinishedActivity finishedScreen = Robolectric.buildActivity(CleanFinishedActivity.class, finished).setup().get();
        // The counts are written inside a full-width bracket once the scan ends, so that leading
        // bracket marks the scan as done.
        await("the empty counts", () -> text(finishedScreen, R.id.empty_file_size).startsWith("（"));
        finishedScreen.findViewById(link).performClick();
        Intent next = shadowOf(finishedScreen).getNextStartedActivity();
        assertEquals(CleanEmptyFileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("type"));
        CleanEmptyFileActivity empty = Robolectric.buildActivity(CleanEmptyFileActivity.class, next).setup().get();
        // The empty screen scans again on its own; its scanning view turning invisible marks the
        // list as filled.
        await("the list of " + type, () -> empty.findViewById(R.id.scanIng).getVisibility() == View.INVISIBLE);
        return empty;
    }

    /** Clean removes the one listed entry and reports its count to the cleaning screen. */
    private void clean(CleanEmptyFileActivity empty) throws Exception {
        empty.findViewById(R.id.clean_btn).performClick();
        Intent cleaning = shadowOf(empty).getNextStartedActivity();
        assertEquals(CleaningActivity.class.getName(), cleaning.getComponent().getClassName());
        // Here the size extra holds the number of removed entries, 1, not a byte count.
        assertEquals(1L, cleaning.getLongExtra("size", 0));
        assertTrue(cleaning.getBooleanExtra("cleanEmptyFile", false));
        // The list container is cleared along with the disk entry, leaving no child views.
        assertEquals(0, empty.getData().getChildCount());
    }
}
