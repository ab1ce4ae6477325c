/*
 * Manages dictionary types: paged listing, lookup, save, delete, export through the service
 * straight to the response, and import of uploaded files read as UTF-8 text. Saving runs a
 * duplicate check first. For an existing type it then passes the id, code and name to
 * BasDicService.updateData before saving the type itself.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasDicType;
import com.garvarel.imp.base.service.BasDicService;
import com.garvarel.imp.base.service.BasDicTypeService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
@RequestMapping(value = "/BasDicType")
public class BasDicTypeController extends BaseController{
	@Autowired
	private BasDicTypeService basdictypeService;
	@Autowired
	private BasDicService dicService;
	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasDicType", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasDicType(HttpServletRequest request,@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order,Long businessTypeId) {	
		
		// businessTypeId is an optional filter and may be null.
		return basdictypeService.PageAll(search,businessTypeId,page, rows, sort, order);
	}
	/**
	 * 查询字典类型信息
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasDicType")
	@ResponseBody
	public Object findBasDicType(Long id){
		BasDicType entity=basdictypeService.findBasDicType(id);
		return entity;
	}
	/**
	 * 保存字典类型信息
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasDicType")
	@ResponseBody
	public Object saveBasDicType(HttpServletRequest request,BasDicType entity){
		// When the duplicate check fails, nothing is written and its message is returned.
		JsonMsg msg = basdictypeService.checkRepeat(entity);
		if(msg.isSuccess()) {
			// Only a type that already has an id triggers updateData, and that happens before the
			// type is saved.
			if(entity.getId() != null) {
				String disCode = entity.getDicCode();
				String disName = entity.getDicName();
				dicService.updateData(entity.getId(), disCode, disName);
			}
			// Needs a logged-in user for the account id; modify time and the in-use flag are set
			// on every save.
			entity.setModifyBy(this.getLoginUser(request).getAccountid().toString());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			basdictypeService.saveBasDicType(entity);
		}
		return msg;
	}
    /**
	 * 根据id删除字典类型信息
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasDicType")
	@ResponseBody
	public Object delBasDicType(Long id){
		basdictypeService.delBasDicType(id);
		return new JsonMsg();
	}
	
	
	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageDicType", method = RequestMethod.POST)
	@ResponseBody
	public Object pageDicType(@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,boolean isContainUrl,boolean isContainColum) {
		return basdictypeService.pageDicType(search, page, rows);
	}
	
	
	/**
	 * 
	 * @param ids 字典类型id
	 * @param response
	 */
	@RequestMapping("/exportDicTypeXml")
	public void exportGenFormXml( String ids, HttpServletResponse response) {
		// The service writes the export directly into the response, so no view or JSON body is
		// returned here.
		basdictypeService.exportDicTypeXml( ids, response);
	}
	
	/**
	 * 导入字典类型文件
	 * 
	 * @param multiRequest
	 * @return
	 */
	@RequestMapping("/importDicType")
	@ResponseBody
	public Object importGenFormXml( MultipartHttpServletRequest multiRequest ) {
		Iterator<String> iter = multiRequest.getFileNames();
		JsonMsg msg = new JsonMsg();
		while (iter.hasNext()) {
			MultipartFile file = multiRequest.getFile(iter.next());
			// Each uploaded file is read completely, character by character, as UTF-8 and passed
			// as one string to importDicType.
			try (InputStream inputStream = file.getInputStream();){
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				int ch = 0;
				StringBuffer stringBuffer = new StringBuffer();
				while ((ch = reader.read()) != -1) {
					stringBuffer.append((char) ch);
				}
				reader.close();
				String jsonString = stringBuffer.toString();
				JsonMsg result = basdictypeService.importDicType(jsonString);
				// Once msg reports failure, later files are still imported but their results no
				// longer replace it. For example, files A ok, B failing, C ok return B's result.
				// An exception always replaces msg with a failure message, and with no files the
				// default JsonMsg is returned.
				if (msg.isSuccess()) {
					msg = result;
				}
			} catch (Exception ex) {
				msg = new JsonMsg(false, "文件导入失败");
			}
		}
		return msg;
	}
}
