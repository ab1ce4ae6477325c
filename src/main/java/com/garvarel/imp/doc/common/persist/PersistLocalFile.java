/*
 * Stores uploaded files on the local disk under a configured root and hands back a virtual path
 * that later calls translate back to that disk path. uploadFile cleans the file name and writes
 * the file to root/projectid/catalogid/. For pdf, doc and docx files it can first stamp a text or
 * image watermark. It returns the virtual path, which downloadFile, downloadhelpFile and exist
 * turn back into a disk path by swapping the virtual prefix for the disk root. Each of these
 * methods checks its directory or file with isUnderLocalPath before using it, and search, view,
 * delete and replace do no work here.
 */
package com.garvarel.imp.doc.common.persist;

import com.garvarel.imp.doc.common.util.FileHelper;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.doc.common.util.WaterMarkEnum;
import com.garvarel.imp.doc.common.util.WaterMarkUtil;
import com.garvarel.imp.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * @describe 基于本地文件系统的文件存储机制，仅限于单机版
 * PersistLocalFile.java
 */
public class PersistLocalFile implements PersistInterface {
	private String localpath = ""; //文件实际存储的磁盘路径
	private String localvisualpath = ""; //对外访问的虚拟路径
	FileHelper filehelper = new FileHelper();
	/**
	 * Built lazily by getInstance and kept for the life of the class.
	 */
	private static PersistLocalFile instance=null;
	public PersistLocalFile(String lp,String lvp) {
		localpath = lp;
		localvisualpath = lvp;
	}
	
	/**
	 * synchronized so two concurrent first calls cannot each build an instance; once one exists,
	 * later lp and lvp arguments are ignored.
	 */
	public static synchronized PersistLocalFile getInstance(String lp,String lvp){
        if(instance==null){
            instance=new PersistLocalFile(lp,lvp);
        }
        return instance;
    }

	@Override
	public String uploadFile(MultipartFile file, FileInfo fileinfo)
			throws FileStoreException {
		// Each character matched by FileHelper's pattern is dropped, including '/', so the name
		// cannot add a directory level; e.g. 'my file(1).pdf' becomes 'myfile1.pdf'.
		String filename = filehelper.replaceBlank(file.getOriginalFilename());//去掉文件名中的特殊字符和空格
		fileinfo.setFilename(filename);
		String fileID = "";
		String catapath = "/"+fileinfo.getProjectid()+"/"+fileinfo.getCatalogid()+"/"; //存储路径为/工程号/目录id
		// With localpath '/data', project 7 and catalog 3 this is '/data//7/3/'; File collapses
		// the doubled slash, and the virtual side becomes localvisualpath + '/7/3/'.
		String pathString = this.localpath +"/"+ catapath;		
		String visualpathString = this.localvisualpath + catapath;
		File diskpath = new File(pathString);
		// Rejects ids that resolve outside the root, e.g. through '..', before any directory is
		// created.
		if (!isUnderLocalPath(diskpath)){
			throw new FileStoreException("文件上传失败!",new IOException(pathString));
		}
		if (!diskpath.exists()){
			diskpath.mkdirs();	
		}
		
		String diskfilepath = diskpath.getAbsolutePath() + "/"+filename; //完整路径名
		// generFile substitutes a timestamped name when the target already exists, so the virtual
		// path must be built from diskfile.getName(), not from filename.
		File diskfile = filehelper.generFile(diskfilepath);
		String visualfilepath = visualpathString + diskfile.getName().toString();
		try {
			String waterMarkType = fileinfo.getWaterMarkType();
			String markContent = fileinfo.getMarkContent();
			String fileExt=FilenameUtils.getExtension(filename);
			// Watermarking needs both type and content set and an extension of exactly lower-case
			// pdf, doc or docx; 'PDF' takes the plain copy branch.
			if (StringUtil.isNotEmpty(waterMarkType) && StringUtil.isNotEmpty(markContent) && ("pdf".equals(fileExt)||"doc".equals(fileExt)||"docx".equals(fileExt))){
				if (WaterMarkEnum.IMG_MARK.getType().equals(waterMarkType)){
					FileInfo imgFile=new FileInfo();
					// For an image mark, markContent holds the virtual path of an image already
					// stored here, which downloadFile opens as a stream.
					imgFile.setUUID(fileinfo.getMarkContent());
				    imgFile=this.downloadFile(imgFile);
					WaterMarkUtil.addImageWaterMark(file.getInputStream(),filename,diskfile.getAbsolutePath(),imgFile.getIs());
				}else if (WaterMarkEnum.TEXT_MARK.getType().equals(waterMarkType)){
					WaterMarkUtil.addTextWaterMark(file.getInputStream(),filename,diskfile.getAbsolutePath(),fileinfo.getMarkContent());
				}
				// 完整性验证-- 文件MD5完整性验证
				try (InputStream md5Stream = new FileInputStream(diskfile.getAbsolutePath())) {
					 String md5 = org.apache.commons.codec.digest.DigestUtils.md5Hex(md5Stream);
					 fileinfo.setMd5(md5);
				}
				//文件完整性验证-- 文件SHA1完整性验证
				try (InputStream sha1Stream = new FileInputStream(diskfile.getAbsolutePath())) {
					 String sha1 = org.apache.commons.codec.digest.DigestUtils.sha1Hex(sha1Stream);
					 fileinfo.setSha1(sha1);			
				}
			}else{
				file.transferTo(diskfile);	
			} 
		} catch (IllegalStateException e) {
			throw new FileStoreException("文件上传失败!",e);
		} catch (IOException e) {
			throw new FileStoreException("文件上传失败!",e);
		}catch (Exception e) {
			throw new FileStoreException("文件上传失败!",e);
		}
		
		fileID = visualfilepath;
		
		return fileID;
	}

	@Override
	public FileInfo downloadFile(FileInfo fileinfo) throws FileStoreException {
		
		String pathString = this.localpath;		
		String visualpathString = this.localvisualpath;
		// Maps a virtual path back to disk: with visual prefix '/files' and root '/data',
		// '/files/7/3/a.pdf' becomes '/data/7/3/a.pdf'; quoteReplacement keeps any '$' or '\' in
		// the root literal.
		String filepath = fileinfo.getUUID().replaceFirst(this.localvisualpath, Matcher.quoteReplacement(this.localpath)); 
		File file = new File(filepath);
		if (filehelper.hasPermissions()){
			if (!isUnderLocalPath(file)){
				throw new FileStoreException("文件:"+fileinfo.getUUID()+" 未找到!",new FileNotFoundException(fileinfo.getUUID()));
			}
			try {
				// The opened stream goes to the caller through fileinfo and is not closed here.
				fileinfo.setIs(new FileInputStream(file));
				fileinfo.setFilesize(file.length());
				return fileinfo;
			} catch (FileNotFoundException e) {
				throw new FileStoreException("文件:"+fileinfo.getUUID()+" 未找到!",e);
			}
		}else{
			return null;
		}
	}

	/**
	 * Same mapping and root check as downloadFile, but returns the File itself without checking
	 * that it exists.
	 */
	public File downloadhelpFile(String filename) throws FileStoreException {

		String pathString = this.localpath;		
		String visualpathString = this.localvisualpath;
		String filepath = filename.replaceFirst(visualpathString, Matcher.quoteReplacement(pathString)); 
		File file = new File(filepath);
		if (!isUnderLocalPath(file)){
			throw new FileStoreException("文件:"+filename+" 未找到!",new FileNotFoundException(filename));
		}
		return file;
	}

	/**
	 * Canonical forms resolve '..' and symbolic links, and Path.startsWith compares whole name
	 * elements, so '/data2' is not under '/data'. A path that cannot be resolved counts as
	 * outside.
	 */
	private boolean isUnderLocalPath(File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(new File(this.localpath).getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * View, delete and replace have no local implementation: callers get null, false or no effect.
	 */
	@Override
	public FileInfo viewFile(FileInfo fileinfo) throws FileStoreException {
		return null;
	}

	@Override
	public boolean deleteFile(FileInfo fileinfo) throws FileStoreException {
		return false;
	}

	@Override
	public void replaceFile(MultipartFile file, FileInfo fileinfo)
			throws FileStoreException {

	}

	@Override
	public List<String> searchFile(FileInfo fileinfo) throws FileStoreException {
		// 本地存储没有全文索引
		return new ArrayList<String>();
	}

	/**
	 * 文件是否存在判定
	 */
	@Override
	public boolean exist(FileInfo fileinfo) throws FileStoreException {

		String pathString = this.localpath;		
		String visualpathString = this.localvisualpath;
		String filepath = fileinfo.getUUID().replaceFirst(this.localvisualpath, Matcher.quoteReplacement(this.localpath)); 
		File file = new File(filepath);
		if (file != null && isUnderLocalPath(file) && file.exists())
		{
			return true;
		}else
		{
			return false;
		}
	}

	/**
	 * 文件搜索返回摘要
	 */
	@Override
	public Map<String, String> searchFileWithExcerpt(FileInfo fileinfo)
			throws FileStoreException {
		return new HashMap<String, String>();
	}

}
