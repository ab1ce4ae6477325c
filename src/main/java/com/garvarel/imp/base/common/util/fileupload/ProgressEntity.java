/*
 * Tracks upload progress. Each update to the byte count or total length recomputes percent as
 * bytes*95/total, capped at 95; for example, 500 of 1000 bytes gives 47. While the total is 0 or
 * -1, percent keeps its previous value.
 */
package com.garvarel.imp.base.common.util.fileupload;

import java.io.Serializable;

/**
 * 文件上传进度，存放在 session 的 "uploadprogress" 中。
 * 上传字节数换算的进度最多到 95，其后由保存文件的代码设置 96-100
 */
public class ProgressEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long pBytesRead = 0L;// 已读取字节数
	private long pContentLength = 0L;// 总字节数，未知时为 -1
	private int pItems;// 正在读取的第几个文件
	private Long percent = 0L;// 进度百分比

	public void setpBytesRead(long pBytesRead) {
		this.pBytesRead = pBytesRead;
		computePercent();
	}

	public void setpContentLength(long pContentLength) {
		this.pContentLength = pContentLength;
		computePercent();
	}

	public void setpItems(int pItems) {
		this.pItems = pItems;
	}

	public Long getPercent() {
		return percent;
	}

	public void setPercent(Long percent) {
		this.percent = percent;
	}

	private void computePercent() {
		if (pContentLength > 0) {
			percent = Math.min(95L, pBytesRead * 95L / pContentLength);
		}
	}
}
