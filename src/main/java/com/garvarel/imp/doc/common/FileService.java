/*
 * Stores uploaded files through a storage backend picked at startup from a configured save type,
 * and records each upload as a document row plus a version row. Upload computes MD5 and SHA-1
 * hashes, reuses the UUID of an earlier version with the same MD5 or else stores the bytes, and
 * then saveFileVersion appends a version and makes it the document's base version. The download,
 * preview, view and thumbnail methods first resolve a DocFileVersion from a version id, then pick
 * a backend with getDownloadFileService from that version's save type, and copy the returned input
 * stream to the HTTP response. preview writes office files to a temp path and queues them with
 * OfficeConvertService, and viewfile and viewPic later read the converted output from the
 * version's preview path. Upload and search use persistInterface, so they depend on loadFileInter
 * having run at bean initialisation.
 */
package com.garvarel.imp.doc.common;

import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.doc.common.convert.OfficeConvertService;
import com.garvarel.imp.doc.common.persist.FileInfo;
import com.garvarel.imp.doc.common.persist.PersistInterface;
import com.garvarel.imp.doc.common.persist.PersistJackRabbit;
import com.garvarel.imp.doc.common.persist.PersistLocalFile;
import com.garvarel.imp.doc.common.util.FileHelper;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.doc.entity.Base64FileTypeEnum;
import com.garvarel.imp.doc.entity.DocFile;
import com.garvarel.imp.doc.entity.DocFileType;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFileService;
import com.garvarel.imp.doc.service.DocFileTypeService;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.doc.service.DocFormFileService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

import java.util.Base64;

/**
 * @Description 文件存储服务
 */
@Transactional
@Component
public class FileService {
	@Autowired
	private FileHelper fileHelper;
	
	/**
	 * Expected to be "0", "1" or "2", which select the backend in loadFileInter; any other value
	 * leaves persistInterface null. It is also the default save type written on new versions.
	 */
	@Value("${fileserver.savetype}")
	private String savetype;

	/**
	 * Besides being handed to the backends, this is the root under which preview writes temp/temp
	 * and temp/pdf files and imgThum keeps its thum cache.
	 */
	@Value("${fileserver.localpath}")
	private String localpath;
	@Value("${fileserver.localvisualpath}")
	private String localvisualpath;
	
	/**
	 * Passed only for save type "1"; the remote mode "2" passes null in its place.
	 */
	@Value("${fileserver.jackConfigXml}")
	private String xmlPath;
	
	@Value("${fileserver.jackLocalRepository}")
	private String localstorePath;
	
	@Value("${fileserver.jackRemoteRepository}")
	private String remotestorePath;
	
	@Value("${fileserver.storageNodeName}")
	private String storageNodeName;

	@Value("${file.previewserver}")
	private String previewserver;

	/**
	 * Falls back to "-" when the property is not defined.
	 */
	@Value("${serverUrl:-}")
	private String serverUrl;
	
	@Autowired
	private DocFormFileService docFormFileService;
	
	@Autowired
	private DocFileTypeService docFileTypeService;
	
	/** WebOffice服务地址 */
	public static String webOfficeServer;

	public String getWebOfficeServer() {
		return webOfficeServer;
	}

	/**
	 * Spring injects the value through this instance setter but stores it in the static field, so
	 * code that reads FileService.webOfficeServer statically sees null until this bean has been
	 * configured.
	 */
	@Value("${file.webOfficeServer}")
	public void setWebOfficeServer(String webOfficeServer) {
		FileService.webOfficeServer = webOfficeServer;
	}

	@Autowired
	private DocFileService docfileService;

	@Autowired
	private DocFileVersionService docfileversionService;
	@Autowired
    private OfficeConvertService officeConvertService;

	private static final Logger logger=Logger.getLogger(FileService.class);
	
	// 当前存储方式对应的持久化实现
	private PersistInterface persistInterface;
	public PersistInterface getPersistInterface() {
		return persistInterface;
	}

	/**
	 * Runs once after injection and fixes the backend used by upLoadFile and the search methods.
	 * "0" is plain local files, "1" is Jackrabbit with the local config XML and repository, and
	 * "2" is Jackrabbit with the remote repository.
	 */
	@PostConstruct
	public void loadFileInter() throws FileStoreException {
		logger.info("初始化内容仓库...");
		if ("0".equals(savetype)) {
			persistInterface = PersistLocalFile.getInstance(localpath, localvisualpath);
			logger.info("初始化内容仓库...完成!存储方式:0-本地存储");
		}else if("1".equals(savetype)){
			persistInterface = PersistJackRabbit.getInstance(xmlPath, localstorePath,storageNodeName,localpath,localvisualpath);
			logger.info("初始化内容仓库...完成!存储方式:1-本地jackrabbit存储");
		}else if("2".equals(savetype)){
			persistInterface = PersistJackRabbit.getInstance(null, remotestorePath,storageNodeName,localpath,localvisualpath);
			logger.info("初始化内容仓库...完成!存储方式:2-远程jackrabbit存储");
		}

	}

	/**
	 * Only the "0" test looks at the argument. The choice between the two Jackrabbit setups
	 * follows the configured field, not the argument. For example, argument "2" with configured
	 * "1" returns the local-config Jackrabbit instance, and a null argument goes straight to the
	 * field check.
	 */
	public PersistInterface getDownloadFileService(String savetype) throws FileStoreException {
		if ("0".equals(savetype)) {
			 return PersistLocalFile.getInstance(localpath, localvisualpath);
		}
		if("1".equals(this.savetype)){
			return PersistJackRabbit.getInstance(xmlPath, localstorePath,storageNodeName,localpath,localvisualpath);
		}
		return PersistJackRabbit.getInstance(null, remotestorePath,storageNodeName,localpath,localvisualpath);
	}

	/**
	 * 上传文件并保存文件版本
	 * 
	 * @param file
	 * @param fileinfo
	 * @return
	 * @throws FileStoreException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public FileInfo upLoadFile(MultipartFile file, FileInfo fileinfo)
			throws FileStoreException, IllegalStateException, IOException, InterruptedException, ExecutionException {
		// 设置文件大小
		fileinfo.setFilesize(file.getSize());
		//设置MD5
		try (InputStream instream = file.getInputStream()) {
			// Each digest reads its stream to the end, so the multipart content is opened again
			// for the SHA-1 pass below.
			String md5 = DigestUtils.md5Hex(instream);
			fileinfo.setMd5(md5);
		}
		//设置SHA-1
		try (InputStream instream = file.getInputStream()) {
			String sha1 = DigestUtils.sha1Hex(instream);
			fileinfo.setSha1(sha1);
		}

		// 相同MD5的文件已存在时复用其UUID，不再重复存储
		String fileUUID = null;
		// Deduplication by MD5 alone. If any stored version has the same MD5, the first one's UUID
		// is reused and the backend upload is skipped, so only the filename has to be filled in
		// here, after passing through FileHelper.replaceBlank.
		if (StringUtils.isNotBlank(fileinfo.getMd5())) {
			List<DocFileVersion> versions = docfileversionService.findByMd5(fileinfo.getMd5());
			if (!versions.isEmpty())
				fileUUID = versions.get(0).getUUID();
		}
		if (StringUtils.isBlank(fileUUID)) {
			fileUUID = persistInterface.uploadFile(file, fileinfo);
		} else {
			String filename = new FileHelper().replaceBlank(file.getOriginalFilename());
			fileinfo.setFilename(filename);
		}

		//存储平台的本地文件上传
		fileinfo.setAppType(SysContent.APP_TYPE_IOP);
		fileinfo.setUUID(fileUUID);
		
		// 保存文件
		saveFileVersion(fileinfo);
		// The returned fileinfo carries the new version id and save type set by saveFileVersion.
		return fileinfo;
	}

	/**
	 * 保存文件信息
	 * 
	 * @param fileinfo
	 * @return
	 */
	public FileInfo saveFileVersion(FileInfo fileinfo) {
		// Choice of the owning document. A non-zero versionid means the document that owns that
		// version. Otherwise a non-zero standard file id means the document found by project and
		// standard file id. Otherwise, or if neither lookup finds anything, a new document is
		// created.
		Long versionid = fileinfo.getVersionid();
		DocFile docfile = null;
		if (versionid != null && versionid != 0) {// 共享再上传
			docfile = docfileversionService.findFileByVersionId(versionid);
		} else if (fileinfo.getStanderfileid() != null && fileinfo.getStanderfileid() != 0) {// 覆盖上传
			docfile = docfileService.findByProjectIdAndStandardFileId(fileinfo.getProjectid(), fileinfo.getStanderfileid());
		}
		
		// The new document is saved first with base version 0 so that it has a fileId for the
		// version row below. It is saved again once the real base version id is known.
		if (docfile == null) {//新产生的
			docfile = new DocFile();
			docfile.setCatalogId(fileinfo.getCatalogid());// 目录ID
			docfile.setFileName(fileinfo.getFilename());// 资料名称
			docfile.setIsUse("Y");// 默认有效
			docfile.setProjectId(fileinfo.getProjectid());// 项目ID
			docfile.setStandardFileId(fileinfo.getStanderfileid());
			docfile.setCreateAccount(SysUtils.getLoginAccountId());// 创建人
			docfile.setCreateTime(new Date());// 创建时间
			docfile.setBaseVersionId(0L);// 版本是0没有
			docfileService.saveDocFile(docfile);
		}
		
		// 保存文件版本
		DocFileVersion version = new DocFileVersion();
		version.setFileId(docfile.getFileId());// 资料ID
		version.setIsUse("Y");// 有效
		// The version number is "v." followed by the current epoch milliseconds, so two saves
		// within the same millisecond would get equal numbers.
		version.setVersionNo("v." + System.currentTimeMillis());// 当前版本号
		version.setCreateAccount(SysUtils.getLoginAccountId());// 创建人
		// A save type on fileinfo wins. Otherwise the configured savetype is recorded, and
		// download methods later pass it to getDownloadFileService.
		version.setSaveType(StringUtils.isNotBlank(fileinfo.getSavetype()) ? fileinfo.getSavetype() : savetype);
		version.setCreateTime(new Date());
		version.setOriginalName(fileinfo.getFilename());
		// A null size stays null rather than becoming zero.
		version.setFileSize(fileinfo.getFilesize() == null ? null : new BigDecimal(fileinfo.getFilesize()));
		version.setMd5(fileinfo.getMd5());
		version.setSha1(fileinfo.getSha1());
		version.setUUID(fileinfo.getUUID());
		version.setAppType(fileinfo.getAppType()==null?SysContent.APP_TYPE_IOP:fileinfo.getAppType());
		docfileversionService.saveDocFileVersion(version);

		// 设置为基准版本
		docfile.setBaseVersionId(version.getVersionId());
		// The newest upload becomes the base version, and its name replaces the document name,
		// even when an existing document was found.
		docfile.setFileName(fileinfo.getFilename());
		docfileService.saveDocFile(docfile);
		fileinfo.setVersionid(version.getVersionId());
		fileinfo.setSavetype(version.getSaveType());
		return fileinfo;
	}

	/**
	 * 下载指定版本的资料
	 * 
	 * @param response
	 * @param fileinfo
	 * @throws FileStoreException
	 */
	public void download(HttpServletResponse response, FileInfo fileinfo) throws FileStoreException {
		// 获取文件版本信息
		DocFileVersion version;
		// With usebase set, the version id is resolved through findBaseVersionByVersionid instead
		// of being loaded directly. The same choice opens preview, viewfile, viewPic and imgThum.
		if (fileinfo.isUsebase()) {
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
		// A caller that has already put a stream on fileinfo skips the backend lookup, and that
		// stream is sent as it is.
		if (fileinfo.getIs() == null) {
			// 查询文件
			fileinfo.setFilename(version.getOriginalName());
			fileinfo.setUUID(version.getUUID());
			fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
		}
		try {
			response.setCharacterEncoding("utf-8");
			// When isView is "Y", neither the content type nor Content-Disposition is set here, so
			// the response is not marked as an attachment.
			if (!"Y".equals(fileinfo.getIsView())) {
				response.setContentType("application/x-msdownload;charset=utf-8");// 设置强制下载不打开
				// URLEncoder output is pure ASCII, so the ISO-8859-1 round trip leaves the
				// percent-encoded name unchanged. Spaces become "+"; for example, "a b.txt" is
				// sent as "a+b.txt".
				response.setHeader("Content-Disposition",
						"attachment;filename=" + new String(URLEncoder.encode(fileinfo.getFilename(), "UTF-8").getBytes("UTF-8"), "iso-8859-1"));// 设置文件名
			}
			response.addHeader("Content-Length", "" + fileinfo.getFilesize());
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1. The source stream is closed after the
			// flush, or quietly in the catch.
			while ((len = fileinfo.getIs().read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			fileinfo.getIs().close();
		} catch (IOException e) {
			IOUtils.closeQuietly(fileinfo.getIs());
			logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！", e);
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
		}
	}
	
	/**
	 * Streams every found version into one zip named with the current milliseconds. Ids whose
	 * version row is missing, or whose content the backend reports as absent, are skipped without
	 * error.
	 */
	public void downloadFiles(HttpServletResponse response, List<Long> versionids) throws FileStoreException {  
		   response.setContentType( "APPLICATION/OCTET-STREAM;" );  
		   response.setHeader( "Content-Disposition" , "attachment; filename=zip" +System.currentTimeMillis() + ".zip" );
		   // Counts how often each original name has appeared, so that repeated names get a
		   // numeric suffix inside the archive.
		   Map<String,Integer> sameFileCount=new HashMap<String, Integer>();
		   try {
		        ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());  
		        for(Long versionid:versionids){
					DocFileVersion version = docfileversionService.findDocFileVersion(versionid);
					if(version!=null){
						FileInfo fileinfo= new FileInfo();
						String fileext=FilenameUtils.getExtension(version.getOriginalName());
						// 同名文件在压缩包内追加序号
						if(sameFileCount.containsKey(version.getOriginalName())){
							// On the second occurrence the count becomes 2. "a.doc" becomes
							// "a2.doc", the third copy becomes "a3.doc", and a name with no
							// extension such as "readme" becomes "readme2".
							sameFileCount.put(version.getOriginalName(), sameFileCount.get(version.getOriginalName()) + 1);
							fileinfo.setFilename(fileext.isEmpty() ? version.getOriginalName() + sameFileCount.get(version.getOriginalName()) : version.getOriginalName().replace("."+fileext, sameFileCount.get(version.getOriginalName())+"."+fileext));
						}else{
							sameFileCount.put(version.getOriginalName(), 1);
							fileinfo.setFilename(version.getOriginalName());
						}
						
						fileinfo.setUUID(version.getUUID());
						// exist is asked before downloadFile, so a missing backend object leaves
						// no empty entry in the zip.
						if(getDownloadFileService(version.getSaveType()).exist(fileinfo)){
							fileinfo=getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
							zos.putNextEntry(new ZipEntry(fileinfo.getFilename()));  
						    int len ;
						    byte []buffer = new byte[1024];
						    while((len=fileinfo.getIs().read(buffer))!=-1){
						 	   zos.write(buffer, 0, len);  
						    }  
						    fileinfo.getIs().close();
						}
					}
		        }
			    // close finishes the archive by writing the zip central directory; without it the
			    // client would receive a truncated zip.
			    zos.flush();
			    zos.close();
				} catch (IOException e) {
					logger.error("文件打包下载失败：",e);
					throw new FileStoreException("文件打包下载失败");
				}  
		}

	/**
	 * Reads the given paths straight from the local file system and zips them, with each entry
	 * named by the last path component only.
	 */
	public void downloadFilesByLocalPaths(HttpServletResponse response, List<String> localPaths)
			throws FileStoreException {
		response.setContentType("APPLICATION/OCTET-STREAM;");
		response.setHeader("Content-Disposition", "attachment; filename=zip" + System.currentTimeMillis() + ".zip");
		BufferedInputStream bis = null;

		FileInputStream fis = null;
		try {
			 ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
			 byte[] buffer = new byte[1024];

			for (String localPath : localPaths) {
				fis = new FileInputStream(localPath);
				bis = new BufferedInputStream(fis);

				File file = new File(localPath);

				// Two paths with the same file name in different directories give equal entry
				// names. ZipOutputStream rejects the second with a ZipException, which the catch
				// below turns into FileStoreException.
				zos.putNextEntry(new ZipEntry(file.getName()));

				int len;
				while ((len = bis.read(buffer)) != -1)
					zos.write(buffer, 0, len);
				// Closing the buffered stream also closes the FileInputStream under it.
				bis.close();
			}

			zos.flush();
			zos.close();
		} catch (IOException e) {
			IOUtils.closeQuietly(bis);
			IOUtils.closeQuietly(fis);
			logger.error("文件打包下载失败：", e);
			throw new FileStoreException("文件打包下载失败");
		}
	}

	/**
	 * word、excel、ppt等文档获取预览地址
	 *
	 * @param fileinfo
	 * @return
	 * @throws FileStoreException
	 */
	public FileInfo preview(FileInfo fileinfo) throws FileStoreException {
		// 获取文件版本信息
		DocFileVersion version;
		if (fileinfo.isUsebase()) {
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}

		// A null app type on the version is treated as IOP here. The branch tests below read the
		// version's own app type.
		fileinfo.setAppType(version.getAppType()==null?SysContent.APP_TYPE_IOP:version.getAppType());
		fileinfo.setUUID(version.getUUID());
		fileinfo.setFilename(version.getOriginalName());
		// 转换为pdf
		if(version.getAppType()==SysContent.APP_TYPE_IOP){//存储平台数据
			// For stored IOP data, the file must exist in its backend before any preview flags are
			// set.
			if (!getDownloadFileService(version.getSaveType()).exist(fileinfo)) {
				throw new FileStoreException("文件不存在");
			}

			if (fileHelper.isOffice(version.getOriginalName())) {// 如果是office软件
				fileinfo.setPreview(true);
				fileinfo.setPreviewfilename(fileHelper.changeExtPdf(version.getOriginalName()));

				// A null preview path becomes an empty path, whose exists() is false, so it counts
				// as not converted.
				File pdffile = new File(version.getPreviewPath() == null ? "" : version.getPreviewPath());
				// A conversion is reused only when the status is exactly 1 and the PDF file is
				// still on disk. Otherwise the status and path on the version entity are reset to
				// 0 and "", and a new conversion is started.
				if (pdffile == null || version.getConvertStatus() == null || version.getConvertStatus() != 1
						|| !pdffile.exists()) {// 没有转换
					version.setConvertStatus(0L);
					version.setPreviewPath("");
					fileinfo.setConverted(false);
					// 查询文件
					fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
					// The timestamp suffix keeps repeated requests for the same file from sharing
					// temp names. For example, "plan.docx" is copied to
					// localpath/temp/temp/plan_<yyyyMMddHHmmss>.docx, and the output path goes
					// under temp/pdf with the extension of previewfilename.
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
					String currentTime = dateformat.format(new Date());
					fileinfo.setTemppath(this.localpath + "/temp/temp/" + FilenameUtils.getBaseName(version.getOriginalName()) + "_" + currentTime + "." + FilenameUtils.getExtension(version.getOriginalName()));
					fileinfo.setViewpath(this.localpath + "/temp/pdf/" + FilenameUtils.getBaseName(fileinfo.getPreviewfilename()) + "_" + currentTime + "." + FilenameUtils.getExtension(fileinfo.getPreviewfilename()));

					// The pdffile variable is reused here for the temp copy of the source
					// document, not for a PDF.
					pdffile = new File(fileinfo.getTemppath());

                    OutputStream os = null;
                    try {
                        // Creates temp/temp and any missing parents before the copy.
                        FileUtils.forceMkdir(pdffile.getParentFile());
                        os = new FileOutputStream(pdffile);
                        int bytesRead = 0;
                        byte[] buffer = new byte[8192];
                        while ((bytesRead = fileinfo.getIs().read(buffer, 0, 8192)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                        // The stream is closed and cleared before queuing, so addConvert receives
                        // a fileinfo that carries only temppath and viewpath.
                        os.close();
                        fileinfo.getIs().close();
                        fileinfo.setIs(null);

                        //添加到转换队列
                        officeConvertService.addConvert(fileinfo);
                    } catch (Exception e) {
                        // Any failure, whether in the copy or in queuing, is logged and rethrown
                        // as FileStoreException. The finally block still closes the output file.
                        IOUtils.closeQuietly(fileinfo.getIs());
                        logger.error("文件ID：" + fileinfo.getVersionid() + "   文件转换失败！", e);
                        throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件转换失败！");
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                logger.error(e);
                            }
                        }
                    }
				} else {
					// An existing conversion sets only converted=true here; viewpath is not filled
					// in on this path.
					fileinfo.setConverted(true);
				}
			} else if (fileHelper.canPreview(version.getOriginalName())) {// 可以直接预览的文件
				fileinfo.setPreviewfilename(version.getOriginalName());
				fileinfo.setConverted(true);
				fileinfo.setPreview(true);
			} else {// 不能预览
				fileinfo.setPreview(false);
				fileinfo.setConverted(true);
			}
		}else if(version.getAppType()==SysContent.APP_TYPE_TIMS){//TIMS系统的远程资料
			// TIMS records skip the backend existence check and are never converted; only the
			// canPreview test decides the preview flag.
			fileinfo.setConverted(true);
			if (fileHelper.canPreview(version.getOriginalName())) {// 可以直接预览的文件
				fileinfo.setPreviewfilename(version.getOriginalName());
				fileinfo.setPreview(true);
			}else{//不能预览
				fileinfo.setPreview(false);
			}
		}else if(version.getAppType()==SysContent.APP_TYPE_OA){//OA公文
			fileinfo.setConverted(true);
			// OA records point the viewer at their stored preview path.
			fileinfo.setViewpath(version.getPreviewPath());
			fileinfo.setPreview(true);
		}
		// For an app type matching none of the three branches, fileinfo comes back with only its
		// app type, UUID and filename changed.
		return fileinfo;
	}

	/**
	 * pdf、jpg、不转码的pdf预览
	 *
	 * @param response
	 * @param fileinfo
	 * @throws FileStoreException
	 * @throws FileNotFoundException
	 */
	public void viewfile(HttpServletResponse response, FileInfo fileinfo) throws FileStoreException, FileNotFoundException {
		// 获取文件版本信息
		DocFileVersion version;
		if (fileinfo.isUsebase()) {
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
		// A missing version leaves fileinfo as it came in, so the stream and filename supplied by
		// the caller are used.
		if(version!=null){
			fileinfo.setFilename(version.getOriginalName());
			fileinfo.setUUID(version.getUUID());
			if (fileinfo.getIs() == null) {
				// Office files are served from the converted output at previewPath, so this
				// expects preview's conversion to have finished. A missing file throws
				// FileNotFoundException to the caller.
				if (fileHelper.isOffice(version.getOriginalName())) {//office文件
					//从本地文件系统读取转码文件
					File file=new File(version.getPreviewPath());
					fileinfo.setIs(new FileInputStream(file));
					fileinfo.setFilesize(file.length());
				} else {
					// 查询文件
					fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
				}
			}
		}
		
		try {
			// The type is judged from previewfilename, which the caller sets, typically from an
			// earlier preview call. For PDF no content type or CSP header is set here.
			String fileext=FilenameUtils.getExtension(fileinfo.getPreviewfilename());
			if (!"pdf".equalsIgnoreCase(fileext)) {
				// Every non-PDF response gets a CSP sandbox, so HTML served here runs in a
				// sandboxed context.
				response.setHeader("Content-Security-Policy", "sandbox");
				if ("html".equalsIgnoreCase(fileext)) {
					response.setContentType("text/html; charset=utf-8");
				} else if ("jpg".equalsIgnoreCase(fileext) || "png".equalsIgnoreCase(fileext) || "gif".equalsIgnoreCase(fileext) || "jpeg".equalsIgnoreCase(fileext)
						|| "bmp".equalsIgnoreCase(fileext) || "ico".equalsIgnoreCase(fileext)) {
					response.setContentType("image/*");
				} else {
					// Any other extension is sent as GBK-encoded HTML.
					response.setContentType("text/html; charset=GBK");
				}
			}
			response.addHeader("Content-Length", "" + fileinfo.getFilesize());
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fileinfo.getIs().read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			fileinfo.getIs().close();
		} catch (IOException e) {
			IOUtils.closeQuietly(fileinfo.getIs());
			logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
		}
	}

	/**
	 * 查看指定版本的图片
	 * 
	 * @param response
	 * @param fileinfo
	 * @throws FileStoreException
	 * @throws FileNotFoundException
	 */
	public void viewPic(HttpServletResponse response, FileInfo fileinfo) throws FileStoreException, FileNotFoundException {
		// 获取文件版本信息
		DocFileVersion version;
		if (fileinfo.isUsebase()) {
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
		// Unlike viewfile, this always reloads the content and ignores any stream the caller has
		// already set.
		fileinfo.setFilename(version.getOriginalName());
		fileinfo.setUUID(version.getUUID());
		// As in viewfile, office files are read from the converted output at previewPath instead
		// of from the backend.
		if (fileHelper.isOffice(version.getOriginalName())) {//office文件
			//从本地文件系统读取转码文件
			File file=new File(version.getPreviewPath());
			fileinfo.setIs(new FileInputStream(file));
			fileinfo.setFilesize(file.length());
		} else {
			// 查询文件
			fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
		}
		
		try {
			response.setContentType("image/*");
			response.addHeader("Content-Length", "" + fileinfo.getFilesize());
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fileinfo.getIs().read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			fileinfo.getIs().close();
		} catch (IOException e) {
			IOUtils.closeQuietly(fileinfo.getIs());
			logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
		}
	}

	/**
	 * 根据关键字全文检索
	 * 
	 * @param keyword
	 * @return
	 * @throws FileStoreException
	 */
	public List<String> retrieve(String keyword) throws FileStoreException {
		// Searches only through the backend chosen at startup, whatever save type individual
		// versions were stored with.
		FileInfo info = new FileInfo();
		info.setKeyword(keyword);
		return persistInterface.searchFile(info);
	}

	/**
	 * 查询文件列表，带文件摘要
	 * 
	 * @param keyword
	 * @param catalogid
	 * @return
	 * @throws FileStoreException
	 */
	public Map<String, String> retrieveWithExcerpt(String catalogid, String keyword) throws FileStoreException {
		// Same as the one-argument overload below, but the search is also given a catalog id.
		FileInfo info = new FileInfo();
		info.setKeyword(keyword);
		info.setCatalogid(catalogid);
		return persistInterface.searchFileWithExcerpt(info);
	}

	/**
	 * 查询文件列表，带文件摘要
	 * 
	 * @param keyword
	 * @return
	 * @throws FileStoreException
	 */
	public Map<String, String> retrieveWithExcerpt(String keyword) throws FileStoreException {
		FileInfo info = new FileInfo();
		info.setKeyword(keyword);
		return persistInterface.searchFileWithExcerpt(info);
	}

	/**
	 * 下载帮助文件
	 *
	 * @param filename
	 * @param response
	 * @throws FileStoreException
	 */
	public void downloadhelpfile(String filename, HttpServletResponse response) throws FileStoreException {
		// Help files always come from the local-file backend, whatever the configured save type.
		PersistLocalFile persistLocalFile=PersistLocalFile.getInstance(localpath, localvisualpath);
		FileInputStream filein = null;
		
		try {
			File file=persistLocalFile.downloadhelpFile(filename);
			
			filein = new FileInputStream(file);
			
			// The second setContentType replaces the first, so the response goes out as
			// application/x-msdownload.
			response.setContentType("text/html; charset=GBK");
			response.setContentType("application/x-msdownload"); //设置强制下载不打开
			// The name's GBK bytes are placed in the header as ISO-8859-1 characters, so the
			// client receives the raw GBK bytes.
			response.setHeader("Content-Disposition", "attachment;filename="+new String(file.getName().getBytes("gbk"),"iso-8859-1"));// 设置文件名
			   
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len;
			
			while ((len = filein.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			// An IOException whose cause message contains 软件中止 is treated as the client dropping
			// the connection and is ignored. Any other IOException becomes FileStoreException.
			String msg=e.getCause()==null?null:e.getCause().getMessage();
			// 客户端中止连接时不视为错误
			if(msg!=null&&msg.contains("软件中止")){
				
			}else{
				logger.error("文件ID：" + filename + "   文件读取失败！");
				throw new FileStoreException("文件ID：" + filename + "   文件读取失败！");
			}
			
		}finally {
			// The file stream is closed here on every path. The response stream is left to the
			// container.
			if(filein!=null){
				try {
					filein.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
	}

	/**
	 * 获取文件系统中的文件
	 * 
	 * @param fileinfo
	 * @return
	 * @throws FileStoreException
	 */
	public FileInfo getFileInfo(FileInfo fileinfo) throws FileStoreException {
		// The backend is chosen from fileinfo's own savetype, so a null or unknown value falls
		// through to the configured Jackrabbit mode.
		return getDownloadFileService(fileinfo.getSavetype()).downloadFile(fileinfo);
	}

	/**
	 * 按版本ID获取文件(含输入流)
	 */
	public FileInfo getFileInfoByVersionId(Long versionId) throws FileStoreException {
		// Whatever stream downloadFile attaches is returned open, and the caller must close it.
		DocFileVersion version = docfileversionService.findDocFileVersion(versionId);
		FileInfo fileinfo = new FileInfo();
		fileinfo.setVersionid(versionId);
		fileinfo.setFilename(version.getOriginalName());
		fileinfo.setUUID(version.getUUID());
		return getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
	}

	public String getLocalpath() {
		return localpath;
	}

	/**
	 * This changes only later temp, thumbnail and getDownloadFileService paths. The
	 * persistInterface built in loadFileInter keeps the value it was given at startup.
	 */
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getPreviewserver() {
		return previewserver;
	}

	public void setPreviewserver(String previewserver) {
		this.previewserver = previewserver;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * Writes decoded data-URL content into the classpath root directory and returns the file, or
	 * null when an IOException occurs.
	 */
	public File base64ToFile(String base64, String fileName) {
		File file = null;
		String filePath = getClass().getClassLoader().getResource("").getPath();//获取项目路径
		File dir = new File(filePath);
		if (!dir.exists() && !dir.isDirectory()) {//判断文件目录是否存在
			dir.mkdirs();
		}
		BufferedOutputStream bos = null;
		java.io.FileOutputStream fos = null;
		try {
			//Base64字符串提取文件格式
			String typeEnum = base64.substring(0, base64.indexOf(","));
			String fileType = Base64FileTypeEnum.getFileType(typeEnum);
			String data = base64.substring(base64.indexOf(",") + 1);
			// The MIME decoder ignores line breaks and other characters outside the Base64
			// alphabet in the payload.
			byte[] bytes = Base64.getMimeDecoder().decode(data);
			File target = new File(filePath + "/" + fileName + fileType);
			// A name that resolves outside the classpath root, for example one containing "../",
			// raises IOException. The catch below turns that into a null return with no file
			// written.
			if (!isInsideDirectory(dir, target)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			file = target;
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
	 * is appended so that a sibling such as /app/classes2/x does not match the base /app/classes,
	 * and the directory itself does not count as inside.
	 */
	private static boolean isInsideDirectory(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	/**
	   * 将File转换为MultipartFile
	   */
	public MultipartFile getMultipartFile(File file) {
		// Builds a disk-backed FileItem named "file" and copies the whole file into it. Any read
		// or copy failure becomes IllegalArgumentException.
		FileItem item = new DiskFileItemFactory().createItem("file", "multipart/form-data", true, file.getName());
		try {
			try (InputStream input = new FileInputStream(file); OutputStream os = item.getOutputStream()) {
				IOUtils.copy(input, os);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid file: " + e, e);
		}
		return new CommonsMultipartFile(item);
	}
	
	/**
	 * Checks run in order. The creator, or a holder of either permission, gets true. Then
	 * documents in catalog 88888888 or 1000881 get true. Then each active form link is checked in
	 * list order. The default when nothing decides is true.
	 */
	public boolean canDownLoadsource(Long versionId){
		DocFileVersion version=docfileversionService.findBaseVersionByVersionid(versionId);
		LoginUser user=SysUtils.getLoginUser();
		Long accountId=user.getAccountid();
		Subject currentUser = SecurityUtils.getSubject();
		if(version.getCreateAccount().equals(accountId)||currentUser.isPermitted("admin:managexxx")||currentUser.isPermitted("canDownLoadsource")){
			return true;
		}else{
			DocFile file=docfileService.findDocFile(version.getFileId());
			if(file!=null&&file.getCatalogId()!=null){
				if(file.getCatalogId().equals(88888888L)||file.getCatalogId().equals(1000881L)){
					return true;
				}
			}
					
			List<DocFormFile> list=docFormFileService.findByFileVersionIdAndIsUse(versionId, "Y");
			// Within one link, the type check runs before the formId check. Links [formId 0, type
			// "N"] give true, while [type "N", formId 0] give false.
			for(DocFormFile fv:list){
				if(fv.getFileTypeId()!=null){
					DocFileType type=docFileTypeService.findDocFileType(fv.getFileTypeId());
					if(type!=null){
						if("N".equals(type.getDownloadSource())){//不可以下载源文件
							return false;
						}
					}
				}
				if(fv.getFormId()!=null&&fv.getFormId().equals(0L)){//关联报审单拥有源文件下载权限
					return true;
				}
			}
			return true;
		 }
	}



	public void imgThum(FileInfo fileinfo, HttpServletRequest request, HttpServletResponse response)
			throws FileStoreException, IOException {

		// 缩略图尺寸不能超过2000px,或者小于10px
		if (fileinfo.getThumWidth() == null || fileinfo.getThumWidth() > 2000 || fileinfo.getThumWidth() < 10) {
			return;
		}

		// 获取文件版本信息
		DocFileVersion version;
		if (fileinfo.isUsebase()) {
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
        fileinfo.setFilename(version.getOriginalName());
        fileinfo.setUUID(version.getUUID());

		// 查询文件
		fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);

		String fileName=version.getOriginalName();
		// The cache file's extension is the text after the last dot. A name with no dot uses the
		// whole name.
		String fileType =fileName.substring(fileName.lastIndexOf(".")+1);
		File file = null;
		//把缩略图贮存在临时目录中
		if (!new File(this.localpath + File.separator + "thum").exists()) {
			// mkdir creates only the last directory level, so localpath itself must already exist.
			new File(this.localpath + File.separator + "thum").mkdir();
		}
		// The cache key is the requested version id plus the width, for example 42_200.png. With
		// usebase set, the thumbnail is stored under the requested id, not under the base
		// version's id.
		file = new File(this.localpath + File.separator + "thum" + File.separator + fileinfo.getVersionid() + "_" + fileinfo.getThumWidth() + "."+fileType);
		// A cached thumbnail is reused. The source stream downloaded above is then unused, and the
		// finally block below closes it.
		if (!file.exists()) {
			try {
				// Thumbnailator scales to the given width and keeps the aspect ratio. A failure
				// closes the source and rethrows the exception unchanged.
				Thumbnails.of(fileinfo.getIs()).width(Integer.valueOf(fileinfo.getThumWidth().intValue())).toFile(file);
			} catch (IOException | RuntimeException e) {
				IOUtils.closeQuietly(fileinfo.getIs());
				throw e;
			}
		}

		try {
			try (FileInputStream in = new FileInputStream(file)) {
				BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
			} catch (IOException e) {
				logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
				throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
			}
		} finally {
			try {
				// Always closes the downloaded source stream. A close failure is rethrown
				// unchecked.
				fileinfo.getIs().close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
