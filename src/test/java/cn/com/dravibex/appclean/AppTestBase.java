package cn.com.dravibex.appclean;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
