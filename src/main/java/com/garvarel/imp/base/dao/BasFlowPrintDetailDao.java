/*
 * Spring Data repository with inherited CRUD and paging for BasFlowPrintDetail rows.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasFlowPrintDetail;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasFlowPrintDetailDao extends JpaRepository<BasFlowPrintDetail, Long> {

}
