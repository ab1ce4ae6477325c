package com.garvarel.imp.gen.entity;

import java.io.Serializable;

/**
 * One uploaded file of a form as shown by the mobile app: the stored version, its display name
 * and memo, and the form-file link it came from.
 */
public class GenAppFile implements Serializable {
	private Long fileVersionId;
	private String fileName;
	private String memo;
	private Long formFileId;

	public GenAppFile(Long fileVersionId, String fileName, String memo, Long formFileId) {
		this.fileVersionId = fileVersionId;
		this.fileName = fileName;
		this.memo = memo;
		this.formFileId = formFileId;
	}

	public Long getFileVersionId() {
		return fileVersionId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMemo() {
		return memo;
	}

	public Long getFormFileId() {
		return formFileId;
	}
}
