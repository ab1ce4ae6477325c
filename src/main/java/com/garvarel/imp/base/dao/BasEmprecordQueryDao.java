/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEmprecordQuery entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEmprecordQuery;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEmprecordQueryDao extends JpaRepository<BasEmprecordQuery,Long>{

}
