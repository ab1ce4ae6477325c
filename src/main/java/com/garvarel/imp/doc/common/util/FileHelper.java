/*
 * Helpers for file names used by the storage code: extension tests for Office and previewable
 * types, the output name after conversion, cleaning of upload names and picking a file path that
 * does not clash on disk. Every extension test ignores case and looks only at the text after the
 * last dot.
 */
package com.garvarel.imp.doc.common.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Repository;

/**
 * @describe 文件工具类
 * FileHelper.java
 */
@Repository
public class FileHelper {
	/**
	 * A single character class: each listed ASCII or full-width punctuation mark, whitespace, '*'
	 * and '|' is removed on its own; '.', '-' and '_' are not in it, so extensions survive
	 * cleaning.
	 */
	private static Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|\\s*|\t|\r|\n]");//特殊字符
	
	
	public boolean isOffice(String filename){
		String extension=FilenameUtils.getExtension(filename);
		if("doc".equalsIgnoreCase(extension)||"docx".equalsIgnoreCase(extension)||
				"xls".equalsIgnoreCase(extension)||"xlsx".equalsIgnoreCase(extension)
				||"ppt".equalsIgnoreCase(extension)||"ppsx".equalsIgnoreCase(extension)||
				"pptx".equalsIgnoreCase(extension)){
			return true;
		}else{
			 return false;
		}
		
	}
	
	public boolean canPreview(String filename){
		String extension=FilenameUtils.getExtension(filename);
		if("pdf".equalsIgnoreCase(extension)||"txt".equalsIgnoreCase(extension)||
			"sql".equalsIgnoreCase(extension)||"log".equalsIgnoreCase(extension)
			||"html".equalsIgnoreCase(extension)||"png".equalsIgnoreCase(extension)
			||"gif".equalsIgnoreCase(extension)||"jpeg".equalsIgnoreCase(extension)||
				"jpg".equalsIgnoreCase(extension)){
			return true;
		}else{
			 return false;
		}
		
	}
	
	/**
	 * Spreadsheets map to an .html name and everything else to .pdf, keeping only the base name:
	 * 'q1.xlsx' gives 'q1.html', 'dir/a.docx' gives 'a.pdf'.
	 */
	public String changeExtPdf(String filename){
		String extension=FilenameUtils.getExtension(filename);
		if("xls".equalsIgnoreCase(extension)||"xlsx".equalsIgnoreCase(extension)){
			return FilenameUtils.getBaseName(filename)+".html";
		}else{
			return FilenameUtils.getBaseName(filename)+".pdf";
		}
	}
	
	/**
	 * @describe 去除字符串中的特殊字符和空格
	 * @param str
	 * @return
	 * replaceBlank
	 */
	public String replaceBlank(String str) {
		String dest = "";
		// A null input yields an empty string, not null.
		if (str!=null) {
			Matcher m = p.matcher(str);
			 dest = m.replaceAll("");
		}
		return dest;
	}
	
	/**
	 * @describe 生成文件对象，已存在文件名字后增加已时间戳
	 * @param filePath
	 * @return
	 * File
	 */
	public File generFile(String filePath) {
		File destfile = new File(filePath);
		// If 'a.pdf' exists the result is 'a_<yyyyMMddHHmmss>.pdf' in the same directory; a name
		// without an extension still gets a trailing dot.
		if (destfile.exists()) {
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String basename = FilenameUtils.getBaseName(filePath);
			String fileExt = FilenameUtils.getExtension(filePath);
			String currentTime = dateformat.format(new Date());
			destfile = new File(FilenameUtils.getFullPath(filePath)+basename+"_"+currentTime+"."+fileExt);
		}
		return destfile;
		
	}
	
	public boolean hasPermissions(){
		return true;
	}
}
