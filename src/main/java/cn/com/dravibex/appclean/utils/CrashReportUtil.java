/*
 * Logs a message with the current thread's name to standard output and reports it to Bugly as a
 * caught exception.
 */
package cn.com.dravibex.appclean.utils;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportUtil {
    public static void report(String crashMsg){
        String threadName = Thread.currentThread().getName();
        String logMsg = "["+threadName+"] "+crashMsg;

        System.out.println(logMsg);

        // The Throwable carries only crashMsg; the thread-name prefix goes to standard output
        // only.
        CrashReport.postCatchedException(new Throwable(crashMsg));
    }
}
