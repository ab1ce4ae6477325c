/*
 * Spring Data derived finders for message receive records: by account, by message, by both, or by
 * the deal and read flags. Each returns a list, which is empty when nothing matches.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMessageReceive;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 消息接收记录
 */
public interface BasMessageReceiveDao extends JpaRepository<BasMessageReceive, Long>{

	public List<BasMessageReceive> findByAccountId(Long accountId);

	public List<BasMessageReceive> findByMsgId(Long msgId);

	public List<BasMessageReceive> findByAccountIdAndMsgId(Long accountId, Long msgId);

	public List<BasMessageReceive> findByIsDealAndIsRead(String isDeal, String isRead);
}
