/*
 * Spring Data JPA repository giving PubContactAccount CRUD keyed by Long id.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactAccount;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactAccountDao extends
		JpaRepository<PubContactAccount, Long> {
}
