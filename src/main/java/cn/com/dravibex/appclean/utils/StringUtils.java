/*
 * Formats byte counts and dates as display text: two wrappers over Android's Formatter, a shared
 * "yyyy-MM-dd HH:mm:ss" formatter, and bytesToHuman with its own binary units.
 */
package cn.com.dravibex.appclean.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    /**
     * The product is evaluated in int and fits (1 073 741 824); T multiplies by the long K, so its
     * product is computed in long.
     */
    private static final long G = 1024 * 1024 * 1024;
    private static final long M = 1024 * 1024;
    private static final long K = 1024;
    private static final long T = 1024 * 1024 * 1024 * K;

    /*
    计算空间的使用情况
     */
    public static String getSizeText(Context context, long all, long free) {
        String sdAll = Formatter.formatFileSize(context, all);
        String freeS = Formatter.formatFileSize(context, free);
        // The total comes before the free amount, joined by " / ".
        return sdAll + " / " + freeS;
    }


    public static String getSizeText(Context context, long size) {
        return (android.text.format.Formatter.formatFileSize(context, size));
    }


    static DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getDateString(Date d) {
        return format1.format(d);
    }

    public static String getDateString(Long d) {
        return format1.format(new Date(d));
    }

    public static String bytesToHuman(long size) {
        String s = null;
        long[] r = new long[]{T, G, M, K, 1};
        String[] n = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and negative sizes give "0 B".
        if (size < 1) return "0" + " " + n[n.length - 1];
        int i = 0;


        // Units are tried largest first, and the first one not above size is used; 1536 picks KB
        // and gives "1.5 KB".
        for (i = 0; i < r.length; i++) {
            if (size >= r[i]) {
                s = StringUtils.format(size, r[i], n[i]);
                break;
            }
        }

        return s;
    }

    private static String format(long size, long unit, String str) {
        double s = size;
        if (unit > 1) s /= unit;


        // "#.##" keeps at most two decimals and drops trailing zeros: 1 500 000 / 1 048 576 gives
        // "1.43 MB", and 2048 gives "2 KB".
        return new DecimalFormat("#.##").format(s) + " " + str;
    }
}
