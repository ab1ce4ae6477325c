/*
 * Spring Data repository giving inherited CRUD and paging for BasFlowActPrintDetail rows, keyed by
 * Long.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasFlowActPrintDetail;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasFlowActPrintDetailDao extends JpaRepository<BasFlowActPrintDetail, Long> {

}
