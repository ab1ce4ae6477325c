/*
 * Records that information was read, under /GmInfoRead, with paging, lookup, save and delete all
 * forwarding to GmInfoReadService. Saving always overwrites the read date with the current time.
 * It fills in the organisation from the logged-in user only when the request supplied none.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.GmInfoRead;
import com.garvarel.imp.base.service.GmInfoReadService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/GmInfoRead"})
public class GmInfoReadController extends BaseController {

	@Autowired
	private GmInfoReadService gminforeadService;

	// 查询信息阅读表所有记录
	@RequestMapping(value = { "/pageGmInfoRead" }, method = { RequestMethod.POST })
	@ResponseBody
	public Object pageGmInfoRead(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

		// Search, page and rows default to "", 1 and 50 before reaching PageAll, and only POST is
		// mapped.
		Object obj = gminforeadService.PageAll(search, page, rows, sort, order);
		return obj;
	}

	// 根据ID查找信息阅读表记录
	@RequestMapping(value = { "/findGmInfoRead" })
	@ResponseBody
	public Object findGmInfoRead(Long id) {
		GmInfoRead entity = gminforeadService.findGmInfoRead(id);
		return entity;
	}

	// 保存信息阅读表数据
	@RequestMapping(value = { "/saveGmInfoRead" })
	@ResponseBody
	public Object saveGmInfoRead(HttpServletRequest request,
			GmInfoRead entity) {
		JsonMsg msg = new JsonMsg();
		entity.setReadDate(new Date());// 阅读时间
		// An orgId sent by the caller is kept, and the login user's org is only the fallback.
		if(entity.getOrgId()==null){
			entity.setOrgId(getLoginUser(request).getOrgid());
		}
		gminforeadService.saveGmInfoRead(entity);
		msg.setO(entity);
		return msg;
	}

	// 删除信息阅读表数据
	@RequestMapping(value = { "/delGmInfoRead" })
	@ResponseBody
	public Object delGmInfoRead(Long id) {
		gminforeadService.delGmInfoRead(id);
		// Returns a new JsonMsg with no payload.
		return new JsonMsg();
	}
}
