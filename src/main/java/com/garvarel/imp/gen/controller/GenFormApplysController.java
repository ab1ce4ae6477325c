/*
 * Spring MVC controller under /GenFormApplys. Its JSON endpoints page, fetch, save and delete
 * GenFormApplys records through GenFormApplysService. editGenFormApplys instead renders a view. It
 * resolves a form code to a form id with GenFormService, loads the rows tied to the given foreign
 * id, and places both in the model for the /common/formApplys template.
 */
package com.garvarel.imp.gen.controller;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenFormApplys;
import com.garvarel.imp.gen.service.GenFormApplysService;
import com.garvarel.imp.gen.service.GenFormService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenFormApplys")
public class GenFormApplysController extends BaseController {

	@Autowired
	private GenFormApplysService genformapplysService;
	/**
	 * Used only to turn a form code into a form id in editGenFormApplys.
	 */
	@Autowired
	private GenFormService genFormService;
	
	/**
	 * 分页查询
	 * @param flowDone
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	@RequestMapping(value="/pageGenFormApplys",method=RequestMethod.POST)
	@ResponseBody
	public Object pageGenFormApplys(HttpServletRequest request,Long flowDone, @RequestParam(value="search",defaultValue="") String search,
							  @RequestParam(value="page",defaultValue="1") int page,
							  @RequestParam(value="rows",defaultValue="50") int rows,String sort,String order) {
		// The defaults cover missing parameters: search becomes "", page 1 and rows 50. flowDone
		// may be null.
		return genformapplysService.PageAll(flowDone,search, page, rows,sort,order);
	}
	
	/***查询单个GenFormApplys实体
	 * 
	 */
	@RequestMapping("/findGenFormApplys")
	@ResponseBody
	public Object findGenFormApplys(Long id) {
		GenFormApplys entity = genformapplysService.findGenFormApplys(id);
		return entity;
	}
	
	/** 保存GenFormApplys实体
	 * @throws GEPSBisException */
	@RequestMapping("/saveGenFormApplys")
	@ResponseBody
	public Object saveGenFormApplys(HttpServletRequest request,GenFormApplys entity) throws GEPSBisException {
		JsonMsg msg = new JsonMsg();
		// isUse is forced to "Y"; no audit fields are stamped here. Any GEPSBisException from the
		// service propagates to the caller.
		entity.setIsUse("Y");
		genformapplysService.saveGenFormApplys(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**根据ID删除一个GenFormApplys实体
	 */
	@RequestMapping("/delGenFormApplys")
	@ResponseBody
	public Object delGenFormApplys(Long id) {
		genformapplysService.delGenFormApplys(id);
		return new JsonMsg();
	}
	
	
	/**
	 * 表单申请页面
	 * @param model
	 * @param id
	 * @param formcode
	 * @return
	 */
	@RequestMapping("/editGenFormApplys")
	public Object editGenFormApplys(Model model,Long id,String formcode) {
		// A blank formcode skips the block, so neither attribute is added and the view renders
		// without them.
		if(StringUtils.isNotBlank(formcode)){
			// If no form matches the code and the service returns null, getId() throws
			// NullPointerException.
			String formId = genFormService.findGenFormByCode(formcode).getId();
			if(id!=null){
				List<Map<String, Object>> list = genformapplysService.findByForeignId(id,formId);
				// A null result and an empty list both end up as "applys" null. For example, id 5
				// with zero rows gives null, so the template only has to test for null.
				if(list!=null && list.size()>0){
					model.addAttribute("applys", list);
				}else{
					model.addAttribute("applys", null);
				}			  
			}else{
				model.addAttribute("applys", null);
			}
			model.addAttribute("formId", formId);
		}			
		// The method has no @ResponseBody, so this string is resolved as a view name.
		return "/common/formApplys";
	}

}
