/*
 * Endpoints under /basOpRecord for paging, saving, reading and deleting BasOpRecord entries
 * through BasOpRecordService, with audit stamping on save.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasOpRecord;
import com.garvarel.imp.base.service.BasOpRecordService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basOpRecord")
public class BasOpRecordController extends BaseController {
	@Autowired
	private BasOpRecordService basOpRecordService;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(Long busiId, String busiFormCode, int page, int rows, String sort, String order) {
		return basOpRecordService.pageAll(busiId, busiFormCode, page, rows, sort, order);
	}

	@PostMapping("/saveBasOpRecord")
	@ResponseBody
	public JsonMsg saveBasOpRecord(HttpServletRequest request, BasOpRecord entity) {
		JsonMsg msg = new JsonMsg();
		// The modifier, modify time and isUse "Y" are set on every save. Creator and create time
		// are set only when recordId is null, which marks a new record.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getRecordId() == null) {
			entity.setCreateAccount(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());

		}
		basOpRecordService.saveBasOpRecord(entity);
		// The response carries no entity, so a caller creating a record does not get its new id
		// back here.
		return msg;
	}

	@PostMapping("/findBasOpRecord")
	@ResponseBody
	public BasOpRecord findBasOpRecord(Long id) {
		BasOpRecord entity = this.basOpRecordService.findBasOpRecord(id);
		return entity;
	}

	@PostMapping("/delBasOpRecord")
	@ResponseBody
	public JsonMsg delBasOpRecord(Long id) {
		basOpRecordService.delBasOpRecord(id);
		return new JsonMsg();
	}
}
