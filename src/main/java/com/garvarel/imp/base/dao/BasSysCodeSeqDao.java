package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSysCodeSeq;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 编码流水DAO
 */
public interface BasSysCodeSeqDao extends JpaRepository<BasSysCodeSeq, Long> {

	/**
	 * 查询编码规则的流水记录,按生成日期升序
	 */
	public List<BasSysCodeSeq> findBySysCodeIdOrderByGencodeDate(String sysCodeId);
}
