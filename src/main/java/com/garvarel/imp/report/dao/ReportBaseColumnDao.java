/*
 * Spring Data JPA derives each query from its method name, selecting a report's column definitions
 * by column code and use flag.
 */
package com.garvarel.imp.report.dao;

import com.garvarel.imp.report.entity.ReportBaseColumn;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface  ReportBaseColumnDao extends JpaRepository<ReportBaseColumn, Long> {

	/**
	 * Returns one row: null when nothing matches, and an exception when several rows match.
	 */
	ReportBaseColumn findByReportIdAndColumnCodeAndIsUse(Long reportId,String columnCode,String isUse);
	List<ReportBaseColumn> findByReportIdAndColumnCode(Long reportId, String columnCode);
	/**
	 * Sorted ascending on the orderBy property.
	 */
	List<ReportBaseColumn> findByReportIdAndIsUseOrderByOrderBy(Long reportId, String isUse);
}
