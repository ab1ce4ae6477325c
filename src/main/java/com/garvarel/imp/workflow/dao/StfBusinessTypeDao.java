/*
 * Repository for StfBusinessType rows; findByParentId returns the rows whose parentId equals the
 * argument, or an empty list.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.StfBusinessType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 流程业务表
 *
 */
public interface StfBusinessTypeDao extends PagingAndSortingRepository<StfBusinessType, Long>, JpaSpecificationExecutor<StfBusinessType> {

    List<StfBusinessType> findByParentId(Long parentId);

}
