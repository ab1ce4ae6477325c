/*
 * Renders FreeMarker templates into strings, files on disk, servlet download responses or
 * caller-supplied streams. One lazily created instance holds two configurations. The first is
 * built by configInstance and loads named templates from the classpath root. The second is built
 * by genString and renders template text passed in directly. Each method that loads a named
 * template calls configInstance first, so config exists before getTemplate is used. Output is
 * written as UTF-8, and failures come back as null, false, an IllegalStateException or only a log
 * entry, depending on the method.
 */
package com.garvarel.imp.gen.util;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * FreeMarker文件生成工具类
 */
public class FreeMarkerUtil
{
	private static final Logger logger = Logger.getLogger(FreeMarkerUtil.class);
	/**
	 * Shared object returned by instance(); both configurations live on it, so they and their
	 * template caches persist across calls.
	 */
	private static FreeMarkerUtil instance;
	/**
	 * Configuration for named templates; null until configInstance runs.
	 */
	private Configuration      config;
	/**
	 * Used only by genString, which replaces its template loader on every call.
	 */
	private Configuration strcfg ;
	private String tempPath= "\\config\\ftl\\";// 模板目录
	/**
	 * 获取一个FreeMarkerUtil的实例
	 * 
	 * @return 返回FreeMarkerUtil
	 */
	public static FreeMarkerUtil instance()
	{
		// Created on the first call; every later call returns the same object.
		if (instance == null)
		{
			instance = new FreeMarkerUtil();
		}
		return instance;
	}

	/**
	 * 配置Freemarker的环境
	 */
	private void configInstance()
	{
		// Built once; later calls leave the existing configuration as it is. With getClass() and
		// base "/", a name such as "ftl/a.ftl" resolves to the classpath resource /ftl/a.ftl.
		if (config == null)
		{
			config = new Configuration(Configuration.VERSION_2_3_23);
			config.setDefaultEncoding("UTF-8");
			try
			{
				// 配置Freemarker要使用的模板，从类路径根目录加载
				config.setClassForTemplateLoading(getClass(), "/");
			}
			catch (Exception e)
			{
				// A failure here is only logged; config stays set and is used anyway.
				logger.error("freeMarker设置模板目录失败 ！", e);
			}
		}
	}
	/**
	 * 根据模板内容模板文件与执行内容返回生成的字符串
	 * 
	 * @param templateStr 模板字符串
	 * @param propMap 要被解析的内容
	 * @return 返回解析后的文件字符串
	 */
	public synchronized String genString(String templateStr,Map propMap)
	{
		// The method is synchronized because each call swaps strcfg's loader, so two concurrent
		// calls cannot replace each other's template while rendering.
		if(strcfg == null)
		{
			strcfg= new Configuration(Configuration.VERSION_2_3_23);
			strcfg.setDefaultEncoding("UTF-8");
			// The pattern "#" prints numbers with no grouping and no fraction digits, so 1234.6
			// renders as "1235" rather than "1,234.6".
			strcfg.setNumberFormat("#");
		}
		// Null or "" is returned as given, before any template work.
		if (StringUtils.isEmpty(templateStr)) {  
	        return templateStr;  
	    }  
        /*自定义模板加载器*/  
        StringTemplateLoader stringLoader = new StringTemplateLoader();  
        // Each call puts its text under the same fixed name in a fresh loader, so only the current
        // call's template is reachable.
        stringLoader.putTemplate("myTemplate", templateStr);//把输入的字符串放入模版容器中  
        strcfg.setTemplateLoader(stringLoader);  
        
        try {
        	Template template = strcfg.getTemplate("myTemplate","utf-8");
        	StringWriter writer = new StringWriter();  
            try {
        		// On a template or I/O error the stack trace is printed and control falls through
        		// to return null. Callers get null here, but get the input back for empty input.
        		template.process(propMap, writer);
        		return writer.toString();
            }catch (TemplateException e) {
            	e.printStackTrace();
            }
        } catch (IOException e) {
        	e.printStackTrace();
        }
        
        return null;
	}
	

	/**
	 * 返回模板生成后的字符串
	 * 
	 * @param templateFileName
	 *            模板名称
	 * @param propMap
	 *            要被写入的属性
	 * @return 返回文件生成后的字符串
	 */
	public String geneFileStr(String templateFileName, Map propMap)
	{
		// Creates config if this is the first template use.
		configInstance();
		StringWriter out = new StringWriter();
		try
		{
			// 设置Freemarker的模板编码
			Template tmp = config.getTemplate(templateFileName);
			// The source was already read by getTemplate using the configuration's default UTF-8
			// encoding set in configInstance.
			tmp.setEncoding("UTF-8");
			tmp.process(propMap, out);
		}
		catch (IOException e)
		{
			// Both failure paths return null and discard any partial output in the buffer.
			logger.error("I/O 错误!", e);
			return null;
		}
		catch (TemplateException e)
		{
			logger.error("模板错误!", e);
			return null;
		}
		String str = out.getBuffer().toString();
		return str;

	}

	/**
	 * 写入htm文件格式
	 * 
	 * @param templateFileName
	 *            模板名称
	 * @param propMap
	 *            数据内容
	 * @param htmlFilePath
	 *            目录
	 * @param htmlFileName
	 *            生成的文件名称
	 * @return 返回是否解析成功
	 */
	public boolean geneHtmlFile(String templateFileName, Map propMap, String htmlFilePath, String htmlFileName)
	{
		configInstance();
		FileOutputStream fileout = null;
		try
		{
			Template tmp = config.getTemplate(templateFileName);
			tmp.setEncoding("UTF-8");
			// 生成的静态页面路径（调用方以 \ 分隔目录，统一为 /，各系统通用）
			File afile = new File((htmlFilePath + "/" + htmlFileName).replace('\\', '/'));
			// A missing file gets its parent directories and an empty file created first; an
			// existing file is overwritten by the stream opened below.
			if (!afile.exists())
			{
				// The path always contains "/", so a parent exists: "out" and "a.html" give
				// "out/a.html" with parent "out".
				afile.getParentFile().mkdirs();
				afile.createNewFile();
			}

			fileout = new FileOutputStream(afile);
			// 设置Freemarker的输出编码为UTF-8
			Writer out = new BufferedWriter(new OutputStreamWriter(fileout, "UTF-8"));
			tmp.process(propMap, out);
			out.flush();
			// Closing the writer also closes fileout; the finally block closes fileout again for
			// the path where process throws before this line.
			out.close();
		}
		catch (TemplateException e)
		{
			logger.error("模板错误!", e);
			return false;
		}
		catch (IOException e)
		{
			logger.error("I/O 错误!", e);
			return false;
		}
		finally
		{
			if (fileout != null)
			{
				try
				{
					fileout.close();
				}
				catch (IOException e)
				{
					logger.error("I/O 错误!", e);
				}
			}
		}

		// Reached only when no exception was caught; a close failure in finally is logged but
		// still returns true.
		return true;
	}

	/**
	 * 在线写入Word,Excel文件
	 * 
	 * @param request
	 *            request请求
	 * @param response
	 *            response响应
	 * @param templateFileName
	 *            模板名称
	 * @param wordFileName
	 *            word文件名称
	 * @param propMap
	 *            填充进模板的内容
	 */
	public void generFile(HttpServletRequest request, HttpServletResponse response, String templateFileName, String wordFileName, Map propMap)
	{
		OutputStream outStream = null;
		OutputStreamWriter outWriter = null;
		configInstance();
		try
		{
			// The name is encoded as GBK bytes and reread as ISO-8859-1, so the header carries the
			// raw GBK bytes of the file name.
			response.setHeader("Content-Disposition", "attachment;filename=" + new String((wordFileName).getBytes("gbk"), "iso-8859-1"));
			response.setHeader("Connection", "close");
			response.setContentType("text/html; charset=GBK");
			// "xls" under the key fileType selects the Excel type; any other value, a missing key
			// or a null map selects the Word type.
			if(propMap !=null && "xls".equals(propMap.get("fileType")))
				response.setContentType("application/vnd.ms-excel");
			else
				response.setContentType("application/msword");
			outStream = response.getOutputStream();

			// 设置Freemarker的输出编码为UTF-8
			outWriter = new OutputStreamWriter(outStream, "UTF-8");
			Template tmp = config.getTemplate(templateFileName);
			// 设置Freemarker的模板编码
			tmp.setEncoding("UTF-8");
			tmp.process(propMap, outWriter);
			// The writer is flushed but not closed, so the response stream is left open by this
			// method.
			outWriter.flush();
		}
		catch (IOException e)
		{
			logger.error("I/O 错误!", e);
			// Both failures are logged and rethrown unchecked, so the caller sees the error after
			// the headers have already been set.
			throw new IllegalStateException("I/O 错误!", e);
		}
		catch (TemplateException e)
		{
			logger.error("模板错误!", e);
			throw new IllegalStateException("模板错误!", e);
		}
	}

	/**
	 * 创建多级文件夹
	 */
	public boolean creatDirs(String aParentDir, String aSubDir)
	{
		// Returns false without creating anything when the parent directory does not exist.
		File aFile = new File(aParentDir);
		if (aFile.exists())
		{
			// The two strings are joined with no separator, so "D:/a" and "b" give "D:/ab";
			// aSubDir must start with a separator to create a subdirectory.
			File aSubFile = new File(aParentDir + aSubDir);
			if (!aSubFile.exists())
			{
				return aSubFile.mkdirs();
			}
			else
				return true;
		}
		else
			return false;
	}

	/**
	 * Renders a named template into the caller's stream as UTF-8. Errors are only logged, so the
	 * caller cannot tell a failed render from a successful one.
	 */
	public void geneWordFile(Map<String, Object> dataMap, OutputStream outStream, String templateFileName)
	{
		try
		{
			configInstance();
			// 读取模板文件
			Template t = config.getTemplate(templateFileName);
			OutputStreamWriter outWriter = new OutputStreamWriter(outStream, "UTF-8");

			t.process(dataMap, outWriter);
			outWriter.flush();
			// Closing this writer also closes the caller's outStream.
			outWriter.close();

		}
		catch (TemplateException e)
		{
			logger.error("模板错误!", e);
		}
		catch (IOException e)
		{
			logger.error("I/O 错误!", e);
		}
	}

	/**
	 * Only creates the shared instance; nothing is rendered.
	 */
	public static void main(String[] args)
	{
		FreeMarkerUtil.instance();
	}
}
