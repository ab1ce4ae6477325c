/*
 * Spring Data repository with inherited CRUD and paging for BasFlowPrint rows.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasFlowPrint;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasFlowPrintDao extends JpaRepository<BasFlowPrint, Long> {

}
