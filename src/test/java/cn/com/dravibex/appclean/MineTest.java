/*
 * Walks the rows of the main screen's mine page. Each row click must start a given activity, which
 * is then built from that same intent so its content can be checked. The shared main field holds
 * the main screen between openRow calls, so it must be assigned before the first call. A separate
 * test builds the agreement screen directly and checks its title, its text and its back button.
 */
package cn.com.dravibex.appclean;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.dravibex.appclean.activity.ContactUsActivity;
import cn.com.dravibex.appclean.activity.SecondActivity;
import cn.com.dravibex.appclean.activity.ShareMenuActivity;
import cn.com.dravibex.appclean.activity.UserAgreementActivity;
import cn.com.dravibex.appclean.activity.UserProtocolActivity;
import cn.com.dravibex.appclean.data.UserProtoUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mine page's rows, and the user agreement screen. */
public class MineTest extends AppTestBase {
    private SecondActivity main;

    /** Clicks a row of the mine page; returns the activity it starts, set up. */
    private <T extends Activity> T openRow(int row, Class<T> expected) {
        main.findViewById(row).performClick();
        // getNextStartedActivity removes and returns the oldest unread intent, so each row's
        // intent is read right after its click; a leftover intent would fail the class check.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void rowsShowPrivacyCopyTheNumberShareAndOpenTheMarket() {
        // A package installed in the shadow package manager gives the rating row a market app to
        // target, and the last assertion expects the market intent to be bound to that package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.baidu.appsearch";
        shadowOf(app.getPackageManager()).installPackage(store);
        main = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Selects the mine tab so its rows are on screen before they are clicked.
        main.findViewById(R.id.ll_mine).performClick();

        UserProtocolActivity privacy = openRow(R.id.user_agreement, UserProtocolActivity.class);
        assertEquals(UserProtoUtil.yinsi, ((TextView) privacy.findViewById(R.id.userprotocol)).getText().toString());

        ContactUsActivity contact = openRow(R.id.contactus, ContactUsActivity.class);
        contact.findViewById(R.id.btn_contact).performClick();
        // The copy button puts the number on the system clipboard, which is read back through the
        // application context.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已经复制到剪切板", ShadowToast.getTextOfLatestToast());

        ShareMenuActivity share = openRow(R.id.shardfriends, ShareMenuActivity.class);
        share.findViewById(R.id.weixin_friend).performClick();
        idle(100);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real SEND intent in EXTRA_INTENT, so the shared text is read from
        // the inner intent and not from the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://linkedme.cc/h5/feature?channel=WEIXIN"));

        // The rating row belongs to the main screen's page and not to the share screen, so it is
        // clicked through main and its intent is read from main.
        main.findViewById(R.id.score).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.baidu.appsearch", market.getPackage());
    }

    @Test
    public void agreementScreenShowsItsTextAndBackFinishes() {
        // Built without an intent, since the agreement screen needs no extras to show its text.
        UserAgreementActivity screen = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) screen.findViewById(R.id.custom_title)).getText().toString());
        String text = ((TextView) screen.findViewById(R.id.user_agreement)).getText().toString();
        // Checks two fragments of the agreement instead of its whole text.
        assertTrue(text, text.contains("APP用户协议》") && text.contains("9、其他"));
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
