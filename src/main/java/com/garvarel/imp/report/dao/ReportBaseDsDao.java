/*
 * Spring Data JPA repository whose derived query lists a report's ReportBaseDs rows with the given
 * use flag.
 */
package com.garvarel.imp.report.dao;

import com.garvarel.imp.report.entity.ReportBaseDs;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseDsDao extends JpaRepository<ReportBaseDs, Long> {

	List<ReportBaseDs> findByReportIdAndIsUse(Long reportId,String isUse);
}
