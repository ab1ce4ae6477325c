/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasFormLink entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasFormLink;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasFormLinkDao extends JpaRepository<BasFormLink,Long>{

}
