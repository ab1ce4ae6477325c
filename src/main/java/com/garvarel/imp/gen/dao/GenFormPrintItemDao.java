/*
 * Spring Data JPA repository for GenFormPrintItem that returns one print id's items filtered by
 * the isUse flag.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenFormPrintItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormPrintItemDao extends JpaRepository<GenFormPrintItem, Long> {
	public List<GenFormPrintItem> findByPrintIdAndIsUse(Long printId,String isUse);
}
