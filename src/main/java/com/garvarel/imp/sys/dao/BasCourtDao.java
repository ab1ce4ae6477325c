/*
 * Spring Data JPA repository giving CRUD and paging for BasCourt rows keyed by Long.
 */
package com.garvarel.imp.sys.dao;

import com.garvarel.imp.sys.entity.BasCourt;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasCourtDao extends JpaRepository<BasCourt, Long> {

}
