/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasInterfaceType entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasInterfaceType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasInterfaceTypeDao extends JpaRepository<BasInterfaceType,Long>{

}
