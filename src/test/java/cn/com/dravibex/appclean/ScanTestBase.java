package cn.com.dravibex.appclean;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * External storage as a phone has it for the scans: mounted, under a lower-case path (the app
 * lower-cases the paths it later deletes; Robolectric's own has capitals), one per test class.
 */
public abstract class ScanTestBase extends AppTestBase {
    private static Path root;

    @Before
    public void lowerCaseStorage() throws IOException {
        if (root == null) {
            root = Files.createTempDirectory("appclean-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @AfterClass
    public static void removeStorage() throws IOException {
        if (root == null) return;
        try (Stream<Path> all = Files.walk(root)) {
            all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        root = null;
    }

    /** A folder the code names with capitals (Android, Tencent): phone storage ignores case. */
    protected static void caseFree(String name) throws IOException {
        File lower = new File(root.toFile(), name.toLowerCase());
        lower.mkdirs();
        Files.createSymbolicLink(root.resolve(name), lower.toPath());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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
}
