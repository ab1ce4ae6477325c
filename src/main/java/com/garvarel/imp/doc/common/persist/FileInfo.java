/*
 * A mutable bean that carries one file's parameters between callers and a PersistInterface store.
 * Callers fill in identifiers, the catalog and project scope, watermark settings or a search
 * keyword. The store writes results back into the same object: PersistJackRabbit sets the cleaned
 * filename and the digests on upload, and the content stream and size on download. Two fields
 * start with values: usebase is true and thumWidth is 100.
 */
package com.garvarel.imp.doc.common.persist;

import com.garvarel.imp.base.common.util.LoginUser;

import java.io.InputStream;

public class FileInfo {
	private Long versionid;
	private String savetype;
	private Long appType;//应用业务类型
	private String catalogid;
	private Long projectid;
	private Long standerfileid;
	private String filename;
	/**
	 * Starts as true; nothing in this class changes it except setUsebase.
	 */
	private boolean usebase=true;
	private LoginUser loginuser;
	/**
	 * The content stream. After downloadFile it is an in-memory ByteArrayInputStream, so it can
	 * still be read after the repository session has closed.
	 */
	private InputStream is;
	/**
	 * The repository node identifier. exist, downloadFile and deleteFile look the node up by this
	 * value, and uploadFile returns it for a new file.
	 */
	private String UUID;
	private Long filesize;
	private String keyword;
	private String viewpath;
	private String temppath;
	private boolean converted;
	private boolean preview;
	private String previewfilename;
	/**
	 * Lowercase hex digests. PersistJackRabbit.uploadFile sets md5 and sha1 only when it applies a
	 * watermark, and it computes them over the watermarked bytes.
	 */
	private String md5;
	private String sha1;
	private String waterMarkType;//水印类型
	private String markContent;//水印内容(水印图片UUID/水印文字内容),对应上面水印类型
	private String isView;  //是否预览
	/**
	 * The default is 100 when setThumWith is never called.
	 */
	private Long thumWidth=100l;

	public Long getThumWidth() {
		return thumWidth;
	}

	/**
	 * Sets the same field that getThumWidth returns.
	 */
	public void setThumWith(Long thumWith) {
		this.thumWidth = thumWith;
	}

	public String getIsView() {
		return isView;
	}
	public void setIsView(String isView) {
		this.isView = isView;
	}
	public FileInfo(){
		
	}
	/**
	 * Binds the caller's login to a new instance; every other field keeps its default.
	 */
	public FileInfo(LoginUser loginuser){
		this.loginuser=loginuser;
	}
	
	public Long getVersionid() {
		return versionid;
	}
	public void setVersionid(Long versionid) {
		this.versionid = versionid;
	}
	public String getCatalogid() {
		return catalogid;
	}
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	public Long getProjectid() {
		return projectid;
	}
	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}
	public Long getStanderfileid() {
		return standerfileid;
	}
	public void setStanderfileid(Long standerfileid) {
		this.standerfileid = standerfileid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public boolean isUsebase() {
		return usebase;
	}
	public void setUsebase(boolean usebase) {
		this.usebase = usebase;
	}
	public LoginUser getLoginuser() {
		return loginuser;
	}
	public void setLoginuser(LoginUser loginuser) {
		this.loginuser = loginuser;
	}
	public InputStream getIs() {
		return is;
	}
	public void setIs(InputStream is) {
		this.is = is;
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public Long getFilesize() {
		return filesize;
	}
	public void setFilesize(Long filesize) {
		this.filesize = filesize;
	}



	public String getViewpath() {
		return viewpath;
	}
	public void setViewpath(String viewpath) {
		this.viewpath = viewpath;
	}
	public String getTemppath() {
		return temppath;
	}
	public void setTemppath(String temppath) {
		this.temppath = temppath;
	}
	public boolean isConverted() {
		return converted;
	}
	public void setConverted(boolean converted) {
		this.converted = converted;
	}

	public String getPreviewfilename() {
		return previewfilename;
	}
	public void setPreviewfilename(String previewfilename) {
		this.previewfilename = previewfilename;
	}
	public boolean getPreview() {
		return preview;
	}
	public void setPreview(boolean preview) {
		this.preview = preview;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public Long getAppType() {
		return appType;
	}
	public void setAppType(Long appType) {
		this.appType = appType;
	}
	public String getSavetype() {
		return savetype;
	}
	public void setSavetype(String savetype) {
		this.savetype = savetype;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public String getWaterMarkType() {
		return waterMarkType;
	}

	public void setWaterMarkType(String waterMarkType) {
		this.waterMarkType = waterMarkType;
	}

	public String getMarkContent() {
		return markContent;
	}

	public void setMarkContent(String markContent) {
		this.markContent = markContent;
	}
}
