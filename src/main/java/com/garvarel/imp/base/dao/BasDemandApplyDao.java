/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasDemandApply entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasDemandApply;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDemandApplyDao  extends JpaRepository<BasDemandApply,Long>{

}
