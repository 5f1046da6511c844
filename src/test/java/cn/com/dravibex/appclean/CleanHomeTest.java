/*
 * Robolectric tests of the clean home page. The first test stores scores and cleaned sizes in
 * preferences, advances the main looper so the gauge settles, and checks its number, colour,
 * message and total. The second test clicks each entry row, first with nothing cleaned and then
 * after CleanSizeAndScoreUtil records full cleans, and checks which screen each row opens and the
 * extras it passes.
 */
package cn.com.dravibex.appclean;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.dravibex.appclean.activity.*;
import cn.com.dravibex.appclean.preference.MyPreference;
import cn.com.dravibex.appclean.utils.CleanSizeAndScoreUtil;
import cn.com.dravibex.appclean.utils.Utils.CLEANTYPE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the clean home page (CleanFragment, page 0 of SecondActivity). */
public class CleanHomeTest extends AppTestBase {
    private MyPreference pref() {
        // The preferences object is owned by the application instance.
        return ((MyApplication) app).getMyPreference();
    }

    @Test
    public void gaugeShowsTheStoredScoreInItsColourAndTheTotalCleaned() {
        pref().saveLastScore(100);
        // 5 MB and 1 MB accumulate, so the page should show 6 MB cleaned in total.
        pref().addCleanSize(5 * 1024 * 1024);
        pref().addCleanSize(1024 * 1024);
        ActivityController<SecondActivity> home = Robolectric.buildActivity(SecondActivity.class).setup();
        View page = home.get().findViewById(R.id.clean_fragment);
        // Advancing the looper lets the gauge animation reach its final value before the
        // assertions run.
        idle(3000);
        assertGauge(page, "100", R.drawable.gradient_green);
        assertEquals("手机很干净 性能超赞，尝试更多功能", ((TextView) page.findViewById(R.id.show_message)).getText());
        assertEquals(Formatter.formatFileSize(app, 6 * 1024 * 1024),
                ((TextView) page.findViewById(R.id.clean_leiji_size)).getText().toString());

        pref().saveLastScore(70);
        // Pausing and resuming makes the page read the newly stored score.
        home.pause().resume();
        idle(1500);
        assertGauge(page, "70", R.drawable.gradient_yellow);

        pref().saveLastScore(25);
        home.pause().resume();
        idle(1500);
        // A stored 25 is expected to show as 40 on a red background.
        assertGauge(page, "40", R.drawable.gradient_red);
    }

    private static void assertGauge(View page, String score, int gradient) {
        assertEquals(score, ((TextView) page.findViewById(R.id.tv_value)).getText().toString());
        // getCreatedFromResId reveals which drawable resource the background was inflated from.
        assertEquals(gradient, shadowOf(page.getBackground()).getCreatedFromResId());
    }

    @Test
    public void entryRowsOpenTheirScreensOrTheFinishedScreenOnceAllIsCleaned() {
        Activity home = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Each row id is paired with the screen it opens while nothing has been cleaned.
        Object[][] rows = {
                {R.id.clean_weixin, CleanWeixinActivity.class}, {R.id.clean_qq, CleanQQActivity.class},
                {R.id.clean_laji, CleanLajiActivity.class}, {R.id.clean_jiasu, CleanJiaSuActivity.class},
                {R.id.clean_jiangwen, CleanJiangwenActivity.class}, {R.id.clean_image, CleanImageActivity.class},
                {R.id.clean_video, CleanVideoActivity.class}, {R.id.clean_apk, CleanApkFileActivity.class},
                {R.id.clean_bigFile, CleanBigFileActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), click(home, (int) row[0]).getComponent().getClassName());
        }

        // all == checked: every category is cleaned in full, as each cleaner reports it
        CleanSizeAndScoreUtil score = CleanSizeAndScoreUtil.getInstance();
        // Recording equal amounts for each category marks that category as fully cleaned.
        score.addScore(CLEANTYPE.WEIXIN, 300, 300);
        score.addScore(CLEANTYPE.QQ, 200, 200);
        score.addScore(CLEANTYPE.LAJI, 100, 100);
        score.addScore(CLEANTYPE.JIASU, 1, 1);
        score.addScore(CLEANTYPE.JIANGWEN, 1, 1);
        for (Object[] row : new Object[][]{
                {R.id.clean_weixin, "微信专清", 300L}, {R.id.clean_qq, "QQ清理", 200L}, {R.id.clean_laji, "垃圾清理", 100L}}) {
            Intent finished = click(home, (int) row[0]);
            assertEquals(CleanFinishedActivity.class.getName(), finished.getComponent().getClassName());
            assertEquals(row[1], finished.getStringExtra("title"));
            assertEquals(row[2], finished.getLongExtra("size", -1));
        }
        // The speed-up row passes its message in the content extra.
        assertEquals("手机已达最佳速度", click(home, R.id.clean_jiasu).getStringExtra("content"));
        Intent cooled = click(home, R.id.clean_jiangwen);
        assertEquals(JiangwenFinishedActivity.class.getName(), cooled.getComponent().getClassName());
        assertEquals("手机已降温，正在冷却中", cooled.getStringExtra("content"));
    }

    /**
     * Reading the next started activity also consumes it, so each click is checked against its own
     * intent.
     */
    private static Intent click(Activity home, int row) {
        home.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
