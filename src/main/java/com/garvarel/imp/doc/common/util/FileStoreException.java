/*
 * Checked exception for failures in file storage, carrying a message and optionally the underlying
 * cause.
 */
package com.garvarel.imp.doc.common.util;

/**
 * 文件存储异常：存储库、文件读写、上传下载失败时抛出
 */
public class FileStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileStoreException(String msg) {
		super(msg);
	}

	public FileStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
