/*
 * Drives the main screen through Robolectric. Clicking each bottom tab must move the ViewPager to
 * that tab's index and leave only that tab selected. The back key must show a toast on the first
 * press and finish the activity on the second.
 */
package cn.com.dravibex.appclean;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.dravibex.appclean.activity.SecondActivity;

import static org.junit.Assert.*;

/** The main screen: its tabs, and leaving by pressing back twice. */
public class MainScreenTest extends AppTestBase {
    /**
     * A tab's index in this array is the page it opens, so TABS[page] is clicked and then compared
     * with getCurrentItem.
     */
    private static final int[] TABS = {R.id.ll_clean, R.id.ll_tool, R.id.ll_mine};

    @Test
    public void tabsSwitchPagesAndHighlightOne() {
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Pages are visited out of order, so each click moves away from the page the previous
        // click chose.
        for (int page : new int[]{2, 0, 1}) {
            main.findViewById(TABS[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int tab = 0; tab < TABS.length; tab++) {
                assertEquals("tab " + tab + " on page " + page, tab == page, main.findViewById(TABS[tab]).isSelected());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        Runnable press = () -> main.dispatchKeyEvent(back);

        // exitStatus gives null for the first press and 0 for the second, and the activity is
        // finishing only after the second.
        assertNull(exitStatus(press));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        assertEquals(Integer.valueOf(0), exitStatus(press));
        assertTrue(main.isFinishing());
    }
}
