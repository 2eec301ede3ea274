/*
 * Maps URLs to offline files named by the MD5 of the URL, reads and writes whole text files, and
 * measures or empties cache directories. string2File and file2String are the write and read halves
 * used with getOffFileByUrl. Failures are printed and returned as false or null, never thrown.
 */
package com.norrano.news.utils;

import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.norrano.news.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存、离线文件
 */
public class FileUtils {

	private static final Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();

	public static File getOffLineFile() {
		return new File(AppConfig.offlineDir);
	}

	/**
	 * 某个地址的离线文件（文件名取地址的 MD5），文件可能还不存在。地址为空或目录建不出来时返回 null
	 */
	public static File getOffFileByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File dir = getOffLineFile();
		// exists is checked first because mkdirs returns false for a directory that is already
		// there.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The same URL always yields the same name, so a later download overwrites the earlier
		// file.
		return new File(dir, nameGenerator.generate(url));
	}

	/** 分享图片的临时文件 */
	public static File getShareCacheFile() {
		return new File(AppConfig.internalFilesDir, "share_cache.jpg");
	}

	/** 写入文本（UTF-8），成功返回 true */
	public static boolean string2File(String content, File file) {
		if (content == null || file == null) {
			return false;
		}
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so afterwards it holds only the new
			// content.
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 读出文本；charset 为空时用 UTF-8。文件不存在或读不出时返回 null
	 */
	public static String file2String(File file, String charset) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The whole file is buffered in memory before decoding. A null or empty charset falls
			// back to UTF-8.
			return out.toString(TextUtils.isEmpty(charset) ? "UTF-8" : charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** 文件或目录（含子目录）的总字节数 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory, which then counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 删除文件；目录则删除其中所有文件，目录本身保留 */
	public static void clearCache(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		// The recursion deletes only files, so subdirectories also remain, emptied.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				clearCache(child);
			}
		}
	}

	/**
	 * Close failures are only printed, so they never change the result already chosen.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
