/*
 * Spring Data JPA repository for GenFormPrint that finds print definitions by print form code and
 * isUse flag.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenFormPrint;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormPrintDao extends JpaRepository<GenFormPrint, Long> {
	public List<GenFormPrint> findByPrintFormCodeAndIsUse(String printFormCode,String isUse);
}
