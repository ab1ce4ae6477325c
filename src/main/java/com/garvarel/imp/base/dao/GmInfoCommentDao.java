package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoComment;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoComment, keyed by Long id.
 */
public interface GmInfoCommentDao extends JpaRepository<GmInfoComment, Long>{

}
