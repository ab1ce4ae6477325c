/*
 * Spring Data JPA repository for BasNameUsed keyed by Long, adding a derived lookup by name and
 * use flag.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasNameUsed;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasNameUsedDao extends JpaRepository<BasNameUsed, Long> {

    List<BasNameUsed> findByNameUsedNameAndIsUse(String nameUsedName,String isUse);
}
