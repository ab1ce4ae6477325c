/*
 * Spring Data repository for DocFormFile whose query methods are derived from their names, each
 * filtering on an isUse value the caller passes.
 */
package com.garvarel.imp.doc.dao;

import com.garvarel.imp.doc.entity.DocFormFile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 表单文件(DOC_FORM_FILE)DAO，列表均按DISPLAY_NO排序
 */
public interface DocFormFileDao extends JpaRepository<DocFormFile, Long> {

	/**
	 * Matches any of several primary keys in one query.
	 */
	public List<DocFormFile> findByFormIdAndFileTypeIdAndPrimaryKeyInAndIsUseOrderByDisplayNo(String formId, String fileTypeId, List<String> primaryKeys, String isUse);

	public List<DocFormFile> findByFileTypeIdAndProjectIdAndIsUseOrderByDisplayNo(String fileTypeId, Long projectId, String isUse);

	public List<DocFormFile> findByFormIdAndPrimaryKeyAndIsUseOrderByDisplayNo(String formId, String primaryKey, String isUse);

	/**
	 * Narrows the rows of one form record to those that point at one file version.
	 */
	public List<DocFormFile> findByFormIdAndPrimaryKeyAndFileVersionIdAndIsUseOrderByDisplayNo(String formId, String primaryKey, Long fileVersionId, String isUse);

	/**
	 * 指定发票类型的表单文件
	 */
	public List<DocFormFile> findByFormIdAndPrimaryKeyAndIsUseAndBillTypeInOrderByDisplayNo(String formId, String primaryKey, String isUse, List<String> billTypes);

	/**
	 * Every form row, across all forms, that uses the given version.
	 */
	public List<DocFormFile> findByFileVersionIdAndIsUse(Long fileVersionId, String isUse);
}
