package cn.com.dravibex.appclean;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every test of the app shares: the stub server, granted permissions, files, time, exit. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Up before the application is created: it asks the server for showAd at start. */
    @BeforeClass
    public static void server() throws IOException {
        StubServer.start();
    }

    @Before
    public void grantPermissions() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * External storage as a phone has it for the scans: mounted, at a lower-case path (the app
     * lower-cases the paths it later reads and deletes; Robolectric's own holds the test's name).
     */
    @Before
    public void lowerCaseStorage() {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Folders the code names with capitals (DCIM, Tencent, Android): phone storage ignores case. */
    protected static void caseFree(String... names) throws IOException {
        File root = Environment.getExternalStorageDirectory();
        for (String name : names) {
            File lower = new File(root, name.toLowerCase());
            lower.mkdirs();
            Files.createSymbolicLink(new File(root, name).toPath(), lower.toPath());
        }
    }

    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row of a clean screen's list (WeChat, QQ) whose item_name shows the given name. */
    protected static View row(Activity screen, String name) {
        ViewGroup list = screen.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView itemName = list.getChildAt(i).findViewById(R.id.item_name);
            if (itemName != null && itemName.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The row of a list whose view with the given id shows the given text. */
    protected static View row(ViewGroup list, int id, String text) {
        for (int i = 0; ; i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
    }

    /** Runs the main looper's clock forward. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background threads work and the main looper run, until done or about 20 s of real time
     * (counted in sleeps: in the tests' own code System.currentTimeMillis follows Robolectric's clock).
     */
    protected static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Makes a file of the given size under external storage (lower-case paths: the app lower-cases them). */
    protected static File file(String path, int bytes) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** Runs code that may end the process; returns the exit status it asked for, or null. */
    @SuppressWarnings("removal")
    protected static Integer exitStatus(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit " + s);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // the exit was stopped
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
