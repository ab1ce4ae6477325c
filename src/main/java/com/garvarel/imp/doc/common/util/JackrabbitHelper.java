/*
 * Reads and writes files in a JCR repository through a Session supplied by the caller.
 * initStorageNode creates a named top-level node. writerBinProperty finds it with getStorageNode
 * and stores each file as an nt:file node under storage/project/catalog, with an nt:resource
 * jcr:content child, returning the new node's identifier. fullTextSearchForNode runs jcr:contains
 * queries over file content, deleteNode removes by identifier, and replaceFile swaps the content
 * of a node found by its jcr:uuid property. Each writing method calls session.save itself, and
 * repository errors are logged and rethrown as FileStoreException.
 */
package com.garvarel.imp.doc.common.util;

import com.garvarel.imp.doc.common.persist.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.jcr.ItemExistsException;
import javax.jcr.ItemNotFoundException;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.Workspace;
import javax.jcr.lock.LockException;
import javax.jcr.nodetype.ConstraintViolationException;
import javax.jcr.nodetype.NoSuchNodeTypeException;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.Query;
import javax.jcr.query.QueryManager;
import javax.jcr.query.QueryResult;
import javax.jcr.version.VersionException;

import org.apache.commons.io.FilenameUtils;
import org.apache.jackrabbit.value.BinaryValue;
import org.apache.log4j.Logger;
import org.apache.tika.Tika;
import org.springframework.util.StringUtils;

/**
 * @describe JCR底层操作helper
 * JackrabbitHelper.java
 */
public class JackrabbitHelper {
	
	private static final Logger logger = Logger.getLogger(JackrabbitHelper.class); 
	
	/**
	 * Must run before writerBinProperty for the same name, since that method needs the node to
	 * exist. The date is stored as yyyy-MM-dd text and jcr:uuid as a random 32-character hex
	 * string without dashes.
	 */
	public void initStorageNode(Session session,String storageNodeName) throws FileStoreException{
		try {
			//初始化根节点，存放不同仓库的顶层节点
			Node root = session.getRootNode();
			Node node = root.addNode(storageNodeName, "nt:unstructured");
			node.setProperty("jcr:lastModified", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			String pkUUID = UUID.randomUUID().toString().replaceAll("-", "");       
	        node.setProperty("jcr:uuid", pkUUID);
	        session.save();
		} catch (RepositoryException e) {
			logger.error("文件存储库异常!",e);
			throw new FileStoreException("文件存储库异常!",e );
		}
		
	}
	
	public Node getStorageNode(Session session,String storageNodeName) throws FileStoreException {
		Node storageNode = null;
		// Looks for a direct child of the root with this name; if several match, the loop keeps
		// the last one, and the method returns null when none matches.
		String xPath = "/jcr:root/" + storageNodeName;
		try {
			QueryManager qm = session.getWorkspace().getQueryManager();
			Query query = qm.createQuery(xPath, Query.XPATH);
			QueryResult result = query.execute();
			NodeIterator it = result.getNodes();
			while (it.hasNext()) {
				storageNode = (Node) it.nextNode();
			}
		} catch (RepositoryException e) {
			logger.error("文件存储库异常!",e);
			throw new FileStoreException("文件存储库异常!",e );
		}
		return storageNode;
	}

	public String writerBinProperty(Session session,String storageNodeName,InputStream is,FileInfo fileinfo) throws FileStoreException{
		Node storageNode = this.getStorageNode(session,storageNodeName);	
		String fileUUID = "";
		try {
			// A missing project id becomes '0', while a missing catalog id becomes the text 'null'
			// through String.valueOf.
			String projectId = "0";
			if (fileinfo.getProjectid() != null)
			{
				projectId = String.valueOf(fileinfo.getProjectid());
			}
			String catalogid = String.valueOf(fileinfo.getCatalogid());
			// The storage node must exist here. Each level is created only when absent, so uploads
			// to one project and catalog share the same parent nodes.
			boolean flagP = session.nodeExists("/"+storageNode.getName()+"/"+projectId); 
			Node firstNode = null;
			if (flagP){
				firstNode = storageNode.getNode(projectId);
			}else {
				firstNode = storageNode.addNode(projectId, "nt:unstructured");
			}
			boolean flag = session.nodeExists("/"+storageNode.getName()+"/"+projectId + "/" + catalogid);
			Node twoStorageNode = null;
			if (flag){
				twoStorageNode = firstNode.getNode(catalogid);
			}else {
				twoStorageNode = firstNode.addNode(catalogid, "nt:unstructured");
			}			
		
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String currentTime = dateformat.format(new Date());
			String fileNameBefore = FilenameUtils.getBaseName(fileinfo.getFilename());
			String fileType = FilenameUtils.getExtension(fileinfo.getFilename());
			// The timestamp keeps repeat uploads of one name apart: 'plan.pdf' becomes
			// 'plan_<yyyyMMddHHmmss>.pdf'.
			String name = fileNameBefore+"_"+currentTime+"."+fileType;
			Node fileNode = twoStorageNode.addNode(name, "nt:file");
			// The identifier is read before save and becomes the file's key for later lookups.
			fileUUID = fileNode.getIdentifier();
			Node resNode = fileNode.addNode("jcr:content", "nt:resource"); 
			
			Tika tika = new Tika();
			// The type is judged from the file name alone, not the content; getMimeType is the
			// fallback when detection gives null.
			String mimeType = tika.detect(fileinfo.getFilename());
			if (mimeType==null){
				mimeType =  this.getMimeType(fileType);
			}
			resNode.setProperty("jcr:mimeType", mimeType);
			
				// The caller's stream is read into the binary value and is not closed here, so
				// closing it stays with the caller.
				BinaryValue fileBinary = new BinaryValue(is);	
				resNode.setProperty("jcr:data", fileBinary);
			session.save();
		}catch (ItemExistsException e) {
			logger.error("文件已存在!",e);
			throw new FileStoreException("文件已存在!",e );
		}catch (PathNotFoundException e) {
			logger.error("没找到路径!",e);
			throw new FileStoreException("没找到路径!",e );
		}catch (NoSuchNodeTypeException e) {
			logger.error("没有此类节点!",e);
			throw new FileStoreException("没有此类节点!",e );
		}catch (LockException e) {
			logger.error("文件被锁定!",e);
			throw new FileStoreException("文件被锁定!",e );
		}catch (VersionException e) {
			logger.error("版本异常!",e);
			throw new FileStoreException("版本异常!",e );
		}catch (ConstraintViolationException e) {
			logger.error("违反约束!",e);
			throw new FileStoreException("违反约束!",e );
		}catch (RepositoryException e) {
			logger.error("文件存储库异常!",e);
			throw new FileStoreException("文件存储库异常!",e );
		}
		return fileUUID;
	}
	
	/**
	 * Maps Office and PDF extensions, in any case, to their MIME types, e.g. 'XLSX' gives the
	 * spreadsheetml type; an empty or unlisted extension gives application/octet-stream.
	 */
	private String getMimeType(String fileType){
		String mimeType = "";
		if (StringUtils.isEmpty(fileType)){
			mimeType = "application/octet-stream";
		}else if ("doc".equalsIgnoreCase(fileType)){
			mimeType = "application/msword";
		}else if ("docx".equalsIgnoreCase(fileType)){
			mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}else if ("xls".equalsIgnoreCase(fileType)){
			mimeType = "application/vnd.ms-excel";
		}else if ("xlsx".equalsIgnoreCase(fileType)){
			mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}else if ("ppt".equalsIgnoreCase(fileType)){
			mimeType = "application/vnd.ms-powerpoint";
		}else if ("pptx".equalsIgnoreCase(fileType)){
			mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		}else if ("pdf".equalsIgnoreCase(fileType)){
			mimeType = "application/pdf";
		}else {
			mimeType = "application/octet-stream";
		}
		return mimeType;
	}

	/**
	 * 转义XPath字符串字面量中的引号，null原样返回
	 */
	private static String escapeXPathLiteral(String value, String quote){
		if (value == null){
			return null;
		}
		// Doubling the quote is how XPath writes a quote inside a literal: with quote "'", O'Brien
		// becomes O''Brien.
		return value.replace(quote, quote + quote);
	}

	public List<Node> fullTextSearchForNode(Session session,String storageNodeName,String catalogidpath,String keyword) throws FileStoreException {
		List<Node> list = new ArrayList<Node>();
		// An empty keyword skips the query and returns an empty list.
		if (!"".equals(keyword)) {
			try {
				String xPath = "";
				String safeKeyword = escapeXPathLiteral(keyword, "\"");
				if (!StringUtils.isEmpty(catalogidpath)) {
					// catalogidpath is appended straight after the storage name, so it must start
					// with '/', e.g. '/7/3'; without it every nt:file node in the workspace is
					// searched.
					xPath = "//" + storageNodeName + catalogidpath+"/element(*, nt:file)[(jcr:contains(jcr:content,\""+safeKeyword+"\"))]";
				} else {
					xPath = "//element(*, nt:file)[(jcr:contains(jcr:content,\""+safeKeyword+"\"))]";
				}
				Workspace ws = session.getWorkspace();
				QueryManager qm = ws.getQueryManager();
				Query query = qm.createQuery(xPath, Query.XPATH);
				QueryResult singleStorageNode = query.execute();
				NodeIterator it = singleStorageNode.getNodes();
				while (it.hasNext()) {
					Node node = it.nextNode();
					list.add(node);
				}
			} catch (InvalidQueryException e) {
				logger.error("无效的工作项查询语句!",e);
				throw new FileStoreException("无效的工作项查询语句!",e );
			} catch (RepositoryException e){
				logger.error("文件存储库异常!",e);
				throw new FileStoreException("文件存储库异常!",e );
			}
		}
		return list;
	}

	public boolean deleteNode(Session session, String pkUUID, String storageNodeName) throws FileStoreException {
		try {
			// Removes each child of the identified node together with the node itself, saving
			// after each child. A node with no children is left in place, and true is returned
			// whenever no exception occurs.
			Node node = session.getNodeByIdentifier(pkUUID);
			NodeIterator it = node.getNodes();
			while (it.hasNext()) {
				Node fileNode = it.nextNode();
				fileNode.remove();
				node.remove();
				session.save();
			}
		} catch (ItemNotFoundException e1) {
			logger.error("文件不存在!",e1);
			throw new FileStoreException("文件不存在!",e1 );
		} catch (RepositoryException e1) {
			logger.error("文件存储库异常!",e1);
			throw new FileStoreException("文件存储库异常!",e1 );
		}
		return true;
	}
	
	public void replaceFile(Session session, String pkUUID,
			String storageNodeName, InputStream is,String fileName) throws FileStoreException {
		// Matches direct children of the storage node whose jcr:uuid property equals pkUUID,
		// inside a single-quoted literal.
		String xPath = "//" + storageNodeName + "/*[@jcr:uuid= '"
				+ escapeXPathLiteral(pkUUID, "'") + "']";
		Workspace ws = session.getWorkspace();
		
		Tika tika = new Tika();
		String mimeType = tika.detect(fileName);
		if (mimeType==null){
			mimeType =  "application/octet-stream";
		}
		
		// Drops the extension, so "plan.pdf" becomes "plan". A name with no "." is kept as is.
		String newName = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
		
		try {
			QueryManager qm = ws.getQueryManager();
			Query query = qm.createQuery(xPath, Query.XPATH);
			QueryResult singleStorageNode = query.execute();
			NodeIterator itSingle = singleStorageNode.getNodes();
			while (itSingle.hasNext()) {
				Node singleNode = itSingle.nextNode();
				// Renames the matched node to the name without its extension under the same
				// parent; the move is written only at the next save.
				session.move(singleNode.getPath(), singleNode.getParent().getPath() + "/" + newName);
				// Old content children are removed first, then a fresh nt:file named fileName is
				// added under the moved node with the new data.
				NodeIterator it = singleNode.getNodes();
				while (it.hasNext()) {
					Node contentNode = it.nextNode();
					contentNode.remove();
					session.save();
				}
				Node fileNode = singleNode.addNode(fileName, "nt:file");
				Node resNode = fileNode.addNode("jcr:content", "nt:resource"); 
				resNode.setProperty("jcr:mimeType", mimeType);
				
				BinaryValue fileBinary = new BinaryValue(is);
				resNode.setProperty("jcr:data", fileBinary);
				session.save();
			}	
		} catch (InvalidQueryException e) {
			logger.error("无效的工作项查询语句!",e);
			throw new FileStoreException("无效的工作项查询语句!",e );
		} catch (RepositoryException e) {
			logger.error("文件存储库异常!",e);
			throw new FileStoreException("文件存储库异常!",e );
		} finally{
			// The stream is closed here even after a failure; an error while closing replaces any
			// exception already being thrown.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					throw new FileStoreException("文件流关闭失败!",e);
				}
			}
		}
	}
}
