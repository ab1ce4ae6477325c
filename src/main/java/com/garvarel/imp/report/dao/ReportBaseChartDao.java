/*
 * Spring Data JPA derives this query from its method name, listing a report's charts that carry
 * the given use flag.
 */
package com.garvarel.imp.report.dao;

import com.garvarel.imp.report.entity.ReportBaseChart;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseChartDao extends JpaRepository<ReportBaseChart, Long> {

	List<ReportBaseChart> findByReportIdAndIsUse(Long reportId, String isUser);

}
