package com.garvarel.imp.doc.dao;

import com.garvarel.imp.doc.entity.DocFile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 资料(DOC_FILE)DAO
 */
public interface DocFileDao extends JpaRepository<DocFile, Long> {

	/**
	 * 按项目和标准文件查询资料
	 */
	public List<DocFile> findByProjectIdAndStandardFileIdAndIsUse(Long projectId, Long standardFileId, String isUse);
}
