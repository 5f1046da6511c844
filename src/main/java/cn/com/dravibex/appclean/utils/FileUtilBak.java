/*
 * Static helpers over the file system: summing the sizes in a directory tree, reading label,
 * version and icon from an APK archive, deleting files and folders, and collecting entries whose
 * names end with a suffix. Deleting a path ending in ".apk" also asks the shared FileScanUtils
 * from LocalDataCenter to drop matching MediaStore rows. deleteDirectory recurses through delFile
 * for files and through itself for non-empty subdirectories.
 */
package cn.com.dravibex.appclean.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.data.LocalDataCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtilBak {
	/**
	 * 这个方法是递归查找文件大小
	 * 
	 * @param f
	 * @return
	 */
	public static long getFileSizes(File f) {
		long size = 0;
		// listFiles returns null for a plain file or an unreadable directory, giving 0. Only file
		// lengths count, so a folder with a 100-byte file and a subfolder holding a 50-byte file
		// gives 150.
		File flist[] = f.listFiles();
		if (flist == null) {
			return 0;
		}
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		}
		return size;
	}

	public static Map<String, Object> getApkInfo(Context ctx, String pathString) {
		Map<String, Object> apkInfo = new HashMap<String, Object>();
		try {
			PackageManager pm = ctx.getPackageManager();
			// getPackageArchiveInfo returns null for a file that is not a parsable APK; the
			// dereference below then lands in the catch, which stores placeholder label and
			// version and no "icon" entry.
			PackageInfo packageInfo = pm.getPackageArchiveInfo(pathString,
					PackageManager.GET_ACTIVITIES);
			// Pointing both source paths at the archive lets loadLabel and loadIcon read resources
			// from a package that is not installed.
			packageInfo.applicationInfo.sourceDir = pathString;
			packageInfo.applicationInfo.publicSourceDir = pathString;

			apkInfo.put("label", (String) packageInfo.applicationInfo.loadLabel(pm));
			apkInfo.put("versionName", packageInfo.versionName);
			apkInfo.put("icon", packageInfo.applicationInfo.loadIcon(pm));
		} catch (Exception e) {
			apkInfo.put("label", "未知应用程序");
			apkInfo.put("versionName", "未知版本");
		}
		return apkInfo;
	}

	/**
	 * 安全删除文件
	 * 
	 * @param file
	 * @return
	 */
	public static boolean deleteFileSafely(File file) {
		if (file != null) {
			// The file is renamed to a sibling named with the current millisecond time, and that
			// name is deleted; the result is the delete of the renamed path.
			String tmpPath = file.getParent() + File.separator
					+ System.currentTimeMillis();
			File tmp = new File(tmpPath);
			file.renameTo(tmp);
			boolean result = tmp.delete();
			if (result) {

				System.out.println("删除文件[" + true + "]" + file.getAbsolutePath());
				// The media store entry is removed only after a successful delete of an ".apk"
				// path, using the application context.
				if (file.getAbsolutePath().endsWith(".apk")) {
					LocalDataCenter	.getInstance()
							.getFileScanUtils()
							.updateFileFromDatabase(
									MyApplication.getApplication(),
									file.getAbsolutePath());

				}
			} else {
				System.out.println("删除文件[" + false + "]"
						+ file.getAbsolutePath());

			}
			return result;
		}
		return false;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param fileName
	 */
	public static boolean delFile(Context ctx, String fileName) {
		// A null name or a file that does not exist returns true, so absence counts as already
		// deleted; false comes only from a failed delete.
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				if (file.delete()) {
					System.out.println("删除文件[" + true + "]" + fileName);
					if (fileName.endsWith(".apk")) {
						LocalDataCenter	.getInstance()
								.getFileScanUtils()
								.updateFileFromDatabase(ctx, fileName);

					}

					return true;
				} else {
					System.out.println("删除文件[" + false + "]" + fileName);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 删除文件夹以及目录下的文件
	 * 
	 * @param filePath
	 * @return
	 */
	private static boolean deleteDirectory(Context ctx, String filePath) {
		boolean flag = false;
		// 如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		// A missing path or a plain file returns false without touching anything.
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// 遍历删除文件夹下的所有文件(包括子目录)
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					// 删除子文件
					flag = delFile(ctx, files[i].getAbsolutePath());
				} else if (files[i].isDirectory()) {
					// A subdirectory whose listing is null is skipped and left in place; an empty
					// one is deleted directly rather than recursed into.
					if (files[i].listFiles() != null) {
						if (files[i].listFiles().length != 0) {
							// 删除子目录
							flag = deleteDirectory(ctx, files[i]
									.getAbsolutePath());
						} else {
							// 删除空的子目录
							flag = files[i].delete();
						}
					}
				}
			}
		}
		// The directory itself is removed only while flag is still true after the loop.
		if (!flag) {
			return false;
		}
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folder
	 *            文件夹
	 */
	public static void delFolder(Context ctx, File folder) {
		// A null or missing folder does nothing.
		if (folder != null) {
			if (folder.exists()) {
				deleteDirectory(ctx, folder.getAbsolutePath());
			}
		}
	}

	/**
	 * 给定文件夹列出所有文件及子目录<br>
	 * 如果后缀既可作为扩展名，也可作为文件的一部分<br>
	 * 那么文件列表中将包含所有后缀相同的文件夹，类似于 scan ，/data/data/,/storage/emulated
	 * 类似于此类的文件夹会被加入文件列表
	 * 
	 * @param dir
	 *            底层目录
	 * @param suffix
	 *            要查找文件的后缀
	 * @param maxDeep
	 *            递归查找深度
	 * @return
	 */
	public static List<File> listFilesInDirWithFilter(File dir, String suffix,
			int maxDeep) {
		if (dir != null && dir.isDirectory()) {
			List<File> fileList = new ArrayList<File>();
			// The external-storage Android/data folder yields an empty list without being listed.
			if (dir.getAbsolutePath().equalsIgnoreCase(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/Android/data")) {
				System.out.println("====================跳过："
						+ dir.getAbsolutePath());
				return fileList;
			}

			File[] found = dir.listFiles();
			// maxDeep counts listing levels: with 1, only matching direct children are returned,
			// since subdirectories are then searched with 0 and give empty lists. Zero or less
			// gives an empty list.
			if (maxDeep <= 0)
				return fileList;
			if (found == null || found.length == 0)
				return fileList;
			maxDeep--;
			for (File f : found) {
				// The match is case-insensitive on the whole name, and directories are tested too,
				// so a folder named "x.log" is both added and searched.
				if (f.getName().toUpperCase().endsWith(suffix.toUpperCase()))
					fileList.add(f);
				if (f.isDirectory()) {
					List<File> list = listFilesInDirWithFilter(f, suffix,
							maxDeep);
					fileList.addAll(list);
				}
			}
			return fileList;
		}
		// null, not an empty list, for a null or non-directory argument; the recursion passes only
		// directories, so addAll never receives null.
		return null;
	}
}
