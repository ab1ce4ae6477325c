/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasMenuLink entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMenuLink;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMenuLinkDao extends JpaRepository<BasMenuLink, Long> {

}
