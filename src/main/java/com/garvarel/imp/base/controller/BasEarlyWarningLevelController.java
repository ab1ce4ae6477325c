/*
 * Offers paged listing, save, lookup, delete and a combo list for early warning levels, each
 * delegating to BasEarlyWarningLevelService. Saving marks the level as in use and returns an empty
 * JsonMsg without the entity.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasEarlyWarningLevel;
import com.garvarel.imp.base.service.BasEarlyWarningLevelService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basEarlyWarningLevel")
public class BasEarlyWarningLevelController extends BaseController {
	@Autowired
	private BasEarlyWarningLevelService basEarlyWarningLevelService;
	
	/**
	 * page and rows are primitive ints with no default, so the request must include them.
	 */
	@PostMapping(value = "pageAll")
	@ResponseBody
	public PageObject pageAll(String search, int page, int rows, String sort, String order){
		return basEarlyWarningLevelService.pageAll(search, page, rows, sort, order);		
	}

	@PostMapping(value = "saveBasEarlyWarningLevel")
	@ResponseBody
	public JsonMsg saveBasEarlyWarningLevel(HttpServletRequest request,BasEarlyWarningLevel entity){
		JsonMsg msg = new JsonMsg();
		// Every save, new or update, sets isUse to "Y" before handing the entity to the service.
		entity.setIsUse("Y");
		basEarlyWarningLevelService.saveBasEarlyWarningLevel(entity);
		return msg;
	}
	
	@PostMapping(value = "findBasEarlyWarningLevel")
	@ResponseBody
	public BasEarlyWarningLevel findBasEarlyWarningLevel(Long id){
		BasEarlyWarningLevel entity=basEarlyWarningLevelService.findBasEarlyWarningLevel(id);
		return entity;
	}
	
	@PostMapping(value = "delBasEarlyWarningLevel")
	@ResponseBody
	public JsonMsg delBasEarlyWarningLevel(Long id){
		basEarlyWarningLevelService.delBasEarlyWarningLevel(id);
		return new JsonMsg();
	}
	
	@PostMapping(value = "getBasEarlyWarningLevelCom")
	@ResponseBody
	public List<Map<String,Object>> getBasEarlyWarningLevelCom(){
		// Returns the service's rows unchanged as a list of maps.
		return basEarlyWarningLevelService.getBasEarlyWarningLevelCom();		
	}
}
