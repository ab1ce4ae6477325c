package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSysCode;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 编码规则DAO,主键为 uuid2 字符串
 */
public interface BasSysCodeDao extends JpaRepository<BasSysCode, String> {

	/**
	 * 根据编码标识查询编码规则
	 */
	public List<BasSysCode> findByGencode(String gencode);
}
