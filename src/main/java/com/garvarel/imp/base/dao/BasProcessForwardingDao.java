/*
 * Repository for BasProcessForwarding, keyed by Integer, with a Long overload of findById.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasProcessForwarding;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 流程转发，主键为 Integer
 */
public interface BasProcessForwardingDao extends JpaRepository<BasProcessForwarding, Integer> {

	/**
	 * 调用方传 Long 主键；Hibernate 不接受类型不符的主键，故转为 Integer 查询
	 */
	default Optional<BasProcessForwarding> findById(Long id) {
		// Math.toIntExact throws ArithmeticException for ids outside the int range instead of
		// wrapping; a null id is passed on as null.
		return findById(id == null ? null : Integer.valueOf(Math.toIntExact(id)));
	}
}
