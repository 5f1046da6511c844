/*
 * Drives the cleaning screen with frames paused and time moved on by idle, checking what happens
 * at the three-second mark. Each test first sets the ad switch through showAd. cleaning builds the
 * screen from a fixed intent. finishedFrom checks that the intent it starts carries the same title
 * and size, and that the cleaning screen finishes itself. The first test then builds the finished
 * screen from that intent to check the empty-entry counts and the two links.
 */
package cn.com.dravibex.appclean;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.com.dravibex.appclean.activity.CleanEmptyFileActivity;
import cn.com.dravibex.appclean.activity.CleanFinishedActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;
import cn.com.dravibex.appclean.utils.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the cleaning screen, the full-screen ad, and the finished screen with its empty-file links. */
public class CleaningTest extends AppTestBase {
    /** Frames wait for the clock, so the screen's endless animation cannot run it on. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Waits for this start's showAd answer, then sets the switch as the server would have. */
    private static void showAd(boolean show) throws InterruptedException {
        // Clearing the flag first means the await below passes only on an answer that arrives
        // after this point, not on one left over from an earlier test in the same static state.
        Utils.isRequested = false;
        await("the showAd answer arrived", () -> Utils.isRequested);
        Utils.showAd = show;
    }

    private ActivityController<CleaningActivity> cleaning() {
        // The title and the 15500 size are what finishedFrom expects to see passed on unchanged.
        Intent intent = new Intent(app, CleaningActivity.class).putExtra("title", "垃圾清理")
                .putExtra("size", 15500L).putExtra("cleanEmptyFile", false);
        // setup runs the full create, start and resume sequence, so the screen's timers are
        // already posted when the test starts idling.
        return Robolectric.buildActivity(CleaningActivity.class, intent).setup();
    }

    private static Intent finishedFrom(CleaningActivity cleaning) {
        // getNextStartedActivity removes the intent it returns, so a later call gives null unless
        // another start happened; the last test relies on this to prove a single start.
        Intent next = shadowOf(cleaning).getNextStartedActivity();
        assertEquals(CleanFinishedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("垃圾清理", next.getStringExtra("title"));
        assertEquals(15500L, next.getLongExtra("size", 0));
        assertTrue(cleaning.isFinishing());
        return next;
    }

    @Test
    public void withoutTheAdTheFinishedScreenFollowsAndCountsEmptyFilesAndFolders() throws Exception {
        // Two zero-byte files and one empty folder are the entries to count; full.txt has 10 bytes
        // and must be left out of the count.
        file("a/empty1.txt", 0);
        file("b/empty2.log", 0);
        file("c/full.txt", 10);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "d/emptydir").mkdirs());
        showAd(false);
        CleaningActivity cleaning = cleaning().get();
        assertEquals(View.VISIBLE, cleaning.findViewById(R.id.cleaning_text).getVisibility());
        // At 2900 ms nothing has started yet; the next 100 ms reach the 3000 ms mark, where the
        // finish view replaces the cleaning text and the next screen is started.
        idle(2900);
        assertNull(shadowOf(cleaning).getNextStartedActivity());
        idle(100);
        assertEquals(View.VISIBLE, cleaning.findViewById(R.id.cleaning_finish).getVisibility());
        assertEquals(View.INVISIBLE, cleaning.findViewById(R.id.cleaning_text).getVisibility());

        CleanFinishedActivity finished = Robolectric.buildActivity(CleanFinishedActivity.class,
                finishedFrom(cleaning)).setup().get();
        assertEquals("垃圾清理", ((TextView) finished.findViewById(R.id.clean_name)).getText());
        TextView files = finished.findViewById(R.id.empty_file_size);
        TextView folders = finished.findViewById(R.id.empty_folder_size);
        // The count text starts as a placeholder while the scan runs off the main thread, so the
        // test polls until that placeholder is gone.
        await("the empty counts show", () -> !files.getText().toString().contains("扫描中"));
        assertEquals("（2个）", files.getText().toString());
        assertEquals("（1个）", folders.getText().toString());

        // Each link starts the empty-entry screen with its own type extra and finishes the
        // finished screen; the second click still records a start after the finish.
        finished.findViewById(R.id.chakan_empty_file).performClick();
        Intent open = shadowOf(finished).getNextStartedActivity();
        assertEquals(CleanEmptyFileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("file", open.getStringExtra("type"));
        assertTrue(finished.isFinishing());
        finished.findViewById(R.id.chakan_empty_folder).performClick();
        assertEquals("folder", shadowOf(finished).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void theFullScreenAdShowsAndItsCloseLeadsToTheFinishedScreen() throws Exception {
        showAd(true);
        CleaningActivity cleaning = cleaning().get();
        // With the ad on, the 3000 ms mark shows the finish view and the ad dialog but starts no
        // screen; only the ad closing 3000 ms later leads on.
        idle(3000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(View.VISIBLE, cleaning.findViewById(R.id.cleaning_finish).getVisibility());
        assertNull(shadowOf(cleaning).getNextStartedActivity());
        idle(3000);
        assertFalse(ad.isShowing());
        finishedFrom(cleaning);
    }

    @Test
    public void leavingAndReturningWaitsAgainAndOpensTheFinishedScreenOnce() throws Exception {
        showAd(false);
        ActivityController<CleaningActivity> cleaning = cleaning();
        // Pausing at 1000 ms and resuming restarts the wait: at 2900 ms after resume (3900 ms
        // overall) nothing is started yet, and the start comes at 3000 ms after resume.
        idle(1000);
        cleaning.pause().resume();
        idle(2900);
        assertNull(shadowOf(cleaning.get()).getNextStartedActivity());
        idle(100);
        finishedFrom(cleaning.get());
        // A further 3000 ms with no new start shows that the wait begun before the pause does not
        // add a second start.
        idle(3000);
        assertNull("opened once", shadowOf(cleaning.get()).getNextStartedActivity());
    }
}
