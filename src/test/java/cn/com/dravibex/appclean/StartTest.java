/*
 * Starts the app from its launcher intent and accepts the privacy dialog. It then waits for the
 * splash screen to start the main screen, and checks the showAd flags, the main screen's three
 * pages and the tool tab.
 */
package cn.com.dravibex.appclean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dravibex.appclean.activity.SecondActivity;
import cn.com.dravibex.appclean.utils.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app started as a user starts it: launcher, privacy dialog, permissions, showAd, main screen. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherLeadsThroughPrivacyAndAdToTheMainScreen() throws Exception {
        // The launcher activity comes from the manifest through the package manager instead of a
        // fixed class, so the test follows any change of launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The array holds the intent the lambda finds; once it is found it is not read again,
        // since each read removes it.
        Intent[] next = {null};
        await("the main screen is started",
                () -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue("the stub server's showAd answer arrived", Utils.isRequested);
        assertTrue(Utils.showAd);
        assertEquals(SecondActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the same intent the splash screen started.
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class, next[0]).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.ll_tool).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_tool).isSelected());
    }
}
