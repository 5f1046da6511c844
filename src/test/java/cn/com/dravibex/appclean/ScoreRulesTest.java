/*
 * Exercises CleanSizeAndScoreUtil against the score that MyPreference stores. It covers the
 * default and the cap of getScore, how addScore raises the score by clean type and by the share
 * cleaned, how partial cleans add up across calls, and the ten-minute expiry of a saved score.
 */
package cn.com.dravibex.appclean;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import cn.com.dravibex.appclean.preference.MyPreference;
import cn.com.dravibex.appclean.utils.CleanSizeAndScoreUtil;
import cn.com.dravibex.appclean.utils.Utils.CLEANTYPE;

import static org.junit.Assert.*;

/** The score rules the cleaners and the home gauge rest on (CleanSizeAndScoreUtil, MyPreference). */
public class ScoreRulesTest extends AppTestBase {
    @Test
    public void cleansAddToTheScoreWithinItsBoundsAndFallsBackAfterTenMinutes() {
        MyPreference pref = ((MyApplication) app).getMyPreference();
        CleanSizeAndScoreUtil util = CleanSizeAndScoreUtil.getInstance();
        // With no saved score, 40 is returned; a saved 120 comes back capped at 100.
        assertEquals("never saved", 40f, util.getScore(), 0);
        pref.saveLastScore(120);
        assertEquals("capped", 100f, util.getScore(), 0);

        pref.saveLastScore(85);
        util.addScore(CLEANTYPE.BIGFILE, 500, 500);
        assertEquals("big files and APKs add nothing", 85f, util.getScore(), 0);
        // WEIXIN with 200 of 500 cleaned lifts 85 to 95, and the score from before this clean
        // stays readable through getOldScore.
        util.addScore(CLEANTYPE.WEIXIN, 500, 200);
        assertEquals(95f, util.getScore(), 0);
        assertEquals(85f, util.getOldScore(), 0);
        assertFalse(util.weiSize.allCleaned());
        util.addScore(CLEANTYPE.QQ, 300, 300);
        assertEquals("a partial total of 100 or more gives 90", 90f, util.getScore(), 0);
        assertTrue(util.qqSize.allCleaned());

        // Junk keeps cleaned against total across calls: 600 of 1000, then the remaining 400,
        // makes 1000 of 1000 and sets allCleaned.
        util.addScore(CLEANTYPE.LAJI, 1000, 600);
        assertFalse(util.lajiSize.allCleaned());
        assertEquals(90f, util.getScore(), 0);
        util.addScore(CLEANTYPE.LAJI, 400, 400);
        assertTrue("what is left cleaned later counts too", util.lajiSize.allCleaned());
        assertEquals("only a full junk clean reaches 100", 100f, util.getScore(), 0);

        // The stored time is written straight into the default SharedPreferences file, which ages
        // the score without waiting.
        SharedPreferences stored = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // 590,000 ms is 9 min 50 s, under the 600,000 ms limit, so the score holds; 610,000 ms is
        // over the limit and the score falls back to 40.
        stored.edit().putLong("lastScoreTime", System.currentTimeMillis() - 590_000).commit();
        assertEquals(100f, util.getScore(), 0);
        stored.edit().putLong("lastScoreTime", System.currentTimeMillis() - 610_000).commit();
        assertEquals("older than ten minutes", 40f, util.getScore(), 0);
    }
}
