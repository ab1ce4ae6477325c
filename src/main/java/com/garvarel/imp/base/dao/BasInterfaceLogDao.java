/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasInterfaceLog entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasInterfaceLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasInterfaceLogDao  extends JpaRepository<BasInterfaceLog,Long>{

}
