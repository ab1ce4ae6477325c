package com.garvarel.imp.doc.dao;

import com.garvarel.imp.doc.entity.DocFileVersion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 资料版本(DOC_FILE_VERSION)DAO
 */
public interface DocFileVersionDao extends JpaRepository<DocFileVersion, Long> {

	/**
	 * 同一档案室、盒号下的其他有效版本(排除versionId自身)
	 */
	public List<DocFileVersion> findByArchivesRoomAndBoxNoAndIsUseAndVersionIdNot(String archivesRoom, String boxNo, String isUse, Long versionId);

	/**
	 * 按文件MD5查询版本，用于相同文件复用存储
	 */
	public List<DocFileVersion> findByMd5(String md5);
}
