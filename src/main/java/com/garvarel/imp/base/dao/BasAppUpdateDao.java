package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAppUpdate;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 
 * 类名称：BasAppUpdateDao
 * 类描述：APP更新Dao
 */
public interface BasAppUpdateDao extends JpaRepository<BasAppUpdate,Long>{

}
