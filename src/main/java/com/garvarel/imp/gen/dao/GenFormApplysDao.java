/*
 * Spring Data JPA repository for GenFormApplys with Long ids, offering only the inherited CRUD
 * methods.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenFormApplys;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormApplysDao extends JpaRepository<GenFormApplys, Long> {

}
