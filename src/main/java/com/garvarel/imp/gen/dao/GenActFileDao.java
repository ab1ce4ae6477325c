/*
 * Spring Data JPA repository for GenActFile with String ids, offering only the inherited CRUD
 * methods.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenActFile;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenActFileDao extends JpaRepository<GenActFile, String> {

}
