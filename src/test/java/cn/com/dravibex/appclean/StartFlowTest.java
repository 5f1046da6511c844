/*
 * Covers the splash screen's privacy dialog beyond a plain accept. Each link opens the protocol
 * screen with its own text. Accepting lets a later start skip the dialog and reach the main
 * screen. Refusing ends with exit status 1, and a later start shows the dialog again. Each start
 * builds a new SplashActivity inside the same test, so whatever persists between starts carries
 * the decision.
 */
package cn.com.dravibex.appclean;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dravibex.appclean.activity.SecondActivity;
import cn.com.dravibex.appclean.activity.SplashActivity;
import cn.com.dravibex.appclean.activity.UserProtocolActivity;
import cn.com.dravibex.appclean.data.UserProtoUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start beyond StartTest: the privacy dialog's links, its refusal, and a second start. */
public class StartFlowTest extends AppTestBase {
    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Clicks a link of the dialog and opens the protocol screen it starts; returns the text shown. */
    private String openLink(SplashActivity splash, AlertDialog dialog, int link) {
        // The links sit inside the dialog's own view, so they are found on the dialog, while the
        // intent is started by the splash activity.
        dialog.findViewById(link).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        UserProtocolActivity screen = Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
        String text = ((TextView) screen.findViewById(R.id.userprotocol)).getText().toString();
        // Back on the protocol screen only finishes that screen; the dialog stays up, as checked
        // after both links.
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
        return text;
    }

    @Test
    public void dialogLinksOpenTheTextsAndASecondStartSkipsTheDialog() throws Exception {
        SplashActivity splash = start();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(UserProtoUtil.proto, openLink(splash, privacy, R.id.protocol));
        assertEquals(UserProtoUtil.yinsi, openLink(splash, privacy, R.id.yinsi));
        assertTrue(privacy.isShowing());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);

        // Reset clears the latest dialog, so a null below proves that the second start showed
        // none.
        ShadowDialog.reset();
        SplashActivity again = start();
        assertNull("no privacy dialog on the second start", ShadowDialog.getLatestDialog());
        // A one-element array lets the lambda store the intent. The short-circuit stops a second
        // read, since getNextStartedActivity removes what it returns.
        Intent[] next = {null};
        await("the second start reaches the main screen",
                () -> next[0] != null || (next[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(SecondActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void refusingEndsTheAppAndAsksAgainNextTime() {
        start();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Integer.valueOf(1),
                exitStatus(() -> {
                    privacy.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
                    // idle(0) runs the tasks already queued, and the test expects them to end with
                    // status 1.
                    idle(0);
                }));

        ShadowDialog.reset();
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
