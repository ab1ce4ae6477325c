/*
 * Small file helpers: one makes a directory path with any missing parents, the other drains an
 * input stream into a byte array without closing it.
 */
package com.garvarel.imp.base.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 创建文件夹（含上级目录），已存在时返回 true
	 */
	public static boolean createFolder(String folderPath) {
		File folder = new File(folderPath);
		// isDirectory short-circuits, so an existing folder returns true without calling mkdirs;
		// the result is false when the path is an existing file or creation fails.
		return folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * 读取输入流的全部内容，流由调用方关闭
	 */
	public static byte[] streamToByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Copies 4096-byte chunks until read returns -1; an empty stream yields an empty array.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
