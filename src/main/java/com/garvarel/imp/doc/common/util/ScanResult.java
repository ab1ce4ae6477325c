package com.garvarel.imp.doc.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder of one scan's fields plus its bill list. It has no logic beyond getters and
 * setters.
 */
public class ScanResult {
	private Long resultcode;
	private Long scantype;
	private String filename;
	private Long versionid;
	private Long projectid;
	private String catalogid;
	private Long standerfileid;
	private String jsessionid;
	private String uuid;
	/**
	 * The list starts empty, so addBillInfo works without setBillist. After setBillist(null),
	 * addBillInfo throws a NullPointerException.
	 */
	private List<BillInfo> billist = new ArrayList<BillInfo>();
	/**
	 * @return the catalogid
	 */
	public String getCatalogid() {
		return catalogid;
	}
	/**
	 * @param catalogid the catalogid to set
	 */
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	/**
	 * @return the standerfileid
	 */
	public Long getStanderfileid() {
		return standerfileid;
	}
	/**
	 * @param standerfileid the standerfileid to set
	 */
	public void setStanderfileid(Long standerfileid) {
		this.standerfileid = standerfileid;
	}
	/**
	 * @return the jsessionid
	 */
	public String getJsessionid() {
		return jsessionid;
	}
	/**
	 * @param jsessionid the jsessionid to set
	 */
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	/**
	 * A Long argument selects this overload and a primitive long selects the one below. Both store
	 * a boxed value.
	 */
	public void setResultcode(Long resultcode) {
		this.resultcode = resultcode;
	}
	/**
	 * Unboxes the field, so this throws a NullPointerException if resultcode was never set.
	 */
	public long getResultcode() {
		return this.resultcode;
	}
	public void setResultcode(long resultcode) {
		this.resultcode = resultcode;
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
	 * @return the projectid
	 */
	public Long getProjectid() {
		return projectid;
	}
	/**
	 * @param projectid the projectid to set
	 */
	public void setProjectid(Long projectid) {
		this.projectid = projectid;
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
	 * @return the bill list
	 */
	public List<BillInfo> getBillist() {
		return billist;
	}
	/**
	 * @param billist the bill list to set
	 */
	public void setBillist(List<BillInfo> billist) {
		this.billist = billist;
	}
	/**
	 * @param billinfo
	 * name addBillInfo
	 */
	public void addBillInfo(BillInfo billinfo) {
		billist.add(billinfo);
	}
	
	/**
	 * @return the scantype
	 */
	public Long getScantype() {
		return scantype;
	}
	/**
	 * @param scantype the scantype to set
	 */
	public void setScantype(Long scantype) {
		this.scantype = scantype;
	}
	
}
