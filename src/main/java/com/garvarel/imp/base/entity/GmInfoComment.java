/*
 * Maps a row of GM_INFO_COMMENT: the text one account wrote on one info item. The item is linked
 * by the plain id infoId, not by a JPA association. Audit and in-use columns come from BaseEntity.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 信息评论
 */
@Entity
@Table(name="GM_INFO_COMMENT")
public class GmInfoComment extends BaseEntity {
	/**
	 * Keys are drawn from the GM_INFO_COMMENT table generator 20 at a time, so they grow but may
	 * skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_COMMENT")
	@TableGenerator(name = "GM_INFO_COMMENT", allocationSize = 20)
	@Column(name="COMMENT_ID")
	private Long commentId;
	/**
	 * A plain Long, so JPA does not check that the info item exists or load it with the comment.
	 */
	@Column(name="INFO_ID")
	private Long infoId; // GM_INFO_CONTENT.INFO_ID
	@Column(name="ACCOUNT_ID")
	private Long accountId; // 评论人账号
	@Column(name="COMMENT_CONTENT")
	private String commentContent; // 评论内容

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public Long getInfoId() {
		return infoId;
	}

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
}
