/*
 * Spring Data repository for BasUsedFunction rows, keyed by Long, with only inherited
 * JpaRepository operations.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasUsedFunction;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUsedFunctionDao extends JpaRepository<BasUsedFunction, Long> {
}
