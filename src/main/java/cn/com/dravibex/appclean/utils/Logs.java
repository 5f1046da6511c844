/*
 * Prints a message to standard output, tagged with the calling thread's name.
 */
package cn.com.dravibex.appclean.utils;

/**
 * 简易日志
 */
public class Logs {
	public static void log(String msg) {
		// For example, a message sent from the main thread prints as "[main] started".
		msg = "["+Thread.currentThread().getName()+"] "+ msg;
		System.out.println(msg);
	}
}
