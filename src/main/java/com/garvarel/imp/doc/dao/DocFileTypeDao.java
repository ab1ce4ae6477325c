package com.garvarel.imp.doc.dao;

import com.garvarel.imp.doc.entity.DocFileType;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 文件类型(DOC_FILE_TYPE)DAO，主键为字符串
 */
public interface DocFileTypeDao extends JpaRepository<DocFileType, String> {

}
