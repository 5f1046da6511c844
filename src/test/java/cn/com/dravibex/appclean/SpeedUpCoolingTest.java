/*
 * Runs the speed-up and cooling screens on a paused Choreographer, moving the clock 100 ms per
 * frame. Each test checks the screen's visible steps, the saved score before and after, and the
 * finished screen it starts. score reads the last saved score, which is 40 in a fresh app.
 * finishedText checks that the finished activity was started and that the source screen is
 * finishing, then builds the finished activity from that intent. The third test checks that
 * pausing stops the work and that resuming starts it over, with a single score.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import cn.com.dravibex.appclean.activity.CleanJiaSuActivity;
import cn.com.dravibex.appclean.activity.CleanJiangwenActivity;
import cn.com.dravibex.appclean.activity.JiangwenFinishedActivity;
import cn.com.dravibex.appclean.activity.BaseActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: speed-up and cooling run their animation, add to the score and show the finished text. */
public class SpeedUpCoolingTest extends AppTestBase {
    /** Frames wait for the clock, so an animation cannot run it on by itself. */
    @Before
    public void pauseFrames() {
        // Paused frames run only when the looper clock moves, so run() decides how far an
        // animation has got.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the clock in steps, a frame each, so animations move on the way. */
    private static void run(long millis) {
        // Steps of 100 ms each; a length that is not a multiple of 100 is rounded up, for example
        // 950 gives ten steps, and 0 gives none.
        for (long t = 0; t < millis; t += 100) {
            idle(100);
        }
    }

    private float score() {
        return ((MyApplication) app).getMyPreference().getLastScore();
    }

    /** The finished screen the activity started, with its text. */
    private static String finishedText(BaseActivity from) {
        // Takes the oldest started intent, so a screen that had started anything else first would
        // fail the class check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(JiangwenFinishedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        JiangwenFinishedActivity finished = Robolectric.buildActivity(JiangwenFinishedActivity.class, next).setup().get();
        return ((TextView) finished.findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void speedUpFliesTheRocketThenScoresAndShowsTheFinishedText() {
        assertEquals(40f, score(), 0);
        CleanJiaSuActivity speedUp = Robolectric.buildActivity(CleanJiaSuActivity.class).setup().get();
        View content = speedUp.findViewById(R.id.content);
        // The background is red at the start, yellow after 1 s and green after 2 s, and by then
        // the rocket has moved up.
        assertEquals(R.drawable.gradient_red, shadowOf(content.getBackground()).getCreatedFromResId());
        run(1000);
        assertEquals(R.drawable.gradient_yellow, shadowOf(content.getBackground()).getCreatedFromResId());
        run(1000);
        assertEquals(R.drawable.gradient_green, shadowOf(content.getBackground()).getCreatedFromResId());
        assertTrue(speedUp.findViewById(R.id.fly_ll).getTranslationY() < 0);
        // No finished screen yet at 2 s; it arrives within the next 900 ms, with the score raised
        // from 40 to 50.
        assertNull(shadowOf(speedUp).getNextStartedActivity());
        run(900);
        assertEquals(50f, score(), 0);
        assertEquals("手机已达最佳速度", finishedText(speedUp));
    }

    @Test
    public void coolingCountsTheBatteryTemperatureDownThenScoresAndShowsTheFinishedText() {
        // The sticky battery broadcast is in place before the screen reads the temperature; the
        // extra is given in tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 357));
        CleanJiangwenActivity cooling = Robolectric.buildActivity(CleanJiangwenActivity.class).setup().get();
        TextView degrees = cooling.findViewById(R.id.text_wendu);
        run(100);
        // The reading drops 0.10 per second: 35.00 at 0.1 s, 34.90 at 1.1 s, 34.70 at 3.1 s and
        // 34.60 at 4.1 s, when the score becomes 50.
        assertEquals("35.00℃", degrees.getText().toString());
        run(1000);
        assertEquals("34.90℃", degrees.getText().toString());
        run(2000);
        assertEquals("34.70℃", degrees.getText().toString());
        assertEquals(40f, score(), 0);
        run(1000);
        assertEquals("34.60℃", degrees.getText().toString());
        assertEquals(50f, score(), 0);
        assertEquals("手机已降温，正在冷却中", finishedText(cooling));
    }

    @Test
    public void leavingStopsTheFlightAndTheCountdownAndReturningStartsThemAgain() {
        ActivityController<CleanJiaSuActivity> speedUp = Robolectric.buildActivity(CleanJiaSuActivity.class).setup();
        run(1000);
        // Paused after 1 s of flight; the 3 s spent away start nothing and score nothing.
        speedUp.pause();
        run(3000);
        assertNull("nothing fires while away", shadowOf(speedUp.get()).getNextStartedActivity());
        assertEquals(40f, score(), 0);
        speedUp.resume();
        // After resume the flight needs the full 2.9 s again, so its timing restarts instead of
        // continuing; one more second brings no second finish and no second score.
        run(2900);
        assertEquals("手机已达最佳速度", finishedText(speedUp.get()));
        run(1000);
        assertEquals("scored once", 50f, score(), 0);
        assertNull(shadowOf(speedUp.get()).getNextStartedActivity());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 357));
        ActivityController<CleanJiangwenActivity> cooling = Robolectric.buildActivity(CleanJiangwenActivity.class).setup();
        TextView degrees = cooling.get().findViewById(R.id.text_wendu);
        run(1100);
        cooling.pause();
        run(5000);
        assertEquals("34.90℃", degrees.getText().toString());
        assertEquals(50f, score(), 0);
        cooling.resume();
        run(100);
        // Resuming starts the countdown from a fresh reading of 35.00 instead of the 34.90 it
        // paused at, and it scores again, reaching 60.
        assertEquals("a fresh reading", "35.00℃", degrees.getText().toString());
        run(4000);
        assertEquals(60f, score(), 0);
        assertEquals("手机已降温，正在冷却中", finishedText(cooling.get()));
    }
}
