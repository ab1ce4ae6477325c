/*
 * The contract for a file store keyed by FileInfo. Callers describe or identify a file through
 * FileInfo and get back node identifiers, streams or search hits. Every operation reports storage
 * failures as FileStoreException.
 */
package com.garvarel.imp.doc.common.persist;

import com.garvarel.imp.doc.common.util.FileStoreException;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface PersistInterface {

	public boolean exist(FileInfo fileinfo) throws FileStoreException;
	public String uploadFile(MultipartFile file, FileInfo fileInfoGet) throws FileStoreException;
	public FileInfo downloadFile(FileInfo fileinfo) throws FileStoreException;
	public FileInfo viewFile(FileInfo fileinfo) throws FileStoreException;
	public boolean deleteFile(FileInfo fileinfo)throws FileStoreException;
	public void replaceFile(MultipartFile file, FileInfo fileInfo)throws FileStoreException;
	public List<String> searchFile(FileInfo fileinfo) throws FileStoreException;
	public Map<String,String> searchFileWithExcerpt(FileInfo fileinfo) throws FileStoreException;
}
