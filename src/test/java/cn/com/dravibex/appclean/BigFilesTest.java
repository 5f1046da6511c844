/*
 * Robolectric test of the big-file screen. It plants files just at, just under and well over 20
 * MB, checks that only the two at 20 MB or more are listed with the largest first, then cleans one
 * checked file.
 */
package cn.com.dravibex.appclean;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import cn.com.dravibex.appclean.activity.CleanBigFileActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Big files: 20 MB and over listed, largest first; clean. */
public class BigFilesTest extends AppTestBase {
    /**
     * 1,048,576 bytes.
     */
    static final long MB = 1024 * 1024;

    @Test
    public void listsFilesOfTwentyMegabytesAndMoreLargestFirstAndCleans() throws Exception {
        // Exactly 20 MB must be listed, while one byte less must not.
        File edge = sparse("movies/edge.bin", 20 * MB);
        File under = sparse("movies/under.bin", 20 * MB - 1);
        File huge = sparse("backup/huge.bin", 40 * MB);

        CleanBigFileActivity screen = Robolectric.buildActivity(CleanBigFileActivity.class).setup().get();
        await("the scan ends", () -> text(screen.getWindow().getDecorView(), R.id.big_file_count).equals("2"));
        ViewGroup files = screen.findViewById(R.id.files);
        // The 40 MB file sorts ahead of the 20 MB one.
        assertEquals("huge.bin", text(files.getChildAt(0), R.id.file_name));
        assertEquals("edge.bin", text(files.getChildAt(1), R.id.file_name));

        // Clicking the first row checks it, so only the huge file is cleaned.
        files.getChildAt(0).performClick();
        screen.findViewById(R.id.clean_btn).performClick();
        assertEquals(CleaningActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        await("the checked big file is deleted", () -> !huge.exists());
        // Files left unchecked and files under the limit must survive the clean.
        assertTrue(edge.exists() && under.exists());
    }

    /** A file of the given length that takes next to no disk space. */
    private static File sparse(String path, long length) throws IOException {
        File f = file(path, 0);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength extends the empty file without writing data, so reaching 40 MB is quick.
            raf.setLength(length);
        }
        return f;
    }
}
