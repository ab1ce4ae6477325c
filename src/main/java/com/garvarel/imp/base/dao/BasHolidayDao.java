/*
 * JPA repository for BasHoliday entities, finding holidays with the same name in a given year.
 * currentYear is compared as a string, so callers must pass the format the rows store.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasHoliday;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasHolidayDao extends JpaRepository<BasHoliday, Long>{

	/**
	 * 查询当前年份的是否有相同的假期名称
	 * @param holidayName
	 * @param currentYear
	 * @return
	 */
	public List<BasHoliday> findByHolidayNameAndCurrentYear(String holidayName, String currentYear);
	
}
