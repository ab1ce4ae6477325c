package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasProcessForwardingd;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 流程转发明细(接收人)，主键为 Integer
 */
public interface BasProcessForwardingdDao extends JpaRepository<BasProcessForwardingd, Integer> {

	/**
	 * 调用方传 Long 主键；Hibernate 不接受类型不符的主键，故转为 Integer 查询
	 */
	default Optional<BasProcessForwardingd> findById(Long id) {
		return findById(id == null ? null : Integer.valueOf(Math.toIntExact(id)));
	}

	/**
	 * 按接收账号与转发主表 id 查询。Returns null when absent; two rows for that pair throw.
	 */
	public BasProcessForwardingd findBasProcessForwardingdByReceiveIdAndForwardingId(Long receiveId, Integer forwardingId);
}
