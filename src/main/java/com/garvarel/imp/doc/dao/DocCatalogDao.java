package com.garvarel.imp.doc.dao;

import com.garvarel.imp.doc.entity.DocCatalog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 资料目录(DOC_CATALOG)DAO，主键为字符串
 */
public interface DocCatalogDao extends JpaRepository<DocCatalog, String> {

}
