package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasUserFeedback;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 用户反馈Dao
 */
public interface BasUserFeedbackDao extends JpaRepository<BasUserFeedback,Long>{

}
