package com.garvarel.imp.doc.common.util;

/**
 * 上传时的水印类型，与 FileInfo.waterMarkType 比较
 */
public enum WaterMarkEnum {
	/** 图片水印，markContent 为水印图片的存储标识 */
	IMG_MARK("1"),
	/** 文字水印，markContent 为水印文字 */
	TEXT_MARK("2");

	private String type;

	WaterMarkEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
