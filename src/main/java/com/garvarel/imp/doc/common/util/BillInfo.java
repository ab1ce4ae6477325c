package com.garvarel.imp.doc.common.util;

/**
 * One file of a scan result (ScanResult.billist): the scanner posts uuid and filename, and the
 * server fills in versionid once the file is saved as a DOC_FILE_VERSION.
 */
public class BillInfo {
	private String uuid;
	private String filename;
	private Long versionid;
	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}
	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}
	/**
	 * @param filename the filename to set
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}
	/**
	 * @return the versionid
	 */
	public Long getVersionid() {
		return versionid;
	}
	/**
	 * @param versionid the versionid to set
	 */
	public void setVersionid(Long versionid) {
		this.versionid = versionid;
	}
}
