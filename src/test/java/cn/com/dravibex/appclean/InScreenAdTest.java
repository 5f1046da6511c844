/*
 * Builds the in-screen ad screen twice, once with Utils.showAd off and once with it on, and counts
 * what lands in its container after 1000 ms of idle time. The test waits for the app's own showAd
 * answer before changing the switch. It restores the earlier value in finally, so the static
 * switch is left as it was found for later tests.
 */
package cn.com.dravibex.appclean;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.dravibex.appclean.activity.JiangwenFinishedActivity;
import cn.com.dravibex.appclean.utils.Utils;

import static org.junit.Assert.assertEquals;

/** In-screen ads (job 19): the express ad lands in the screen's container only while showAd is on. */
public class InScreenAdTest extends AppTestBase {
    @Test
    public void adFillsTheContainerOnlyWhenShowAdIsOn() throws Exception {
        await("the app's showAd answer arrived", () -> Utils.isRequested);
        boolean before = Utils.showAd;
        try {
            Utils.showAd = false;
            assertEquals(0, container().getChildCount());
            Utils.showAd = true;
            FrameLayout container = container();
            assertEquals(1, container.getChildCount());
            assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        } finally {
            Utils.showAd = before;
        }
    }

    private static FrameLayout container() {
        JiangwenFinishedActivity screen = Robolectric.buildActivity(JiangwenFinishedActivity.class).setup().get();
        // The container is read only after 1000 ms of idle time, which gives the ad load time to
        // place its view.
        idle(1000);
        return screen.findViewById(R.id.container);
    }
}
