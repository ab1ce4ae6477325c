package com.garvarel.imp.doc.dao;

import com.garvarel.imp.doc.entity.DocFileLog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 资料操作日志(DOC_FILE_LOG)DAO
 */
public interface DocFileLogDao extends JpaRepository<DocFileLog, Long> {

}
