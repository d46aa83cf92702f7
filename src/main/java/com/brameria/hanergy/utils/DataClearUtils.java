package com.brameria.hanergy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Measures and clears the app's caches and data folders.
 */
public class DataClearUtils {

	/**
	 * Size of the internal cache plus the external one when storage is mounted, e.g. "1.25MB".
	 */
	public static String getAllCacheSize(Context context) throws Exception {
		double size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// 1310720 bytes divides twice, to 1.25, and prints "1.25MB". GB is the largest unit,
		// however big the size.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(size) + units[unit];
	}

	/**
	 * Clears the internal and external cache, then everything under each given folder.
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
		for (String path : filepath) {
			cleanCustomCache(path);
		}
	}

	public static void cleanCustomCache(String path) {
		deleteContents(new File(path));
	}

	private static long getFolderSize(File folder) {
		long size = 0;
		// A null folder or a listing that cannot be read counts as 0 bytes.
		File[] files = folder == null ? null : folder.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	private static void deleteContents(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files != null) {
			for (File file : files) {
				// Children are cleared first so each folder is empty when delete is called; the
				// folder passed in is kept.
				deleteContents(file);
				file.delete();
			}
		}
	}
}
