/*
 * Runs one background scan per instance, sorts the found files into the subclass's categories and
 * tells every caller of startScan when that is done. The subclass supplies the directories through
 * getPath, the scan mode through getDataType, and iteratorFileInfos, which places the raw results
 * into its nodes. In this class scanStatus only goes from NONE to ING to END, so a call after END
 * gets onScanBegin and onScanEnd at once. Listeners that arrive during a scan wait in the
 * listeners list under the instance lock until the worker notifies and clears them.
 */
package cn.com.dravibex.appclean.data;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.utils.Logs;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.FileScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描文件数据的抽象类
 */
public abstract class AbstractScanData {
    /**
     * Top of the scan tree; startScan marks it not deletable.
     */
    public FileInfo root = FileInfoHelper.makeNode("root");
    /**
     * Volatile so the unlocked reads at the start of startScan see the worker's END write; every
     * write happens under the instance lock.
     */
    volatile ScanStatus scanStatus = ScanStatus.NONE;
    /**
     * Callers waiting for the running scan; only touched inside the instance lock and emptied once
     * they have been notified.
     */
    List<FileScanner.ScannerListener> listeners = new ArrayList<>();

    /**
     * 扫描文件，完成后通知listener
     */
    public void startScan(FileScanner.ScannerListener listener) {
        root.setDeleteAble(false);
        Logs.log("startScan=================" + listener);
        if (listener != null) {
            // onScanBegin fires on the caller's thread on every call, before any onScanEnd, even
            // when the scan has already finished.
            listener.onScanBegin();
        }

        // Fast path without the lock: a finished scan is reported at once.
        if (scanStatus == ScanStatus.END) {
            Logs.log("扫描完成，直接返回:" + listener);
            if (listener != null) {
                listener.onScanEnd();
            }
        } else {
            if (scanStatus == ScanStatus.ING) {
                Logs.log("正在扫描，保存listener, 返回" + listener);
                // 如果正在扫描，保存listener. This is done under the lock, as the worker may
                // have ended the scan since the check above.
                synchronized (this) {
                    if (scanStatus == ScanStatus.END) {
                        if (listener != null) {
                            listener.onScanEnd();
                        }
                    } else {
                        // A null listener can be added here or in the ING case below, which is why
                        // the notify loop skips nulls.
                        listeners.add(listener);
                    }
                }
            } else {
                // From NONE the state is checked again under the lock, because another caller may
                // have started the scan or the worker may have ended it since the unlocked read;
                // only one caller can then move NONE to ING.
                synchronized (this) {
                    if (scanStatus == ScanStatus.END) {
                        if (listener != null) {
                            listener.onScanEnd();
                        }
                    } else if (scanStatus == ScanStatus.ING) {
                        listeners.add(listener);
                    } else {
                        // Set before the task is submitted, so callers arriving during the scan
                        // queue their listener instead of starting a second scan.
                        scanStatus = ScanStatus.ING;
                        if (listener != null) {
                            listeners.add(listener);
                        }
                        Logs.log("====================开始扫描：" + getDataType() + "  scanStatus:" + scanStatus);
                        final long start = System.currentTimeMillis();
                        MyApplication.getApplication().executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<FileInfo> innerRet = new ArrayList<>();
                                // Each path is scanned in order and non-empty results are merged
                                // into one list; mode 0 is passed for Laji and 1 for the other
                                // types.
                                for (int i = 0; i < getPath().size(); i++) {
                                    // 进行扫描
                                    String item = getPath().get(i);
                                    List<FileInfo> tmp = FileScanner.getInstance().scan(null, item,
                                            getDataType() == DataType.Laji ? 0 : 1);
                                    if (tmp != null && tmp.size() > 0) {
                                        innerRet.addAll(tmp);
                                    }
                                }
                                long end = System.currentTimeMillis();
                                Logs.log("[" + getDataType() + "]扫描完成, 耗时：" + (end - start));

                                // 将扫描的结果遍历，区分出2级分类
                                iteratorFileInfos(innerRet);
                                long end2 = System.currentTimeMillis();
                                Logs.log("[" + getDataType() + "]遍历完成, 耗时：" + (end2 - end));

                                // Set only after iteratorFileInfos, so a caller that sees END
                                // finds the categories filled. Listeners run on the executor
                                // thread, not the caller's, under the lock that adds them.
                                synchronized (AbstractScanData.this) {
                                    scanStatus = ScanStatus.END;
                                    for (FileScanner.ScannerListener mListener : listeners) {
                                        if (mListener != null) {
                                            mListener.onScanEnd();
                                        }
                                    }
                                    // Clearing means each listener is told once; later callers
                                    // take the END path.
                                    listeners.clear();
                                }
                            }
                        });
                    }
                }

            }
        }

    }

    /**
     * Directories to scan; the worker calls it on each loop step and reads both the size and the
     * element from those calls.
     */
    public abstract List<String> getPath();

    /**
     * Runs on the executor thread before END is set and gets the merged results of all paths,
     * which may be empty.
     */
    protected abstract void iteratorFileInfos(List<FileInfo> innerRet);

    protected abstract DataType getDataType();

    /**
     * 过滤 根据后缀过滤，并存放在某个地方 如IMAGE_GALLERY
     */
    public void filterChildrenByEndWith(FileInfo base, String suffix, FileInfo to) {
        // A null base adds nothing; a null suffix copies all direct children of base into to,
        // while a suffix copies only what filterByEndWith gathers, and an empty match leaves to
        // unchanged.
        if (base != null) {
            if (suffix != null) {
                List<FileInfo> out = new ArrayList<>();
                FileInfoHelper.getInstance().filterByEndWith(base, suffix, out);
                if (out.size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(to, out);
                }
            } else {
                // 没有过滤条件
                if (base.getChildrens() != null && base.getChildrens().size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(to, base.getChildrens());
                }
            }

        }
    }

    /**
     * 过滤 根据开头过滤，并存放在某个地方
     */
    public void filterChildrenByStartWith(FileInfo base, List<String> prefix, FileInfo to) {
        if (base != null) {
            // A null or empty prefix list means no filter and copies base's direct children, as a
            // null suffix does above.
            if (prefix != null && prefix.size() > 0) {
                List<FileInfo> out = new ArrayList<>();
                FileInfoHelper.getInstance().filterByStartWith(base, prefix, out);
                if (out.size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(to, out);
                }
            } else {
                if (base.getChildrens() != null && base.getChildrens().size() > 0) {
                    FileInfoHelper.getInstance().dirAddChilds(to, base.getChildrens());
                }
            }

        }
    }

    /**
     * NONE before any scan, ING while the worker runs, END once results are sorted and listeners
     * told.
     */
    public enum ScanStatus {
        NONE, ING, END
    }

    public enum DataType {
        Laji, Weixin, QQ;
    }
}
