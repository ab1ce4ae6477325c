/*
 * Endpoints under both /BasQrcode and /Qr for QR-code records: paging, lookup, delete, a save that
 * stamps audit fields, and /vw, which resolves a scanned code to a page. /vw expects p to be
 * Base64-encoded JSON holding formCode and id. It looks up the record by formCode and redirects to
 * that record's url with the id appended as a query parameter.
 */
package com.garvarel.imp.base.controller;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasQrcode;
import com.garvarel.imp.base.service.BasQrcodeService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/BasQrcode", "/Qr"})
public class BasQrcodeController extends BaseController {
	@Autowired
	private BasQrcodeService basQrcodeService;

	@RequestMapping(value = "/pageBasQrcode", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasQrcode(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String startDate, String endDate,
			String applyPerson, String applyDept, String sort, String order) {
		return basQrcodeService.pageAll(search,startDate,endDate,applyPerson,applyDept, page, rows, sort, order);
	}

	@RequestMapping("/findBasQrcode")
	@ResponseBody
	public Object findBasQrcode(Long id) {
		BasQrcode entity = basQrcodeService.findBasQrcode(id);
		return entity;
	}

	@RequestMapping("/saveBasQrcode")
	@ResponseBody
	public Object saveBasQrcode(HttpServletRequest request, BasQrcode entity) {
		JsonMsg msg = new JsonMsg();
		// The modifier, modify time and isUse "Y" are set on every save. Creator and create time
		// are set only when id is null, which marks a new record.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getId() == null) {
			entity.setCreateAccount(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basQrcodeService.saveBasQrcode(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasQrcode")
	@ResponseBody
	public Object delBasQrcode(Long id) {
		basQrcodeService.delBasQrcode(id);
		return new JsonMsg();
	}

	/**
	 * 通过页面二维码生成的内容，查询二维码表内容，并跳转到对应的 要处理的页面信息
	 */
	@RequestMapping("/vw")
	public Object toView(String p) {
		String decodeStr = Base64.decodeStr(p);
		JSONObject json = JSON.parseObject(decodeStr);
		BasQrcode code = this.basQrcodeService.findByFormCode(json.getString("formCode"));
		// The code is rejected when no record matches the formCode, or when isEnable is anything
		// but "Y", including null.
		if (code == null) {
			return "二维码无效";
		}
		if (!"Y".equals(code.getIsEnable())) {
			return "二维码无效";
		}

		// Example: p decoding to {"formCode":"A","id":"7"}, with a stored url of /x/view,
		// redirects to /x/view?id=7. The url is used exactly as stored.
		return "redirect:" + code.getUrl() + "?id=" + json.getString("id");

	}

}
