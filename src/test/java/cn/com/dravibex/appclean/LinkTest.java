/*
 * Tests deep links along two paths: the scheme entry activity, and the link library's socket
 * handler fed a raw HTTP request over loopback. handleNext accepts one connection on a background
 * thread and runs the handler on it. Each socket test writes a request line, reads the reply, and
 * joins that thread with a timeout. A current timestamp gets a 200 status line and an
 * application-level VIEW start of the decoded scheme with the timestamp appended. A timestamp of 1
 * gets the connection closed with no bytes.
 */
package cn.com.dravibex.appclean;

import android.content.Intent;
import android.net.Uri;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.c.LinkedMeSocketHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import cn.com.dravibex.appclean.activity.SplashActivity;
import cn.com.dravibex.appclean.activity.UriSchemeProcessActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Deep links: the entry activity and the local socket that answers /lkme. */
public class LinkTest extends AppTestBase {
    @Test
    public void deepLinkOpensTheLauncherScreenAndFinishes() {
        // The brought-to-front flag on the incoming intent must be carried over to the intent that
        // starts the splash screen.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("appclean://open"))
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        UriSchemeProcessActivity entry = Robolectric.buildActivity(UriSchemeProcessActivity.class, view).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        assertTrue(entry.isFinishing());
        // The library's field is read by name through reflection.
        assertTrue("the link SDK acts at once", (Boolean) ReflectionHelpers.getField(LinkedME.getInstance(), "immediate"));
    }

    /** Hands the next connection to the server socket to the app's handler, on its own thread. */
    private Thread handleNext(ServerSocket server) {
        Thread handler = new Thread(() -> {
            try {
                // Exceptions are rethrown unchecked, which ends only this thread; the test sees
                // failures through the socket instead.
                new LinkedMeSocketHandler(app, server.accept()).run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        handler.start();
        return handler;
    }

    @Test
    public void socketAnswersLkmeAndOpensTheScheme() throws Exception {
        // Port 0 takes any free port and a backlog of 1 serves the single client; binding to
        // loopback keeps the socket off other interfaces.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread handler = handleNext(server);
            // The scheme is URL-encoded so its own ? and = stay inside the android_scheme value.
            String scheme = URLEncoder.encode("appclean://open?from=web", "UTF-8");
            try (Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                // The 10-second read timeout keeps a silent handler from hanging the test.
                client.setSoTimeout(10000);
                OutputStream out = client.getOutputStream();
                out.write(("GET /lkme?android_scheme=" + scheme + "&lm_timestamp=" + new Date().getTime()
                        + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                assertEquals("HTTP/1.0 200", in.readLine());
            }
            // join waits at most 10 s for the handler to finish before the server socket closes.
            handler.join(10000);
        }
        // Runs the main-looper work that is due before the application's started intents are read.
        idle(0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("appclean://open?from=web&lm_timestamp="));
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void socketClosesOnAStaleRequest() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread handler = handleNext(server);
            try (Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                client.setSoTimeout(5000);
                // A timestamp of 1 ms after the epoch is far in the past.
                client.getOutputStream().write("GET /lkme?android_scheme=x&lm_timestamp=1 HTTP/1.1\r\n\r\n"
                        .getBytes(StandardCharsets.UTF_8));
                // read returning -1 means the peer closed the stream without sending a byte.
                assertEquals("closed with no answer", -1, client.getInputStream().read());
            }
            handler.join(10000);
        }
    }
}
