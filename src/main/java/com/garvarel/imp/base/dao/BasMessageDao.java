/*
 * Repository for BasMessage to-do items. findAccountToDoList picks active messages (isUse='Y')
 * that have a BasMessageReceive row for the account with isDeal='N', newest sendtime first. The
 * other methods are derived lookups by workflow ids (processinstid, workitemid) or by business
 * ids.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMessage;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Derived finders are built from method names, so renaming a method changes its query.
 */
public interface BasMessageDao extends JpaRepository<BasMessage, Long>{
	
	/**
	 * 查询当前账号未处理的待办事宜，按发送时间倒序
	 */
	@Query("select t from BasMessage t where t.isUse='Y' "
			+ "and t.msgId in ("
			+ "select a.msgId from BasMessageReceive a"
			+ " where a.accountId=?1"
			+ " and a.isDeal='N'"
			+ ")order by t.sendtime desc"
			)
	public List<BasMessage> findAccountToDoList(Long accountId);
	
	/**
	 * Single result: null when absent, and an exception when several messages share the work item,
	 * process instance and flag.
	 */
	public BasMessage findByWorkitemidAndProcessinstidAndIsUse(Long workitemid, Long processinstid,String isUse);
	
	/**
	 * May return several messages of one type for the process instance, or an empty list.
	 */
	public List<BasMessage> findByMsgTypeAndProcessinstidAndIsUse(Long msgType,Long processinstid,String isUse);

	/**
	 * 根据流程实例id，业务id与删除标志查询待办列表
	 * @param processinstid
	 * @param busiId
	 * @param isUse
	 * @return
	 */
	public List<BasMessage> findByProcessinstidAndBusiMainIdAndIsUse(Long processinstid,String busiId,String isUse);

	/**
	 * 根据业务id、业务类型查询待办基本信息
	 * @param busiType
	 * @param busiId
	 * @return
	 */
	public BasMessage findByBusiTypeAndBusiMainId(Long busiType,String busiId);

	/**
	 * 根据业务编码与待办状态查询待办列表
	 * @param busiId
	 * @param formCode
	 * @param isUse
	 * @return
	 */
	public List<BasMessage> findByBusiMainIdAndFormCodeAndIsUse(String busiId,String formCode,String isUse);
	/**
	 * 根据业务编码与待办状态查询待办列表，根据msgid升序排序
	 * @param busiId
	 * @param formCode
	 * @param isUse
	 * @return
	 */
	public List<BasMessage> findByBusiMainIdAndFormCodeAndIsUseOrderByMsgId(String busiId,String formCode,String isUse);
	
	/**
	 * Returns every message of the process instance, whatever its isUse value, in ascending msgId
	 * order.
	 */
	public List<BasMessage> findByProcessinstidOrderByMsgId(Long processinstid);
	
	/**
	 * Same filter with no ORDER BY, so the database decides the row order.
	 */
	public List<BasMessage> findByProcessinstid(Long processinstid);
	
	/**
	 * Like the msgId-ordered lookup, but keeps only rows with the given isUse value.
	 */
	public List<BasMessage> findByProcessinstidAndIsUseOrderByMsgId(Long processinstid, String isUse);

}
