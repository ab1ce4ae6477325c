/*
 * Withdraws a published information item and logs the withdrawal. quitcommit loads the content by
 * id and builds a GmInfoQuitcommit from it. It then resets the content to workflow status 1 with
 * no publish date. When the content's type has a flow code and the content already has a process
 * instance, a new process instance is started and stored on both the content and the withdrawal
 * record, which is saved after the content.
 */
package com.garvarel.imp.base.controller;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.GmInfoContent;
import com.garvarel.imp.base.entity.GmInfoQuitcommit;
import com.garvarel.imp.base.service.GmInfoContentService;
import com.garvarel.imp.base.service.GmInfoQuitcommitService;
import com.garvarel.imp.base.service.GmInfoTypeService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/GmInfoQuitcommit"})
public class GmInfoQuitcommitController extends BaseController {

	@Autowired
	private GmInfoQuitcommitService gminfoquitcommitService;

	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private GmInfoContentService gminfocontentService;
	@Autowired
	private GmInfoTypeService gminfotypeService;


	// 根据ID查找信息撤回表记录
	@RequestMapping(value = { "/findGmInfoQuitcommit" })
	@ResponseBody
	public Object findGmInfoQuitcommit(Long id) {
		GmInfoQuitcommit entity = gminfoquitcommitService
				.findGmInfoQuitcommit(id);
		return entity;
	}

	/**
	 * 信息撤回
	 */
	@RequestMapping(value = { "/quitcommit" })
	@ResponseBody
	public Object quitcommit(HttpServletRequest request,Long infoId)
			throws GEPSBisException {
		// A missing content or a non-numeric typeId ends the call with an exception before
		// anything is saved, since getPublishDate and Long.parseLong are applied to them directly.
		JsonMsg msg = new JsonMsg();
		//根据信息ID查找信息内容
		GmInfoContent gmInfoContent = gminfocontentService.findGmInfoContent(infoId);
		// 构建撤回实体
		GmInfoQuitcommit gmInfoQuitCommit = new GmInfoQuitcommit();
		gmInfoQuitCommit.setInfoId(infoId);
		gmInfoQuitCommit.setQuitAccount(getLoginUser(request).getAccountid());
		// The publish date is copied before either branch clears it on the content, so the
		// withdrawal record keeps the date the item was published on.
		gmInfoQuitCommit.setPublishDate(gmInfoContent.getPublishDate());
		gmInfoQuitCommit.setQuitDate(new Date());
		//根据类型拿流程代码
		String flowCode = gminfotypeService.findGmInfoType(Long.parseLong(gmInfoContent.getTypeId())).getFlowCode();
		//根据流程实例id和流程代码判断该信息是否按流程发布
		if (gmInfoContent.getProcessinstid() == null || !StringUtils.isNotBlank(flowCode)) {
			//没有实例 ,状态改为未提交
			gmInfoContent.setWorkflowStatus(1L);
			gmInfoContent.setPublishDate(null);
			gminfocontentService.saveGmInfoContent(gmInfoContent);
		}else {
			//有流程,有实例
			//创建新的流程实例
			Long processId = flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), flowCode, "GM_INFO_CONTENT", gmInfoContent.getInfoId());
			//信息内容中保存新的流程实例ID
			gmInfoContent.setProcessinstid(processId);
			//状态改为未提交
			gmInfoContent.setWorkflowStatus(1L);
			//清除发布时间
			gmInfoContent.setPublishDate(null);
			GmInfoContent gmInfoContentNew = gminfocontentService.saveGmInfoContent(gmInfoContent);
			// The id comes from the entity returned by the save rather than from processId
			// directly.
			gmInfoQuitCommit.setProcessinstid(gmInfoContentNew.getProcessinstid());
		}
		gminfoquitcommitService.saveGmInfoQuitcommit(gmInfoQuitCommit);
		msg.setO(gmInfoQuitCommit);
		return msg;
	}
}
