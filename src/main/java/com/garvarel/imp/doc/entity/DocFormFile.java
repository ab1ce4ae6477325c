/*
 * JPA entity for DOC_FORM_FILE. It links a stored file version to one business record of a form,
 * by formId plus primaryKey and a file type, with optional invoice details and the result of
 * invoice verification. Persisted columns sit above the @Transient block. The transient fields
 * below are never written to the table, so an instance loaded from the database has them null
 * until code fills them for display. Both timestamps and the bill date carry matching Spring and
 * fastjson formats, so request binding and JSON output use the same text.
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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 表单文件(DOC_FORM_FILE)：表单(FORM_ID)某条业务数据(PRIMARY_KEY)下某文件类型的附件，可带发票信息
 */
@Table(name="DOC_FORM_FILE")
@Entity
public class DocFormFile implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * A table generator with its own name and allocationSize 20, so form-file ids come in blocks
	 * of 20 and can have gaps.
	 */
	@Id
	@Column(name = "FORM_FILE_ID", nullable = false, precision = 10, scale = 0, length = 22)
	@GeneratedValue(strategy= GenerationType.TABLE,generator = "DOC_FORM_FILE")
	@TableGenerator(name = "DOC_FORM_FILE",allocationSize=20)
	private Long formFileId; // 主键
	@Column(name = "FORM_ID")
	private String formId; // 表单ID(GEN_FORM)
	@Column(name = "FILE_TYPE_ID")
	private String fileTypeId; // 文件类型(DOC_FILE_TYPE)
	@Column(name = "FILE_VERSION_ID")
	private Long fileVersionId; // 文件版本(DOC_FILE_VERSION)
	/**
	 * Kept as text, while FormFileBean.primaryKey is a Long, so a value taken from that bean has
	 * to be converted to a String before it is stored here.
	 */
	@Column(name = "PRIMARY_KEY")
	private String primaryKey; // 业务数据主键
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	@Column(name = "IS_USE")
	private String isUse; // 是否有效
	@Column(name = "PROJECT_ID")
	private Long projectId; // 项目ID
	@Column(name = "FILE_NO")
	private String fileNo; // 文件编号
	@Column(name = "FILE_NAME")
	private String fileName; // 文件名称
	@Column(name = "MEMO")
	private String memo; // 备注
	@Column(name = "BILL_TYPE")
	private String billType; // 发票类型(字典INVOICE_TYPEA_ALL)，1专票 2普票
	@Column(name = "BILL_NO")
	private String billNo; // 发票号码
	@Column(name = "BILL_CODE")
	private String billCode; // 发票代码
	@Column(name = "CHECK_CODE")
	private String checkCode; // 校验码
	/**
	 * The amount before tax is not stored; it follows as billMoney minus billTaxMoney, for example
	 * 113.00 and 13.00 give 100.00.
	 */
	@Column(name = "BILL_MONEY")
	private BigDecimal billMoney; // 价税合计
	@Column(name = "BILL_TAX_MONEY")
	private BigDecimal billTaxMoney; // 税额
	/**
	 * Date-only pattern, unlike the create and modify times, so any time of day is dropped when
	 * the value is bound or serialised.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "BILL_DATE")
	private Date billDate; // 开票日期
	@Column(name = "BILL_CATEGORY")
	private String billCategory; // 单据类别(字典BILL_CATEGORY/PROJECT_BILL_CATEGORY)
	@Column(name = "INVOICE_TYPE")
	private String invoiceType; // 验真接口的发票种类，如special_vat_invoice
	/**
	 * Held as free text; nothing here limits it to the three listed values, and a null result is
	 * distinct from each of them.
	 */
	@Column(name = "VERIFY_RESULT")
	private String verifyResult; // 验真结果 pass/fail/overtime
	@Column(name = "WORKITEMID")
	private Long workitemid; // 上传时的工作项
	/**
	 * The create and modify pairs are plain fields; the setters do not fill the time or account,
	 * so whoever saves the row supplies them.
	 */
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
	/*以下为页面展示用，不存库*/
	@Transient
	private String billTypeName; // 发票类型名称
	/**
	 * Not stored, like billTypeName above: a display name filled per request from the dictionary
	 * code in billCategory.
	 */
	@Transient
	private String billCategoryName; // 单据类别名称
	/**
	 * Not stored; a display copy of the linked version's original name, null on a freshly loaded
	 * row until filled.
	 */
	@Transient
	private String originalName; // 原文件名
	/**
	 * Display text, unlike DocFileVersion.getFileSize, which returns a Long byte count; the two
	 * share a name but not a type.
	 */
	@Transient
	private String fileSize; // 格式化后的文件大小
	@Transient
	private String fileType; // 图标类型
	/**
	 * Not stored; a display copy of the linked version's archive status, so changing it here never
	 * changes the version.
	 */
	@Transient
	private String isArchives; // 归档状态
	/**
	 * Spelled as it stands; it is only a string flag, and this entity attaches no behaviour to it.
	 */
	@Transient
	private String prevewClose; // Y:关闭预览
	public Long getFormFileId() {
		return formFileId;
	}
	public void setFormFileId(Long formFileId) {
		this.formFileId = formFileId;
	}
	public String getFormId() {
		return formId;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public String getFileTypeId() {
		return fileTypeId;
	}
	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}
	public Long getFileVersionId() {
		return fileVersionId;
	}
	public void setFileVersionId(Long fileVersionId) {
		this.fileVersionId = fileVersionId;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getFileNo() {
		return fileNo;
	}
	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	public String getCheckCode() {
		return checkCode;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public BigDecimal getBillMoney() {
		return billMoney;
	}
	public void setBillMoney(BigDecimal billMoney) {
		this.billMoney = billMoney;
	}
	public BigDecimal getBillTaxMoney() {
		return billTaxMoney;
	}
	public void setBillTaxMoney(BigDecimal billTaxMoney) {
		this.billTaxMoney = billTaxMoney;
	}
	public Date getBillDate() {
		return billDate;
	}
	public void setBillDate(Date billDate) {
		this.billDate = billDate;
	}
	public String getBillCategory() {
		return billCategory;
	}
	public void setBillCategory(String billCategory) {
		this.billCategory = billCategory;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public String getVerifyResult() {
		return verifyResult;
	}
	public void setVerifyResult(String verifyResult) {
		this.verifyResult = verifyResult;
	}
	public Long getWorkitemid() {
		return workitemid;
	}
	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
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
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getBillTypeName() {
		return billTypeName;
	}
	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}
	public String getBillCategoryName() {
		return billCategoryName;
	}
	public void setBillCategoryName(String billCategoryName) {
		this.billCategoryName = billCategoryName;
	}
	public String getOriginalName() {
		return originalName;
	}
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getIsArchives() {
		return isArchives;
	}
	public void setIsArchives(String isArchives) {
		this.isArchives = isArchives;
	}
	public String getPrevewClose() {
		return prevewClose;
	}
	public void setPrevewClose(String prevewClose) {
		this.prevewClose = prevewClose;
	}
}
