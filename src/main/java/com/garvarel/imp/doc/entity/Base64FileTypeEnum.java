/*
 * Maps the header of a base64 data URL to the file extension to save it under. getFileType scans
 * the constants in declaration order and returns the first match.
 */
package com.garvarel.imp.doc.entity;

/**
 * base64 数据头(逗号前部分，如 data:image/png;base64)与文件扩展名的对应
 */
public enum Base64FileTypeEnum {
	/**
	 * Only image/jpeg is listed for JPEG, so a header such as data:image/jpg;base64 matches
	 * nothing and gets no extension.
	 */
	JPG("data:image/jpeg;base64", ".jpg"),
	PNG("data:image/png;base64", ".png"),
	GIF("data:image/gif;base64", ".gif"),
	BMP("data:image/bmp;base64", ".bmp"),
	WEBP("data:image/webp;base64", ".webp"),
	PDF("data:application/pdf;base64", ".pdf"),
	TXT("data:text/plain;base64", ".txt"),
	DOC("data:application/msword;base64", ".doc"),
	DOCX("data:application/vnd.openxmlformats-officedocument.wordprocessingml.document;base64", ".docx"),
	XLS("data:application/vnd.ms-excel;base64", ".xls"),
	XLSX("data:application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;base64", ".xlsx"),
	PPT("data:application/vnd.ms-powerpoint;base64", ".ppt"),
	PPTX("data:application/vnd.openxmlformats-officedocument.presentationml.presentation;base64", ".pptx"),
	ZIP("data:application/zip;base64", ".zip"),
	MP4("data:video/mp4;base64", ".mp4"),
	MP3("data:audio/mpeg;base64", ".mp3");

	private String type;
	private String fileType;

	Base64FileTypeEnum(String type, String fileType) {
		this.type = type;
		this.fileType = fileType;
	}

	/**
	 * 按数据头取扩展名(含点)，大小写不敏感；未知类型返回空串，文件不带扩展名
	 */
	public static String getFileType(String type) {
		for (Base64FileTypeEnum e : values()) {
			// Trims and ignores case, so " DATA:IMAGE/PNG;BASE64 " gives ".png"; null is compared
			// as an empty string and matches no constant.
			if (e.type.equalsIgnoreCase(type == null ? "" : type.trim())) {
				return e.fileType;
			}
		}
		return "";
	}
}
