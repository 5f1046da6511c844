/*
 * Builds an in-memory tree of FileInfo nodes and keeps each node's total and checked sizes in step
 * with it. _dirAddChild links a child to a parent in both directions and adds the child's sizes to
 * that parent; with collect on, it also feeds GlobalScan's empty, apk and big file groups and the
 * weixinSize counter. checkAll, clearChild, delete and deleteAll follow those child and parent
 * links to spread checked state, gather checked nodes or remove files from disk. calcSizeString
 * formats byte counts for display.
 */
package io.pelvivik.filescanner;

import android.os.Environment;

import io.pelvivik.filescanner.util.GlobalScan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A single shared instance does the tree building; the static helpers need no instance.
 */
public class FileInfoHelper {
    public static final String TAG = "FileScannerHelper";
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;
    /**
     * When false, delete records nothing and deleteFile leaves the disk untouched, but deleteAll
     * still reduces the parents' sizes.
     */
    public static final boolean realDeleteFile = true;

    /**
     * Creates a node that carries only a name, so getFileName returns that name instead of
     * splitting a path.
     */
    public static FileInfo makeNode(String name) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setName(name);
        return fileInfo;
    }


    private static FileInfoHelper instance;

    private FileInfoHelper() {

    }

    /**
     * Creates the shared helper on the first call and returns that same object afterwards.
     */
    public static FileInfoHelper getInstance() {
        if (instance == null)
            instance = new FileInfoHelper();
        return instance;
    }


    /**
     * Used only when dirAddChild is asked to run asynchronously; while it is null, async requests
     * run on the caller's thread.
     */
    private Executor executor;

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void dirAddChilds(final FileInfo parent, List<FileInfo> childs) {
        dirAddChilds(parent, childs, false, false);
    }

    /**
     * A null or empty list does nothing; otherwise each child is attached, or queued, in list
     * order.
     */
    public void dirAddChilds(final FileInfo parent, List<FileInfo> childs, boolean collect, boolean async) {
        if (childs != null && childs.size() > 0) {
            for (FileInfo child : childs) {
                dirAddChild(parent, child, collect, async);
            }
        }
    }


    public void dirAddChild(final FileInfo parent, final FileInfo child) {
        dirAddChild(parent, child, false, false);
    }

    /**
     * With async set and an executor present, the attach is handed off and this returns at once,
     * so the parent's sizes may not include the child yet; otherwise it runs inline.
     */
    public void dirAddChild(final FileInfo parent, final FileInfo child, final boolean collect, final boolean async) {
        if (async && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    _dirAddChild(parent, child, collect);
                }
            });
        } else {
            _dirAddChild(parent, child, collect);
        }
    }

    private void _dirAddChild(final FileInfo parent, final FileInfo child, boolean collect) {
        // A null parent throws before the child is looked at or collected.
        if (parent == null)
            throw new RuntimeException("parent 不能为空");


        // empty files are collected separately and not attached to the tree
        if (collect && child.getFileType() == TYPE_FILE && child.getFileSize() == 0 && (!child.getFilePath().endsWith(".lock") && !child.getFilePath().endsWith(".pid"))) {
            // An empty file goes only into the empty files group, so the parent's children and
            // sizes never include it and it gets no parent link; lock and pid files skip this
            // branch and are attached normally.
            GlobalScan.getInstance().emptyFiles.addChild(child);
            return;
        }


        if (parent != null) {
            // The children list is created on the first attached child.
            if (parent.getChildrens() == null) {
                parent.setChildrens(new ArrayList<FileInfo>());
            }
            parent.getChildrens().add(child);

        }
        // Only the direct parent's totals grow here; ancestors higher up are not touched by this
        // call.
        parent.addChildSize(child.getFileSize());
        parent.addCheckedSize(child.getCheckedSize());

        if (child.getParents() == null) {
            child.setParents(new ArrayList<FileInfo>());
        }
        // A node can hold several parents, and clearChild, checkAll and deleteAll adjust every one
        // of them.
        child.getParents().add(parent);

        if (collect) {
            String filepath = child.getFilePath();
            // The .apk match is case sensitive, unlike the messaging path checks below.
            if (filepath != null && filepath.endsWith(".apk")) {
                System.out.println("apk问价:" + filepath);
                child.setFileType(TYPE_FILE);
                GlobalScan.getInstance().apkFiles.addChild(child);
            }
            // files of 20 MB or more count as big files
            if (child.getFileSize() >= GlobalScan.bigFileLimit) {
                // A node can go into both the apk and the big file groups, and in either case it
                // is forced to file type.
                child.setFileType(TYPE_FILE);
                GlobalScan.getInstance().bigFiles.addChild(child);
            }

            // Lowercases the path and strips the external storage root, so the prefix and suffix
            // checks below ignore case. A node without a path matches none of them.
            String trimFilePath = filepath == null ? "" : filepath.toLowerCase().replace(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase(), "");
            // Example: with a storage root of /storage/emulated/0, the path
            // /storage/emulated/0/Tencent/MicroMsg/a.JPG trims to /tencent/micromsg/a.jpg, so the
            // file's size is added to weixinSize.
            if (trimFilePath.startsWith("/tencent/micromsg") && (trimFilePath.endsWith(".jpg") || trimFilePath.endsWith(".mp4") || trimFilePath.endsWith(".amr"))) {
                GlobalScan.getInstance().weixinSize.addAndGet(child.getFileSize());
            }
            // The two prefixes cannot both match one path, so a file adds its size here at most
            // once.
            if (trimFilePath.startsWith("/android/data/com.tencent.mm/micromsg") && (trimFilePath.endsWith(".jpg") || trimFilePath.endsWith(".mp4") || trimFilePath.endsWith(".amr"))) {
                GlobalScan.getInstance().weixinSize.addAndGet(child.getFileSize());
            }

        }

    }


    /**
     * Depth 0 means the node's own checked size is recalculated and the change is passed to its
     * parents.
     */
    public static void checkAll(final FileInfo fileInfo, final Boolean checked) {
        checkAll(fileInfo, checked, 0);

    }

    /**
     * At depth 0 the checked size becomes the full size or zero, and only the difference goes to
     * each direct parent: size 500, checked 200, checking adds 300. Any other depth skips this
     * size work.
     */
    public static void checkAll(final FileInfo fileInfo, final Boolean checked, int depth) {
        if (fileInfo == null) return;
        fileInfo.setChecked(checked);

        if (depth == 0) {
            long olds = fileInfo.getCheckedSize();
            if (checked) {
                fileInfo.setCheckedSize(fileInfo.getFileSize());
            } else {
                fileInfo.setCheckedSize(0);
            }
            long change = fileInfo.getCheckedSize() - olds;
            if (fileInfo.getParents() != null) {
                for (FileInfo parents : fileInfo.getParents()) {
                    parents.addCheckedSize(change);
                }
            }

        }

        if (fileInfo.getChildrens() != null) {
            for (FileInfo files : fileInfo.getChildrens()) {
                checkAllChildWithOutSize(files, checked);
            }
        }

    }

    /**
     * Sets every descendant to fully checked or unchecked without touching any parent totals,
     * since the top node's change already covers them.
     */
    private static void checkAllChildWithOutSize(FileInfo files, boolean checked) {
        if (files != null) {
            files.setChecked(checked);
            files.setCheckedSize(checked ? files.getFileSize() : 0);
            if (files.getChildrens() != null && files.getChildrens().size() > 0) {
                for (FileInfo file : files.getChildrens()) {
                    checkAllChildWithOutSize(file, checked);
                }
            }
        }
    }

    /**
     * The test is checked size equal to total size, so an unchecked node of size zero also counts
     * as fully checked.
     */
    public static boolean isAllChecked(FileInfo fileInfo) {
        if (fileInfo == null)
            return false;
        return fileInfo.getFileSize() == fileInfo.getCheckedSize();
    }

    /**
     * Prefers the stored name; otherwise takes the text after the last slash, so /sdcard/a/b.txt
     * gives b.txt. Returns null for a null node, or for a node with neither a name nor a path.
     */
    public static String getFileName(FileInfo fileInfo) {
        String fileName = null;
        if (fileInfo != null) {
            if (fileInfo.getName() != null) {
                fileName = fileInfo.getName();
            } else {
                String filePath = fileInfo.getFilePath();
                if (filePath == null)
                    return null;
                String[] split = filePath.split("/");
                fileName = split[split.length - 1];
            }
        }

        return fileName;
    }


    /**
     * Drops one leading slash, then matches each segment against children, ignoring case;
     * /DCIM/Camera finds the root's dcim child and then its camera child. Any missing segment
     * returns null.
     */
    public static FileInfo getEntryByNameIgnoreCase(FileInfo rootNode, String filePath, boolean isDir) {
        if (filePath.startsWith("/"))
            filePath = filePath.replaceFirst("/", "");

        System.out.println();

        FileInfo result = rootNode;
        String[] paths = filePath.split("\\/");
        for (String path : paths) {
            result = getChildByNameIgnoreCase(result, path);
            if (result == null)
                return null;
        }
        return result;
    }

    /**
     * Returns the first child whose name matches, or null when there are no children or none
     * match.
     */
    public static FileInfo getChildByNameIgnoreCase(FileInfo rootnode, String name) {
        if (rootnode != null
                && rootnode.getChildrens() != null
                && rootnode.getChildrens().size() > 0) {
            for (FileInfo fileInfo : rootnode.getChildrens()) {
                if (getFileName(fileInfo).equalsIgnoreCase(name)) {
                    return fileInfo;
                }
            }
        }
        return null;
    }

    /**
     * Detaches every child and zeroes this node's sizes and checked flag, then takes its former
     * sizes off each direct parent. The children keep their own data but no longer list this node
     * as a parent.
     */
    public void clearChild(FileInfo fileInfo) {
        List<FileInfo> childrens = fileInfo.getChildrens();
        // Both sizes are read before zeroing, so the parents are reduced by the old amounts.
        long beforeSize = fileInfo.getFileSize();
        long beforeCheckedSize = fileInfo.getCheckedSize();
        fileInfo.setChildrens(null);
        fileInfo.setCheckedSize(0);
        fileInfo.setFileSize(0);
        fileInfo.setChecked(false);

        if (childrens != null) {
            for (FileInfo file : childrens) {
                if (file.getParents() != null) {
                    file.getParents().remove(fileInfo);
                }
            }
        }

        if (fileInfo.getParents() != null) {
            for (FileInfo fileinfos : fileInfo.getParents()) {
                fileinfos.reduceCheckedSize(beforeCheckedSize);
                fileinfos.reduceChildSize(beforeSize);
            }
        }


    }

    /**
     * A matching node is added and its subtree is not searched further. A node with neither a name
     * nor a path ends the walk on that branch.
     */
    public void filterByEndWith(FileInfo fileInfo, String word, List<FileInfo> appends) {
        String fileName = getFileName(fileInfo);
        if (fileName == null) return;
        if (fileName != null && fileName.endsWith(word)) {
            appends.add(fileInfo);
            return;
        }

        if (fileInfo.getChildrens() != null && fileInfo.getChildrens().size() > 0) {
            for (FileInfo file : fileInfo.getChildrens()) {
                filterByEndWith(file, word, appends);
            }
        }
    }

    /**
     * The first matching prefix adds the node, and its subtree is then skipped.
     */
    public void filterByStartWith(FileInfo fileInfo, List<String> word, List<FileInfo> appends) {
        String fileName = getFileName(fileInfo);
        if (fileName == null) return;
        for (String str : word) {
            if (fileName.startsWith(str)) {
                appends.add(fileInfo);
                return;
            }
        }

        if (fileInfo.getChildrens() != null && fileInfo.getChildrens().size() > 0) {
            for (FileInfo file : fileInfo.getChildrens()) {
                filterByStartWith(file, word, appends);
            }
        }
    }

    /**
     * For each fully checked, deletable node, files it in deletes under the parent it was reached
     * from and does not go below it; other nodes are searched through their children. Nothing is
     * removed from the tree or the disk here.
     */
    public static void delete(Map<FileInfo, List<FileInfo>> deletes, FileInfo parent, FileInfo fileInfo) {
        if (isAllChecked(fileInfo) && fileInfo.isDeleteAble()) {

            System.out.println("走到这里，就是需要删除的点 :" + fileInfo + "--->" + parent);
            if (FileInfoHelper.realDeleteFile) {
                // Groups nodes by parent, making a list the first time a parent is seen.
                List<FileInfo> list = deletes.get(parent);
                if (list == null) {
                    list = new ArrayList<>();
                    deletes.put(parent, list);
                }
                list.add(fileInfo);
            }

            return;
        }

        if (fileInfo.getChildrens() != null &&
                fileInfo.getChildrens().size() > 0) {
            for (FileInfo file : fileInfo.getChildrens()) {
                delete(deletes, fileInfo, file);
            }
        }
    }



    public static void deleteAll(List<FileInfo> deleteSet, FileInfo fileInfo) {
        // Files and empty folders are removed from disk and subtracted from their parents. Every
        // node is recorded once, and folders are then walked.
        if (fileInfo.isFile() || fileInfo.getChildCount() == 0) {
            // A folder with a nonzero child count is neither deleted nor subtracted here; its
            // children are handled by the recursion below.
            FileInfoHelper.deleteFile(fileInfo);
            if (fileInfo.getParents() != null && fileInfo.getParents().size() > 0) {
                for (FileInfo parent : fileInfo.getParents()) {
                    // Each direct parent loses this node's checked and total size.
                    parent.reduceCheckedSize(fileInfo.getCheckedSize());
                    parent.reduceChildSize(fileInfo.getFileSize());
                }
            }
        }
        deleteSet.add(fileInfo);

        if (fileInfo.getChildrens() != null && fileInfo.getChildrens().size() > 0) {
            for (FileInfo files : fileInfo.getChildrens()) {
                deleteAll(deleteSet, files);
            }
        }
    }

    /**
     * Exceptions are printed and not rethrown, and the boolean result of File.delete is not
     * checked.
     */
    public static void deleteFile(FileInfo fileInfo) {
        try {
            if (fileInfo.getFilePath() != null && FileInfoHelper.realDeleteFile) {
                File file = new File(fileInfo.getFilePath());
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("删除文件错误:" + ex.getMessage());
        }

    }

    private static String n_bytes = "%.2f b";
    private static String n_kilobytes = "%.2f KB";
    private static String n_megabytes = "%3.2f MB";
    private static String n_megabytes10 = "%5.1f MB";
    private static String n_megabytes100 = "%d MB";
    private static String n_gigabytes = "%3.2f GB";
    private static String n_gigabytes10 = "%5.1f GB";
    private static String n_gigabytes100 = "%d GB";

    /**
     * The result is trimmed, so there is no leading padding from the format width.
     */
    public static String calcSizeString(FileInfo fileInfo) {
        return calcSizeString(fileInfo.getFileSize()).trim();
    }

    // scale factors are 1/1024^3, 1/1024^2 and 1/1024
    public static String calcSizeString(long filesize) {

        // Example: 1572864 bytes is at least 1048576, and multiplying by 1/1024^2 gives 1.5, shown
        // as 1.50 MB; 512 bytes gives 512.00 b. String.format uses the default locale, so the
        // decimal mark follows that locale.
        if (filesize >= 1073741824L) {
            return String.format(n_gigabytes, (1.0 * filesize) * 9.313225746154785e-10).trim();
        } else if (filesize >= 1048576L) {
            return String.format(n_megabytes, (1.0 * filesize) * 9.5367431640625e-07).trim();
        } else {
            if (filesize >= 1024L) {
                return String.format(n_kilobytes, (1.0 * filesize) * 0.0009765625).trim();
            } else {
                return String.format(n_bytes, (float) filesize).trim();
            }
        }
    }


}
