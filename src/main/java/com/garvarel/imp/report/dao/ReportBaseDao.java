/*
 * Spring Data JPA repository finding one report definition by its code and use flag, or null when
 * none matches.
 */
package com.garvarel.imp.report.dao;

import com.garvarel.imp.report.entity.ReportBase;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseDao extends JpaRepository<ReportBase, Long> {

	ReportBase findByReportCodeAndIsUse(String reportCode,String isUse);
}
