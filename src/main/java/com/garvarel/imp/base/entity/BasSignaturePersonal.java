/*
 * Maps a row of BAS_SIGNATURE_PERSONAL, one version of an account's signature with the period it
 * was in force, so all rows of one account form its history.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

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
 * 个人签名历史：每次更换签名新增一行，旧签名填写结束时间，
 * 某一时刻有效的签名为 START_DATE <= 时刻 且 (END_DATE 为空或 > 时刻)
 */
@Entity
@Table(name="BAS_SIGNATURE_PERSONAL")
public class BasSignaturePersonal extends BaseEntity {
	/**
	 * Table-generated ids in blocks of 20, so later versions have larger ids that need not be
	 * consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SIGNATURE_PERSONAL")
	@TableGenerator(name = "BAS_SIGNATURE_PERSONAL", allocationSize = 20)
	@Column(name="SIGNATURE_PERSONAL_ID")
	private Long signaturePersonalId;
	/**
	 * A plain key rather than a relationship; an account's history is fetched by this value.
	 */
	@Column(name="ACCOUNT_ID")
	private Long accountId; // 签名账号
	/**
	 * No length is given, so if the schema is generated from this mapping JPA's default of 255
	 * characters applies; image data needs a column defined large enough.
	 */
	@Column(name="SIGN")
	private String sign; // 签名内容(图片数据)
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="START_DATE")
	private Date startDate; // 生效时间
	/**
	 * With an old row running from t1 to t2 and a new row starting at t2 with no end, the moment
	 * t2 matches only the new row, because the end is exclusive and the start inclusive; setting
	 * the old end to exactly the new start leaves no gap and no overlap.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="END_DATE")
	private Date endDate; // 失效时间，为空表示当前签名

	public Long getSignaturePersonalId() {
		return signaturePersonalId;
	}

	public void setSignaturePersonalId(Long signaturePersonalId) {
		this.signaturePersonalId = signaturePersonalId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
