/*
 * Maps one published information item from GM_INFO_CONTENT onto a JPA entity, covering title,
 * scope, publisher, summary, body, pictures, attachments, workflow instance and status, version
 * data and audit columns. Because @Id is on getInfoId, the provider uses property access: it
 * treats every getter not marked @Transient as a column and ignores annotations on fields. The
 * @DateTimeFormat and @JSONField annotations on fields therefore affect only form binding and
 * JSON. It does not extend BaseEntity. Lists of attached files and flow relations and several
 * display names are held only in memory.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.pub.entity.PubFlowRelate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 信息发布内容表
 */
@Entity
@Table(name = "GM_INFO_CONTENT")
public class GmInfoContent implements Serializable{
	
	/**
	 * 信息ID
	 */
	private Long infoId;

	/**
	 * 分类ID
	 */
	private String typeId;

	/**
	 * 内容标题
	 */
	private String contentTitle;

	/**
	 * 发布范围
	 */
	private String publishScope;

	/**
	 * 发布单位
	 */
	private Long publishDeptId;

	/**
	 * 发布人ID
	 */
	private Long publishAccontId;

	/**
	 * 发布日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private Date publishDate;

	/**
	 * 是否匿名发布
	 */
	private String isReleasePeople;

	/**
	 * 是否置顶
	 */
	private String isStick;

	/**
	 * 新闻摘要
	 */
	private String summary;

	/**
	 * 是否图文新闻
	 */
	private String isPicNews;

	/**
	 * 内部外部
	 */
	private String isNotice;

	/**
	 * 新闻缩略图
	 */
	private String picUrl;

	/**
	 * 内容格式
	 */
	private String contentFormat;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 流程实例ID
	 */
	private Long processinstid;

	/**
	 * 流程状态
	 */
	private Long workflowStatus;

	/**
	 * 创建人
	 */
	private Long createAccount;

	/**
	 * 创建时间
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	private Date createTime;

	/**
	 * 更新人
	 */
	private Long modifyAccount;

	/**
	 * 更新时间
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	private Date modifyTime;

	/**
	 * 是否使用
	 */
	private String isUse;

	/**
	 * 附件ID
	 */
	private String annex;
	
	/**
	 * 附件名称
	 */
	private String annexName;
	
	/**
	 * 外部OA
	 */
	private String externalOa;
	
	/**
	 * 来源（信息作者）
	 */
	private String writerBy;
	
	/**
	 * 新闻类型
	 */
	private String newsType;
	
	/**
	 * 关键字
	 */
	private String keyWord;
	
	/**
	 * 版本号
	 */
	private String versionNo;
	
	/**
	 * 外部OA显示作者文本
	 */
	private String writerBy_TEXT_;
	
	/**
	 * 版本处理需要 ROOT_ID-需要版本的更新来源
	 */
	private Long rootId;
	
	/**
	 * 是否是历史可查的数据
	 */
	private String isHistory;
	
	/**
	 * 是否允许修改定稿时间
	 */
	private String changeRed;
	
	/**
	 * 定稿天数
	 */
	private Long redDays;
	
	/**
	 * 是否有预览权限
	 */
	private String isYulan;
	/**
	 * Starts as an empty list, so a new object returns an empty list rather than null until a
	 * setter replaces it.
	 */
	private List<DocFormFile> panelfilelist=new ArrayList<DocFormFile>();
	
	/**
	 * 显示作者文本
	 */
	private String writerByText;
	/**
	 * 是否允许点赞
	 */
	private String canPraise;
	/**
	 * 是否允许评论
	 */
	private String canComment;
	/**
	 * 上报单位
	 */
	private Long submitUnit;
	/**
	 * 栏目类型
	 */
	private String typeName;
	/**
	 * 发布人名字
	 */
	private String publishAccontIdName;
	/**
	 * 发布单位名字
	 */
	private String publishDeptIdName;

	@Transient
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Transient
	public String getPublishAccontIdName() {
		return publishAccontIdName;
	}

	public void setPublishAccontIdName(String publishAccontIdName) {
		this.publishAccontIdName = publishAccontIdName;
	}

	@Transient
	public String getPublishDeptIdName() {
		return publishDeptIdName;
	}

	public void setPublishDeptIdName(String publishDeptIdName) {
		this.publishDeptIdName = publishDeptIdName;
	}

	List<PubFlowRelate> pfrList=new ArrayList<PubFlowRelate>();
	/**
	 * Declared among the display-only members, but stored in column BUSSINESSID through the
	 * annotated getter below.
	 */
	private Long bussinessid;
	
	@Transient
	public List<PubFlowRelate> getPfrList() {
		return pfrList;
	}

	public void setPfrList(List<PubFlowRelate> pfrList) {
		this.pfrList = pfrList;
	}
	/**
	 * 	文件附件
	*/
	@Transient
	public List<DocFormFile> getPanelfilelist() {
		return panelfilelist;
	}

	public void setPanelfilelist(List<DocFormFile> panelfilelist) {
		this.panelfilelist = panelfilelist;
	}


	/**
	 * On numeric columns, length only shapes String columns in generated DDL, and precision and
	 * scale only shape exact-decimal columns. The other attributes repeat JPA defaults, so none of
	 * them checks values at runtime.
	 */
	@Column(name = "SUBMIT_UNIT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getSubmitUnit() {
		return submitUnit;
	}

	public void setSubmitUnit(Long submitUnit) {
		this.submitUnit = submitUnit;
	}

	@Column(name = "BUSSINESSID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getBussinessid() {
		return bussinessid;
	}

	public void setBussinessid(Long bussinessid) {
		this.bussinessid = bussinessid;
	}

	/**
	 * Keys come from this table's own generator in blocks of 20, so ids are not consecutive.
	 * nullable=false only shapes the generated schema.
	 */
	@Id
	@GeneratedValue(strategy= GenerationType.TABLE,generator="GM_INFO_CONTENT")
    @TableGenerator(name = "GM_INFO_CONTENT",allocationSize=20)
	@Column(name = "INFO_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getInfoId() {
		return this.infoId;
	}

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
	}
	
	/**
	 * TYPE_ID is text even though precision and scale are given. For a String column only length
	 * 22 applies, so category ids are stored and compared as strings.
	 */
	@Column(name = "TYPE_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public String getTypeId() {
		return this.typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * Text lengths (256 here, 1024 for SUMMARY, 4000 for CONTENT) exist only in the mapping; the
	 * entity itself never checks or trims a value.
	 */
	@Column(name = "CONTENT_TITLE", unique = false, nullable = true, insertable = true, updatable = true, length = 256)
	public String getContentTitle() {
		return this.contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	
	@Column(name = "PUBLISH_SCOPE", unique = false, nullable = true, insertable = true, updatable = true, length = 256)
	public String getPublishScope() {
		return this.publishScope;
	}

	public void setPublishScope(String publishScope) {
		this.publishScope = publishScope;
	}
	
	@Column(name = "PUBLISH_DEPT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getPublishDeptId() {
		return this.publishDeptId;
	}

	public void setPublishDeptId(Long publishDeptId) {
		this.publishDeptId = publishDeptId;
	}
	
	@Column(name = "PUBLISH_ACCONT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getPublishAccontId() {
		return this.publishAccontId;
	}

	public void setPublishAccontId(Long publishAccontId) {
		this.publishAccontId = publishAccontId;
	}
	/**
	 * Stored with time of day. Unlike the audit dates, the field's yyyy-MM-dd HH:mm:ss format
	 * keeps hours, minutes and seconds through JSON and form binding.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "PUBLISH_DATE", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getPublishDate() {
		return this.publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
	
	@Column(name = "IS_RELEASE_PEOPLE", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getIsReleasePeople() {
		return this.isReleasePeople;
	}

	public void setIsReleasePeople(String isReleasePeople) {
		this.isReleasePeople = isReleasePeople;
	}
	
	@Column(name = "IS_STICK", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getIsStick() {
		return this.isStick;
	}

	public void setIsStick(String isStick) {
		this.isStick = isStick;
	}
	
	@Column(name = "SUMMARY", unique = false, nullable = true, insertable = true, updatable = true, length = 1024)
	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	@Column(name = "IS_PIC_NEWS", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getIsPicNews() {
		return this.isPicNews;
	}

	public void setIsPicNews(String isPicNews) {
		this.isPicNews = isPicNews;
	}
	
	@Column(name = "PIC_URL", unique = false, nullable = true, insertable = true, updatable = true, length = 128)
	public String getPicUrl() {
		return this.picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	@Column(name = "CONTENT_FORMAT", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getContentFormat() {
		return this.contentFormat;
	}

	public void setContentFormat(String contentFormat) {
		this.contentFormat = contentFormat;
	}
	
	@Column(name = "CONTENT", unique = false, nullable = true, insertable = true, updatable = true, length = 4000)
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * Process instance id and workflow status are plain numbers with no mapped association, so
	 * keeping them consistent is left to the callers.
	 */
	@Column(name = "PROCESSINSTID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getProcessinstid() {
		return this.processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
	
	@Column(name = "WORKFLOW_STATUS", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}
	/**
	 * These are the same audit columns that BaseEntity supplies, declared here directly because
	 * this class does not extend it.
	 */
	@Column(name = "CREATE_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getCreateAccount() {
		return this.createAccount;
	}

	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	/**
	 * createTime and modifyTime are stored as timestamps but formatted yyyy-MM-dd for binding and
	 * JSON, so their time of day is dropped on the way out and read as midnight on the way in.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TIME", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	@Column(name = "MODIFY_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getModifyAccount() {
		return this.modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getModifyTime() {
		return this.modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	/**
	 * length 1 limits IS_USE to one character in generated DDL; CAN_PRAISE and CAN_COMMENT below
	 * are limited the same way.
	 */
	@Column(name = "IS_USE", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	/**
	 * ANNEX and ANNEX_name each store one string of up to 128 characters. The panelfilelist list
	 * is kept apart from them and is never persisted.
	 */
	@Column(name = "ANNEX", unique = false, nullable = true, insertable = true, updatable = true, length = 128)
	public String getAnnex() {
		return this.annex;
	}

	public void setAnnex(String annex) {
		this.annex = annex;
	}
	
	@Column(name = "ANNEX_name", unique = false, nullable = true, insertable = true, updatable = true, length = 128)
	public String getAnnexName() {
		return this.annexName;
	}

	public void setAnnexName(String annexName) {
		this.annexName = annexName;
	}
	
	@Column(name = "EXTERNAL_OA", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getExternalOa() {
		return this.externalOa;
	}

	public void setExternalOa(String externalOa) {
		this.externalOa = externalOa;
	}
	
	@Column(name = "IS_NOTICE", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getIsNotice() {
		return this.isNotice;
	}

	public void setIsNotice(String isNotice) {
		this.isNotice = isNotice;
	}
	
	@Column(name = "WRITER_BY", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getWriterBy() {
		return this.writerBy;
	}

	public void setWriterBy(String writerBy) {
		this.writerBy = writerBy;
	}
	
	@Column(name = "NEWS_TYPE", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getNewsType() {
		return this.newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	
	@Column(name = "KEY_WORD", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getKeyWord() {
		return this.keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	/**
	 * versionNo, rootId, isHistory, changeRed and redDays are stored exactly as set; none of them
	 * is computed or checked in this class.
	 */
	@Column(name = "VERSION_NO", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getVersionNo() {
		return this.versionNo;
	}
	
	/**
	 * The getter is mapped here and its setter appears further down; property access only needs
	 * the getter and setter pair to exist, not to sit together.
	 */
	@Column(name = "ROOT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getRootId() {
		return this.rootId;
	}
	
	@Column(name = "IS_HISTORY", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getIsHistory() {
		return this.isHistory;
	}
	
	public void setIsHistory(String isHistory) {
		this.isHistory = isHistory;
	}

	@Column(name = "CHANGE_RED", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getChangeRed() {
		return this.changeRed;
	}
	
	public void setChangeRed(String changeRed) {
		this.changeRed = changeRed;
	}
	
	@Column(name = "RED_DAYS", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getRedDays() {
		return this.redDays;
	}
	
	public void setRedDays(Long redDays) {
		this.redDays = redDays;
	}
	
	public void setRootId(Long rootId) {
		this.rootId = rootId;
	}
	
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	
	/**
	 * Transient like writerByText below, so both author display texts are held only in memory and
	 * are null on freshly loaded rows.
	 */
	@Transient
	public String getWriterBy_TEXT_() {
		return writerBy_TEXT_;
	}
	
	public void setWriterBy_TEXT_(String writerBy_TEXT_) {
		this.writerBy_TEXT_ = writerBy_TEXT_;
	}

	@Transient
	public String getIsYulan() {
		return isYulan;
	}

	public void setIsYulan(String isYulan) {
		this.isYulan = isYulan;
	}
	@Transient
	public String getWriterByText() {
		return writerByText;
	}

	public void setWriterByText(String writerByText) {
		this.writerByText = writerByText;
	}
	/**
	 * One-character flags; the value that means allowed is not fixed by this mapping.
	 */
	@Column(name = "CAN_PRAISE", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getCanPraise() {
		return canPraise;
	}

	public void setCanPraise(String canPraise) {
		this.canPraise = canPraise;
	}
	@Column(name = "CAN_COMMENT", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getCanComment() {
		return canComment;
	}

	public void setCanComment(String canComment) {
		this.canComment = canComment;
	}
	
}
