/*
 * Stores files as nodes in a JCR repository: either a remote one reached by URL, or an embedded
 * TransientRepository built from a classpath config and a store directory. Operations get sessions
 * from CreateSession, which also creates the storage node on first use, and they log out in
 * finally blocks. uploadFile can stamp a watermark into a temp copy and then writes the stream
 * through JackrabbitHelper. downloadFile buffers the content into FileInfo. The two search methods
 * run full-text queries that can be narrowed to a project/catalog path.
 */
package com.garvarel.imp.doc.common.persist;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.doc.common.util.FileHelper;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.doc.common.util.JackrabbitHelper;
import com.garvarel.imp.doc.common.util.WaterMarkEnum;
import com.garvarel.imp.doc.common.util.WaterMarkUtil;
import com.garvarel.imp.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jcr.ItemNotFoundException;
import javax.jcr.LoginException;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;
import javax.jcr.ValueFormatException;
import javax.jcr.Workspace;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.Query;
import javax.jcr.query.QueryManager;
import javax.jcr.query.QueryResult;
import javax.jcr.query.Row;
import javax.jcr.query.RowIterator;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.jackrabbit.core.SessionImpl;
import org.apache.jackrabbit.core.TransientRepository;
import org.apache.jackrabbit.core.gc.GarbageCollector;
import org.apache.jackrabbit.rmi.repository.URLRemoteRepository;
import org.apache.jackrabbit.util.ISO9075;
import org.springframework.web.multipart.MultipartFile;

/**
 * JCR-backed store. Each public operation opens its own session, as the account in
 * fileserver.jackUser / fileserver.jackPassword, and logs it out before returning.
 */
public class PersistJackRabbit implements PersistInterface {

	/**
	 * A null value selects the remote repository at storePath; otherwise this is the classpath
	 * resource name of the repository config.
	 */
	private String xmlPath = "";
	/**
	 * Either the remote repository URL or the local repository home directory, depending on
	 * xmlPath.
	 */
	private String storePath = "";
	/**
	 * The node that holds all stored files. It is passed to every helper call and also prefixes
	 * the path in searchFileWithExcerpt.
	 */
	private String storageNodeName = "";
	private Repository repository;
	FileHelper filehelper = new FileHelper();
	JackrabbitHelper jackHelp = new JackrabbitHelper();
	private String localpath = "";
	private String localvisualpath = "";

	/**
	 * Holds the instance that getInstance creates and returns.
	 */
	private static PersistJackRabbit instance;

	public PersistJackRabbit(String xp, String sp, String NodeName, String lp, String lvp) throws FileStoreException {

		xmlPath = xp;
		storePath = sp;
		storageNodeName = NodeName;
		localpath = lp;
		localvisualpath = lvp;
		// Builds the repository object eagerly; no session is opened until an operation runs.
		init();
	}

	/**
	 * Synchronized so that concurrent first calls build only one store. Later calls return that
	 * first instance and ignore their arguments.
	 */
	public static synchronized PersistJackRabbit getInstance(String xp, String sp, String NodeName, String lp, String lvp)
			throws FileStoreException {
		if (instance == null) {
			instance = new PersistJackRabbit(xp, sp, NodeName, lp, lvp);
		}
		return instance;
	}

	private void init() throws FileStoreException {
		try {
			if (xmlPath == null)
				repository = new URLRemoteRepository(storePath);
			else {
				// Resolves the classpath resource to a file path. A TransientRepository starts on
				// its first login and shuts down once the last session logs out.
				String path = this.getClass().getClassLoader().getResource(xmlPath).getPath();
				File file = new File(path);
				File storeDir = new File(storePath);
				repository = new TransientRepository(file, storeDir);
			}
		} catch (MalformedURLException e) {
			throw new FileStoreException("内容仓库远程连接异常!请检查远程仓库路径", e);
		}
	}

	private Session CreateSession() throws FileStoreException {

		try {
			// Credentials are read from the Spring properties on every call, so a changed property
			// takes effect on the next operation.
			Session session = repository.login(new SimpleCredentials(SpringContextHolder.getProperty("fileserver.jackUser"),
					SpringContextHolder.getProperty("fileserver.jackPassword").toCharArray()));
			// Ensures the storage node exists before any operation uses it.
			Node storageNode = jackHelp.getStorageNode(session, storageNodeName);
			if (storageNode == null) {
				jackHelp.initStorageNode(session, storageNodeName);
			}
			return session;
		} catch (LoginException e) {
			throw new FileStoreException("内容仓库登录失败!", e);
		} catch (RepositoryException e) {
			throw new FileStoreException("内容仓库创建异常异常!请检查配置文件中内容仓库路径", e);
		}

	}

	@Override
	public String uploadFile(MultipartFile file, FileInfo fileinfo) throws FileStoreException {
		// 防止空格问题
		String filename = filehelper.replaceBlank(file.getOriginalFilename());
		// Writes the cleaned name back so the helper stores the file under it.
		fileinfo.setFilename(filename);

		InputStream is = null;
		File tempFile = null;
		String UUID = "";
		Session session = CreateSession();

		try {
			//文件
			is = file.getInputStream();
			//水印类型
			String waterMarkType = fileinfo.getWaterMarkType();
			//水印内容(水印图片UUID/水印文字内容),对应上面水印类型
			String markContent = fileinfo.getMarkContent();
			//文件后缀名
			String fileExt = FilenameUtils.getExtension(filename);
			//创建临时文件上传路径
			String tempPath = SpringContextHolder.getProperty("fileserver.waterMarkTemp");
			//开启水印 并且满足特定类型
			if (StringUtil.isNotEmpty(waterMarkType) && StringUtil.isNotEmpty(markContent)
					&& StringUtil.isNotEmpty(tempPath) && ("pdf".equals(fileExt) ||
					"doc".equals(fileExt) || "docx".equals(fileExt))) {
				//创建临时目录-绝对路径
				File diskpath = new File(tempPath);
				if (!diskpath.exists()) {
					diskpath.mkdirs();
				}

				//磁盘文件路径-绝对路径
				String diskfilepath = tempPath + "/" + FilenameUtils.getName(filename);
				//根据路径创建文件
				File diskfile = filehelper.generFile(diskfilepath);
				// Recorded so the finally block deletes the temp copy.
				tempFile = diskfile;

				//水印图片
				if (WaterMarkEnum.IMG_MARK.getType().equals(waterMarkType)) {
					//实例化文件对象
					FileInfo imgFile = new FileInfo();
					// For image marks, markContent is the identifier of a file already in this
					// store; downloadFile fetches it in its own session.
					imgFile.setUUID(fileinfo.getMarkContent());
					//下载水印图片
					imgFile = this.downloadFile(imgFile);

					//添加图片水印
					WaterMarkUtil.addImageWaterMark(file.getInputStream(), filename, diskfile.getAbsolutePath(),
							imgFile.getIs());
				}
				//水印文字
				else if (WaterMarkEnum.TEXT_MARK.getType().equals(waterMarkType)) {
					WaterMarkUtil.addTextWaterMark(file.getInputStream(), filename, diskfile.getAbsolutePath(),
							fileinfo.getMarkContent());
				}
				//MD5摘要(32)
				try (InputStream isMd5 = new FileInputStream(diskfile.getAbsolutePath())) {
					String md5 = DigestUtils.md5Hex(isMd5);
					fileinfo.setMd5(md5);
				}
				//SHA1摘要(40)
				try (InputStream isSha1 = new FileInputStream(diskfile.getAbsolutePath())) {
					String sha1 = DigestUtils.sha1Hex(isSha1);
					fileinfo.setSha1(sha1);
				}
				// Swaps the original stream for the temp file, so the repository receives the
				// watermarked bytes.
				is.close();
				is = new FileInputStream(diskfile.getAbsolutePath());
			}

			// The helper writes under the storage node and returns the new node's identifier.
			UUID = jackHelp.writerBinProperty(session, storageNodeName, is, fileinfo);
		} catch (IOException e) {
			throw new FileStoreException("文件上传失败!", e);
		} catch (Exception e) {
			throw new FileStoreException("文件上传失败!", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new FileStoreException("文件输入流关闭错误!", e);
				}
			}
			if (tempFile != null) {
				tempFile.delete();
			}
			session.logout();
		}
		return UUID;
	}

	@Override
	public FileInfo downloadFile(FileInfo fileinfo) throws FileStoreException {

		Session newSession = CreateSession();
		try {
			// An unknown identifier raises ItemNotFoundException, a RepositoryException, which is
			// wrapped below.
			Node node = newSession.getNodeByIdentifier(fileinfo.getUUID());
			NodeIterator contentNodes = node.getNodes();
			Node contNode = null;
			// Keeps the last child node, which holds the binary in jcr:data.
			while (contentNodes.hasNext()) {
				contNode = contentNodes.nextNode();
			}
			// Copies all bytes into memory because the session is logged out in finally, and a
			// stream tied to it might not be readable after that.
			try (InputStream data = contNode.getProperty("jcr:data").getBinary().getStream()) {
				fileinfo.setIs(new ByteArrayInputStream(IOUtils.toByteArray(data)));
			}
			fileinfo.setFilesize(contNode.getProperty("jcr:data").getLength());
		} catch (ValueFormatException e1) {
			throw new FileStoreException("值格式化失败!", e1);
		} catch (PathNotFoundException e1) {
			throw new FileStoreException("文件路径没找到!", e1);
		} catch (RepositoryException e1) {
			throw new FileStoreException("文件存储库异常!", e1);
		} catch (IOException e1) {
			throw new FileStoreException("文件存储库异常!", e1);
		} finally {
			if (newSession != null)
				newSession.logout();
		}

		return fileinfo;
	}

	@Override
	public FileInfo viewFile(FileInfo fileinfo) throws FileStoreException {
		return null;
	}

	@Override
	public boolean deleteFile(FileInfo fileinfo) throws FileStoreException {
		Session session = CreateSession();
		// The cast assumes a session from the in-process Jackrabbit core, which provides the data
		// store garbage collector.
		SessionImpl si = (SessionImpl) session;
		GarbageCollector gc = null;
		try {
			jackHelp.deleteNode(session, fileinfo.getUUID(), storageNodeName);
			// Mark must come before sweep: mark records the binaries still referenced, and sweep
			// removes the rest from the data store, freeing the deleted file's content.
			gc = si.createDataStoreGarbageCollector();
			gc.mark();
			gc.sweep();
		} catch (RepositoryException e) {
			e.printStackTrace();
		} finally {
			if (gc != null) {
				gc.close();
			}
			session.logout();
		}
		return true;

	}

	@Override
	public void replaceFile(MultipartFile file, FileInfo fileinfo) throws FileStoreException {
	}

	@Override
	public List<String> searchFile(FileInfo fileinfo) throws FileStoreException {
		Session session = CreateSession();
		try {
			String catalogidpath = "";
			// Names are ISO 9075-encoded so they form valid path steps. For example, project 12
			// and catalog "a b" give "/_x0031_2/a_x0020_b".
			if (!StringUtil.isEmpty(fileinfo.getCatalogid())){
				catalogidpath = "/" + ISO9075.encode(StringUtil.str2Int(fileinfo.getProjectid()) + "") + "/" + ISO9075.encode(fileinfo.getCatalogid());
			}
			List<Node> list = jackHelp.fullTextSearchForNode(session, storageNodeName, catalogidpath, fileinfo.getKeyword());

			List<String> listIds = new ArrayList<String>();
			for (Node n : list) {
				// Returns node identifiers that can be used as FileInfo.UUID for downloadFile or
				// deleteFile.
				listIds.add(n.getIdentifier());
			}

			return listIds;
		} catch (RepositoryException e) {
			throw new FileStoreException("文件存储库异常!", e);
		} finally {
			if (session != null) {
				session.logout();
			}
		}
	}

	@Override
	public boolean exist(FileInfo fileinfo) throws FileStoreException {
		Session newSession = CreateSession();
		try {
			Node node = newSession.getNodeByIdentifier(fileinfo.getUUID());
			if (node == null)
				return false;
			else
				return true;
		} catch (ItemNotFoundException e) {
			return false;
		} catch (RepositoryException e) {
			throw new FileStoreException("仓库连接出错", e);
		} finally {
			if (newSession != null)
				newSession.logout();
		}
	}

	@Override
	public Map<String, String> searchFileWithExcerpt(FileInfo fileinfo) throws FileStoreException {
		Map<String, String> resultmapMap = new HashMap<String, String>();

		Session session = CreateSession();
		try {
			// An empty keyword returns the empty map without running a query.
			if (!"".equals(fileinfo.getKeyword())) {

				try {

					String catalogidpath = "";
					if (!StringUtil.isEmpty(fileinfo.getCatalogid())){
						// With a catalog this gives, for example, "store/_x0031_2/c/". After "//"
						// the query matches nt:file nodes at any depth below it.
						catalogidpath = storageNodeName + "/" + ISO9075.encode(StringUtil.str2Int(fileinfo.getProjectid()) + "") + "/"
							+ ISO9075.encode(fileinfo.getCatalogid()) + "/";
					}

					// 双引号在XPath字符串中需成对转义
					String keyword = fileinfo.getKeyword() == null ? null : fileinfo.getKeyword().replace("\"", "\"\"");
					// For keyword x and no catalog the query is //element(*,
					// nt:file)[(jcr:contains(jcr:content,"x"))].
					String xPath = "//" + catalogidpath + "element(*, nt:file)[(jcr:contains(jcr:content,\"" + keyword + "\"))]";

					Workspace ws = session.getWorkspace();
					QueryManager qm = ws.getQueryManager();
					Query query = qm.createQuery(xPath, Query.XPATH);

					QueryResult result = query.execute();

					RowIterator rows = result.getRows();

					while (rows.hasNext()) {
						Row r = rows.nextRow();

						// Resolves the row's path to its node so the map can be keyed by
						// identifier; a repeated identifier overwrites the earlier excerpt.
						Node file = (Node) session.getItem(r.getValue("jcr:path").getString());

						resultmapMap.put(file.getIdentifier(), r.getValue("rep:excerpt(jcr:content)").getString());
					}
				} catch (InvalidQueryException e) {
					throw new FileStoreException("无效的查询语句!", e);
				} catch (RepositoryException e) {
					throw new FileStoreException("文件存储库异常!", e);
				}
			}
			return resultmapMap;
		} finally {
			if (session != null) {
				session.logout();
			}
		}
	}

}
