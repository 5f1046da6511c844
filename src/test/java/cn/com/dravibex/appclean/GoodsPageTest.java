/*
 * Tests the goods page fragment, hosted in a plain FragmentActivity, against the stub server and
 * against a failing one. A claim taps the row whose text matches, then idles 4000 ms for the
 * reward ad. A successful claim copies that item's link to the clipboard and shows a dialog with
 * its code. A second claim within five minutes shows only the limit message and leaves the
 * clipboard unchanged. Reopening the page within that window changes every status label and hides
 * the video icon.
 */
package cn.com.dravibex.appclean;

import android.content.ClipboardManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.dravibex.appclean.fragment.Fragment2_region;
import cn.com.dravibex.appclean.net.RetrofitServiceManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * The goods page (job 18): list from the server or built in, claim by reward ad, once in five minutes.
 * App classes read the real clock unless instrumented: those of the five-minute rule are, so that
 * idle(...) moves the clock they read.
 */
@Config(instrumentedPackages = {"cn.com.dravibex.appclean.fragment", "cn.com.dravibex.appclean.utils",
        "cn.com.dravibex.appclean.preference"})
public class GoodsPageTest extends AppTestBase {
    // Both the clock offset at the start and the wait between claims use this five-minute window.
    private static final long FIVE_MIN = TimeUnit.MINUTES.toMillis(5);

    @Test
    public void serverGoodsAreClaimedByRewardAdOnceInFiveMinutes() throws Exception {
        idle(FIVE_MIN); // a phone's clock is far past the epoch; Robolectric's starts at 100 ms
        View page = open();
        assertEquals(asList("理财入门全套课程", "手机摄影入门教程", "经典相声合集"), texts(page, R.id.text));
        assertEquals(asList("免费领", "免费领", "免费领"), texts(page, R.id.product_status));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ic_video).getVisibility());

        // The first claim plays the ad, copies the first item's link and puts its code into the
        // dialog title.
        claim(page, "理财入门全套课程");
        assertEquals("https://example.com/s/goods-1", clip());
        assertEquals("牢记提取码：a1b2", dialog().getTitleText());

        claim(page, "手机摄影入门教程");
        assertEquals("5分钟内只能领取一次!", dialog().getContentText());
        // The clipboard still holds the first link, which shows that the refused claim copied
        // nothing.
        assertEquals("no ad played, nothing copied", "https://example.com/s/goods-1", clip());

        page = open();
        assertEquals(asList("5分钟后领取", "5分钟后领取", "5分钟后领取"), texts(page, R.id.product_status));
        assertEquals(View.GONE, page.findViewById(R.id.ic_video).getVisibility());

        // Once five more minutes have passed the window is over, so the second item can be claimed
        // and copies its own link.
        idle(FIVE_MIN);
        claim(page, "手机摄影入门教程");
        assertEquals("https://example.com/s/goods-2", clip());
        assertEquals("牢记提取码：c3d4", dialog().getTitleText());
    }

    @Test
    public void builtInGoodsShowWhenTheServerFails() throws Exception {
        // The current proxy port is saved and put back in finally, so later tests reach the stub
        // again.
        String stubPort = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port, and closing the socket at once leaves a port that
        // refuses connections, so each request through the proxy fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // OkHttp reuses a kept-alive connection to the stub server without asking the proxy again
            ConnectionPool pool = ((OkHttpClient) RetrofitServiceManager.getInstance("http://203.0.113.10:8080")
                    .callFactory()).connectionPool();
        // evictAll closes only idle connections, so the eviction repeats until any connection
        // still in use has been released and closed.
        await("no connection kept", () -> {
                pool.evictAll();
                return pool.connectionCount() == 0;
            });
            // These three names come from the app's built-in list and differ from the server's
            // three.
            assertEquals(asList("2021尚德理财全套教程", "2021简七家庭理财10点课堂", "郭德纲相声全集(含历年开箱)"),
                    texts(open(), R.id.text));
        } finally {
            System.setProperty("http.proxyPort", stubPort);
        }
    }

    /** The page hosted in a plain activity, once its three goods are listed. */
    private View open() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment2_region page = new Fragment2_region();
        // commitNow attaches the fragment synchronously, so getView is already set when the await
        // starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await("three goods listed", () -> texts(page.getView(), R.id.text).size() == 3);
        return page.getView();
    }

    /** Taps the goods of that name and lets a reward ad play to its end. */
    private void claim(View page, String name) {
        for (View text : views(page, R.id.text)) {
            // Every row whose text matches is clicked through the text view's parent, which is the
            // row itself.
            if (name.contentEquals(((TextView) text).getText())) {
                ((View) text.getParent()).performClick();
            }
        }
        // 4000 ms of idle time lets the reward ad run to its end before the results are read.
        idle(4000);
    }

    private String clip() {
        // Reads the first item of the primary clip, where a successful claim puts the copied link.
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    // Depth-first walk that returns v itself when its id matches, followed by the matches in each
    // child in layout order; a null v gives an empty list.
    private static List<View> views(View v, int id) {
        List<View> found = new ArrayList<>();
        if (v != null && v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) v).getChildAt(i), id));
        }
        return found;
    }
}
