/*
 * Checks how the FileInfo nodes from the app's FileScanner keep file sizes and checked sizes, and
 * how oneKeyClean prunes the tree. The fixture scans a folder holding a/x.txt (100 bytes), a/y.txt
 * (200) and b/z.txt (400), then looks up a, x and y by name. Checking a node checks its whole
 * subtree, and each change to a leaf's check moves its size into or out of every ancestor's
 * checked size. Nodes marked not deletable stay in the tree and on disk, while checked deletable
 * files leave both.
 */
package cn.com.dravibex.appclean;

import android.app.Activity;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import cn.com.dravibex.appclean.adapter.clean.CleanFileDetailListViewAdapter;
import cn.com.dravibex.appclean.utils.FileUtilBak;
import cn.com.dravibex.appclean.utils.Utils;
import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;

import static io.pelvivik.filescanner.FileInfoHelper.checkAll;
import static io.pelvivik.filescanner.FileInfoHelper.isAllChecked;
import static org.junit.Assert.*;

/** The check and size bookkeeping of the file tree, and the clean that deletes from it. */
public class FileInfoHelperTest extends AppTestBase {
    private File xFile, yFile, zFile;
    private FileInfo root, a, x, y;

    /** tree/a/x.txt (100 bytes), tree/a/y.txt (200), tree/b/z.txt (400), scanned by the app's scanner. */
    @Before
    public void tree() throws Exception {
        xFile = file("tree/a/x.txt", 100);
        yFile = file("tree/a/y.txt", 200);
        zFile = file("tree/b/z.txt", 400);
        // scan returns a list, and its first element is used as the root node of the scanned
        // folder.
        root = FileScanner.getInstance().scan(null, new File(Environment.getExternalStorageDirectory(), "tree").getPath(), 1).get(0);
        a = FileInfoHelper.getEntryByNameIgnoreCase(root, "a", true);
        x = FileInfoHelper.getEntryByNameIgnoreCase(a, "x.txt", false);
        y = FileInfoHelper.getEntryByNameIgnoreCase(a, "y.txt", false);
    }

    @Test
    public void checkingANodeChecksItsChildrenAndCheckedSizesGoUpTheTree() {
        // Sizes add up the tree: a is 100 + 200 = 300, and the root adds b's 400 for 700.
        assertEquals(700, root.getFileSize());
        assertEquals(300, a.getFileSize());

        checkAll(a, true);
        assertTrue(x.isChecked() && y.isChecked());
        assertEquals(200, y.getCheckedSize());
        // Checking a adds its 300 to a and to the root; the root is still not all checked because
        // b's 400 bytes are unchecked.
        assertEquals(300, a.getCheckedSize());
        assertEquals(300, root.getCheckedSize());
        assertTrue(isAllChecked(a));
        assertFalse(isAllChecked(root));

        checkAll(x, false);
        assertFalse(x.isChecked());
        // Unchecking x takes its 100 off every ancestor: 300 − 100 = 200 for both a and the root.
        assertEquals(200, a.getCheckedSize());
        assertEquals(200, root.getCheckedSize());
        assertFalse(isAllChecked(a));

        // Unchecking from the root clears every level down to the leaves, y included.
        checkAll(root, false);
        assertEquals(0, root.getCheckedSize());
        assertEquals(0, y.getCheckedSize());
    }

    @Test
    public void aNodeWithoutAPathIsCollectedLikeAnyOther() {
        // makeNode builds a node from only a name; dirAddChild must still list it among the root's
        // children.
        FileInfo group = FileInfoHelper.makeNode("group");
        FileInfoHelper.getInstance().dirAddChild(root, group, true, false);
        assertTrue(root.getChildrens().contains(group));
    }

    @Test
    public void cleanDeletesCheckedFilesFromDiskAndTreeButKeepsUndeletableOnes() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CleanFileDetailListViewAdapter adapter = new CleanFileDetailListViewAdapter(screen, null, root);
        // With a and y kept, checking everything and cleaning removes x, b and z, leaving root → a
        // → y and 200 bytes both in total and checked.
        a.setDeleteAble(false);
        y.setDeleteAble(false);
        checkAll(root, true);
        Utils.oneKeyClean(screen, "清理", adapter, Utils.CLEANTYPE.OTHER);
        assertEquals(Arrays.asList(a), root.getChildrens());
        assertEquals(Arrays.asList(y), a.getChildrens());
        assertEquals(200, root.getFileSize());
        assertEquals(200, root.getCheckedSize());
        // The tree is updated by the time oneKeyClean returns, but the disk deletes are polled
        // because they may finish later.
        await("the checked files are deleted", () -> !xFile.exists() && !zFile.exists());
        assertTrue(yFile.exists());
    }

    @Test
    public void deletingAFolderTakesItsEmptySubfoldersWhateverTheCaseOfItsName() throws Exception {
        // The folder's name has capitals, and it holds a file and an empty subfolder; delFolder
        // must remove all of it.
        File folder = file("Old/a.txt", 10).getParentFile();
        assertTrue(new File(folder, "empty").mkdir());
        FileUtilBak.delFolder(app, folder);
        assertFalse(folder.exists());
    }
}
