/*
 * JPA entity for DOC_FILE_VERSION, one row per uploaded file. It holds the storage key and save
 * method used to find the bytes, checksums, size, a preview path with its conversion status, and
 * paper-archive details. Other rows point to it by versionId, as DocFileLog.versionId and
 * DocFormFile.fileVersionId do. The only logic is getFileSize, which turns the stored BigDecimal
 * into a Long; every other member is a plain accessor.
 */
package com.garvarel.imp.doc.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 资料版本(DOC_FILE_VERSION)：一次上传的文件，UUID 为存储库中的文件标识，另含预览转换状态和归档信息
 */
@Table(name="DOC_FILE_VERSION")
@Entity
public class DocFileVersion implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Uses its own generator name, so version ids are counted apart from log and form-file ids;
	 * with allocationSize 20 they are handed out in blocks of 20 and may have gaps.
	 */
	@Id
	@Column(name = "VERSION_ID", nullable = false, precision = 10, scale = 0, length = 22)
	@GeneratedValue(strategy= GenerationType.TABLE,generator = "DOC_FILE_VERSION")
	@TableGenerator(name = "DOC_FILE_VERSION",allocationSize=20)
	private Long versionId; // 主键
	@Column(name = "VERSION_NO")
	private String versionNo; // 版本号
	@Column(name = "FILE_ID")
	private Long fileId; // 资料ID(DOC_FILE)
	@Column(name = "ORIGINAL_NAME")
	private String originalName; // 原文件名
	@Column(name = "FILE_SUFFIX")
	private String fileSuffix; // 文件后缀
	@Column(name = "UUID")
	private String UUID; // 存储库文件标识
	/**
	 * The checksums are plain text; nothing here computes or compares them, so they hold whatever
	 * the caller set, or null.
	 */
	@Column(name = "MD5")
	private String md5;
	@Column(name = "SHA1")
	private String sha1;
	/**
	 * The storage method is a string code, not a number, so a comparison has to use string
	 * equality against the text codes listed in the note.
	 */
	@Column(name = "SAVE_TYPE")
	private String saveType; // 存储方式 0本地 1本地jackrabbit 2远程jackrabbit
	@Column(name = "APP_TYPE")
	private Long appType; // 应用业务类型(SysContent.APP_TYPE_*)
	/**
	 * Mapped as BigDecimal to match the numeric column, while the getter below returns Long;
	 * callers therefore write a BigDecimal but read back a Long.
	 */
	@Column(name = "FILE_SIZE")
	private BigDecimal fileSize; // 文件大小(字节)
	@Column(name = "PREVIEW_PATH")
	private String previewPath; // 转换后的pdf路径
	/**
	 * Boxed, so a status that was never written reads as null, a state separate from the three
	 * listed codes.
	 */
	@Column(name = "CONVERT_STATUS")
	private Long convertStatus; // 转换状态 -1源文件不存在 0未转换/失败 1已转换
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount; // 创建人
	/**
	 * The pattern applies both to Spring request binding and to fastjson output, so the time is
	 * exchanged as second-precision text.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime; // 创建时间
	@Column(name = "IS_USE")
	private String isUse; // 是否有效
	@Column(name = "IS_PAPER")
	private String isPaper; // 是否纸质(字典IS_PAPER)
	@Column(name = "ARCHIVES_ROOM")
	private String archivesRoom; // 档案室(B_ARCHIVES_POSITION)
	@Column(name = "BOX_NO")
	private String boxNo; // 盒号
	@Column(name = "ARCHIVES_TYPE")
	private Long archivesType; // 档案类型(B_ARCHIVES_TYPE)
	/**
	 * Keeps a copy of the type's name next to archivesType; nothing links the two, so the copy
	 * stays as written if the type is renamed later.
	 */
	@Column(name = "ARCHIVES_TYPE_NAME")
	private String archivesTypeName; // 档案类型名称
	@Column(name = "SAVETERM")
	private String saveterm; // 保管期限(字典SAVE_TERM)
	@Column(name = "ARCHIVES_NO")
	private String archivesNo; // 档号
	@Column(name = "IS_ARCHIVES")
	private String isArchives; // 归档状态(字典ARCHIVE_STATUS)
	@Column(name = "ARCHIVES_ACCOUNT")
	private Long archivesAccount; // 归档人
	/**
	 * Uses the same second-precision pattern as createTime for request binding and JSON output.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name = "ARCHIVES_TIME")
	private Date archivesTime; // 归档时间
	/**
	 * 以字节数返回，便于比较和格式化
	 */
	public Long getFileSize() {
		// longValue truncates any fraction, for example 2048.9 gives 2048, and keeps only the low
		// 64 bits of a value beyond the Long range; a null size stays null rather than becoming 0.
		return fileSize == null ? null : fileSize.longValue();
	}
	public void setFileSize(BigDecimal fileSize) {
		this.fileSize = fileSize;
	}
	public Long getVersionId() {
		return versionId;
	}
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	public Long getFileId() {
		return fileId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	public String getOriginalName() {
		return originalName;
	}
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
	public String getFileSuffix() {
		return fileSuffix;
	}
	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String UUID) {
		this.UUID = UUID;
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
	public String getSaveType() {
		return saveType;
	}
	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}
	public Long getAppType() {
		return appType;
	}
	public void setAppType(Long appType) {
		this.appType = appType;
	}
	public String getPreviewPath() {
		return previewPath;
	}
	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}
	public Long getConvertStatus() {
		return convertStatus;
	}
	public void setConvertStatus(Long convertStatus) {
		this.convertStatus = convertStatus;
	}
	public Long getCreateAccount() {
		return createAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public String getIsPaper() {
		return isPaper;
	}
	public void setIsPaper(String isPaper) {
		this.isPaper = isPaper;
	}
	public String getArchivesRoom() {
		return archivesRoom;
	}
	public void setArchivesRoom(String archivesRoom) {
		this.archivesRoom = archivesRoom;
	}
	public String getBoxNo() {
		return boxNo;
	}
	public void setBoxNo(String boxNo) {
		this.boxNo = boxNo;
	}
	public Long getArchivesType() {
		return archivesType;
	}
	public void setArchivesType(Long archivesType) {
		this.archivesType = archivesType;
	}
	public String getArchivesTypeName() {
		return archivesTypeName;
	}
	public void setArchivesTypeName(String archivesTypeName) {
		this.archivesTypeName = archivesTypeName;
	}
	public String getSaveterm() {
		return saveterm;
	}
	public void setSaveterm(String saveterm) {
		this.saveterm = saveterm;
	}
	public String getArchivesNo() {
		return archivesNo;
	}
	public void setArchivesNo(String archivesNo) {
		this.archivesNo = archivesNo;
	}
	public String getIsArchives() {
		return isArchives;
	}
	public void setIsArchives(String isArchives) {
		this.isArchives = isArchives;
	}
	public Long getArchivesAccount() {
		return archivesAccount;
	}
	public void setArchivesAccount(Long archivesAccount) {
		this.archivesAccount = archivesAccount;
	}
	public Date getArchivesTime() {
		return archivesTime;
	}
	public void setArchivesTime(Date archivesTime) {
		this.archivesTime = archivesTime;
	}
}
