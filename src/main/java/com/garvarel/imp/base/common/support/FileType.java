/*
 * Classifies a file name by its last extension, matched case-insensitively against each constant's
 * list in declaration order, and falls back to OTHER.
 */
package com.garvarel.imp.base.common.support;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按扩展名划分的文件类别（用于预览控制，如压缩文件可配置为不预览）
 */
public enum FileType {
	PICTURE("jpg", "jpeg", "png", "gif", "bmp", "webp", "tif", "tiff", "ico", "svg"),
	OFFICE("doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "et", "dps", "odt", "ods", "odp", "csv"),
	PDF("pdf", "ofd"),
	TEXT("txt", "xml", "json", "md", "log", "html", "htm", "css", "js", "java", "sql", "properties", "yml", "yaml"),
	COMPRESS("zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "jar"),
	MEDIA("mp3", "wav", "mp4", "avi", "mov", "wmv", "flv", "mkv", "rmvb"),
	/**
	 * OTHER has an empty list, so it is only reached as the fallback.
	 */
	OTHER;

	private final List<String> extensions;

	FileType(String... extensions) {
		this.extensions = Arrays.asList(extensions);
	}

	/**
	 * 根据文件名的扩展名（不区分大小写）判断类别，无法识别时返回 OTHER
	 */
	public static FileType typeFromFileName(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return OTHER;
		}
		// Only the text after the last dot counts: 'a.tar.gz' gives 'gz' and COMPRESS, and 'a.'
		// gives an empty extension and OTHER.
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		for (FileType type : values()) {
			if (type.extensions.contains(ext)) {
				return type;
			}
		}
		return OTHER;
	}
}
