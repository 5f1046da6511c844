/*
 * Holds one scanned file or folder as a node in a tree linked through the parents and childrens
 * lists. Each node carries its size, the size picked for cleaning, and display data such as label,
 * package name and icon. Changes made through the add and reduce size methods are pushed up
 * recursively through every parent, so each ancestor's totals follow its descendants. Children are
 * linked through FileInfoHelper.dirAddChild, and a folder whose child count is set to zero is
 * handed to GlobalScan's emptyFolders.
 */
package io.pelvivik.filescanner;

import android.graphics.drawable.Drawable;

import io.pelvivik.filescanner.util.GlobalScan;

import java.util.List;

/**
 * 文件信息
 */

public class FileInfo {
    /**
     * Stored lower-cased by setFilePath, so two paths that differ only in case end up equal.
     */
    private String filePath;//文件路径
    private long fileSize = 0;//文件大小
    private long checkedSize = 0;//选中的需要清理的大小
    private int type;//0文件夹 1文件
    private String name;//文件名
    private String desc;//描述
    private String label;//显示出来的名字
    private boolean scanFinished = false;//被扫描结束
    private boolean checked;//选中
    private String packageName;//为apk时候的包名
    private Drawable drawableIcon;//为apk时候的Icon
    private int icon;
    private List<FileInfo> parents;//上一级
    private List<FileInfo> childrens;//下一级
    /**
     * Written by setChildCount but never read by getChildCount, which counts the childrens list
     * instead.
     */
    private int childCount;//文件个数
    private long lastModify;//最后一次修改时间
    private boolean deleteAble = true;//是否可以删除

    /**
     * Returns 0 when no child list has been set.
     */
    public int getChildCount() {
        if (this.getChildrens() != null) {
            return getChildrens().size();
        }
        return 0;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
        // 将该目录加入空目录列表
        if (childCount == 0 && this.getFileType() == FileInfoHelper.TYPE_FOLDER) {
            GlobalScan.getInstance().emptyFolders.addChild(this);
        }
    }

    public List<FileInfo> getParents() {
        return parents;
    }

    public void setParents(List<FileInfo> parents) {
        this.parents = parents;
    }

    public void setChildrens(List<FileInfo> childrens) {
        this.childrens = childrens;
    }

    public List<FileInfo> getChildrens() {
        return childrens;
    }

    /**
     * 添加下一级
     *
     * @param info
     */
    public void addChild(FileInfo info) {
        // Both add methods delegate to the helper singleton and differ only in the two flags
        // passed to dirAddChild.
        FileInfoHelper helper = FileInfoHelper.getInstance();
        helper.dirAddChild(this, info, false, false);
    }

    /**
     * 只在扫描过程中使用
     *
     * @param info
     */
    public void _scanAddChild(FileInfo info) {
        FileInfoHelper helper = FileInfoHelper.getInstance();
        helper.dirAddChild(this, info, true, true);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        // A null path throws NullPointerException from toLowerCase.
        this.filePath = filePath.toLowerCase();
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCheckedSize() {
        return checkedSize;
    }

    public void setCheckedSize(long checkedSize) {
        this.checkedSize = checkedSize;
    }

    public int getFileType() {
        return type;
    }

    public void setFileType(int type) {
        this.type = type;
    }

    /**
     * 增加 自身及父目录大小
     *
     * @param size
     */
    public void addChildSize(long size) {
        // The same amount is added at every level, and an ancestor reachable through two parent
        // routes receives it once per route.
        this.fileSize += size;
        //父辈不为空
        if (parents != null) {
            for (FileInfo fileInfo : parents) {
                fileInfo.addChildSize(size);
            }
        }
    }

    /**
     * 减少 自身及父目录大小
     *
     * @param size
     */
    public void reduceChildSize(long size) {
        this.fileSize -= size;
        // The clamp applies to this node only, and parents still get the full amount; with this
        // node at 30, its parent at 100 and 50 removed, this node becomes 0 and the parent 50.
        if (this.fileSize < 0) {
            this.fileSize = 0;
        }
        //父辈不为空
        if (parents != null) {
            for (FileInfo fileInfo : parents) {
                fileInfo.reduceChildSize(size);
            }
        }
    }

    /**
     * 增加 选中的需要清理的大小
     *
     * @param size
     */
    public void addCheckedSize(long size) {
        // Checked size rolls up the same way as fileSize, independently of the checked flag, which
        // these methods never touch.
        this.checkedSize += size;
        //父辈不为空
        if (parents != null) {
            for (FileInfo fileInfo : parents) {
                fileInfo.addCheckedSize(size);
            }
        }
    }

    /**
     * 减少 选中的需要清理的大小
     *
     * @param size
     */
    public void reduceCheckedSize(long size) {
        // Clamped at zero per node, as in reduceChildSize, while each parent is still reduced by
        // the full amount.
        this.checkedSize -= size;
        if (this.checkedSize < 0) {
            this.checkedSize = 0;
        }
        //父辈不为空
        if (parents != null) {
            for (FileInfo fileInfo : parents) {
                fileInfo.reduceCheckedSize(size);
            }
        }
    }

    @Override
    public String toString() {
        // Leaves out the parent and child lists, icons and dates, so printing a node does not walk
        // the tree.
        return "FileInfo{" +
                "filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", checkedSize=" + checkedSize +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", label='" + label + '\'' +
                ", scanFinished=" + scanFinished +
                ", checked=" + checked +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public boolean isDeleteAble() {
        return deleteAble;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public void setScanFinished(boolean scanFinished) {
        this.scanFinished = scanFinished;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    /**
     * A type other than TYPE_FOLDER or TYPE_FILE makes both isDir and isFile false.
     */
    public boolean isDir() {
        return this.type == FileInfoHelper.TYPE_FOLDER;
    }

    public boolean isFile() {
        return this.type == FileInfoHelper.TYPE_FILE;
    }

}
