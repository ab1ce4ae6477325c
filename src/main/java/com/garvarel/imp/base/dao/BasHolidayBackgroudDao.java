/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasHolidayBackgroud entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasHolidayBackgroud;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasHolidayBackgroudDao extends JpaRepository<BasHolidayBackgroud, Long>{

}
