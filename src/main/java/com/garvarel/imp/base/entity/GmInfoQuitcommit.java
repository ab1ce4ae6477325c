/*
 * Records one rejection of an information item in GM_INFO_QUITCOMMIT: the item id, its workflow
 * process instance, the account that rejected it, and the publish and rejection dates. The
 * provider uses property access, since @Id sits on a getter.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 信息发布退稿评论表
 */
@Entity
@Table(name = "GM_INFO_QUITCOMMIT")
public class GmInfoQuitcommit implements Serializable{
	
	/**
	 * ID
	 */
	private Long gmInfoQuitId;

	/**
	 * 发布日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	private Date publishDate;

	/**
	 * 退回日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	private Date quitDate;

	/**
	 * 流程ID
	 */
	private Long processinstid;

	/**
	 * 退稿人ID
	 */
	private Long quitAccount;

	/**
	 * INFOID
	 */
	private Long infoId;

	/**
	 * Keys come from this table's generator in blocks of 20, so ids are not consecutive and gaps
	 * are normal.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE,generator="GM_INFO_QUITCOMMIT")
    @TableGenerator(name = "GM_INFO_QUITCOMMIT",allocationSize=20)
	@Column(name = "GM_INFO_QUIT_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getGmInfoQuitId() {
		return this.gmInfoQuitId;
	}

	public void setGmInfoQuitId(Long gmInfoQuitId) {
		this.gmInfoQuitId = gmInfoQuitId;
	}
	/**
	 * Both dates are stored with time of day but formatted yyyy-MM-dd for binding and JSON. Unlike
	 * GmInfoContent's publish date, this copy keeps only the day through a round trip.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "PUBLISH_DATE", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getPublishDate() {
		return this.publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "QUIT_DATE", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getQuitDate() {
		return this.quitDate;
	}

	public void setQuitDate(Date quitDate) {
		this.quitDate = quitDate;
	}
	
	/**
	 * A plain number with no mapped association, so the mapping does not tie it to any workflow
	 * record.
	 */
	@Column(name = "PROCESSINSTID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getProcessinstid() {
		return this.processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
	
	@Column(name = "QUIT_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getQuitAccount() {
		return this.quitAccount;
	}

	public void setQuitAccount(Long quitAccount) {
		this.quitAccount = quitAccount;
	}
	
	/**
	 * infoId is a plain column rather than an association, so the mapping neither checks that the
	 * item exists nor removes rejections when the item goes away.
	 */
	@Column(name = "INFO_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getInfoId() {
		return this.infoId;
	}

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
	}
	

}
