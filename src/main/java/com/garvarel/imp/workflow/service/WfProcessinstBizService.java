/*
 * Records the link between a business form, its main record and a workflow process instance, and
 * pages or looks up those links. Plain CRUD goes through WfProcessinstBizDao. The three-argument
 * save builds a new active link and tags it with the current HTTP request's User-Agent when one is
 * bound. It turns any failure into a warning log, so the calling workflow step is not interrupted.
 */
package com.garvarel.imp.workflow.service;

import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.dao.WfProcessinstBizDao;
import com.garvarel.imp.workflow.entity.WfProcessinstBiz;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class WfProcessinstBizService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private WfProcessinstBizDao wfProcessinstBizDao;

	Logger logger = Logger.getLogger(WfProcessinstBizService.class);

	/**
	 * Only sort and order are optional inputs, and no filters are passed to the pageAll statement.
	 */
	public PageObject pageAll(int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();

		if (!StringUtil.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtil.isEmpty(order)) {
			params.put("order", order);
		}
		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("workflow.WfProcessinstBiz.pageAll", params,
				PageRequest.of(page, rows));
		return pageObject;
	}

	@Transactional
	public void saveWfProcessinstBiz(WfProcessinstBiz entity) {
		wfProcessinstBizDao.save(entity);
	}

	public WfProcessinstBiz findWfProcessinstBiz(Long id) {
		WfProcessinstBiz entity = wfProcessinstBizDao.findById(id).get();
		return entity;
	}

	public void delWfProcessinstBiz(Long id) {
		WfProcessinstBiz entity = wfProcessinstBizDao.findById(id).get();
		entity.setIsUse("N");
		wfProcessinstBizDao.save(entity);
	}

	@Transactional
	public void saveWfProcessinstBiz(String formCode, Long busiMainId, Long processinstId) {
		try {
			WfProcessinstBiz entity = new WfProcessinstBiz();
			entity.setBusiMainId(busiMainId.toString());
			entity.setFormCode(formCode);
			entity.setProcessinstid(processinstId);
			entity.setIsUse("Y");
			entity.setWorkflowStatus("1");
			// Outside a web request, such as on a background thread, no request attributes are
			// bound, so the record is marked as not from an app.
			if (RequestContextHolder.getRequestAttributes() != null
					&& ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
							.getRequest() != null) {
				String userAgent = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest()
						.getHeader("User-Agent");
				entity.setUserAgent(userAgent);
				UserAgent ua = UserAgentUtil.parse(userAgent);
				// Hutool's parser decides whether the header is mobile, and a null parse result
				// also yields "N".
				entity.setIsApp(ua != null && ua.isMobile() ? "Y" : "N");
			} else {
				entity.setIsApp("N");
			}

			wfProcessinstBizDao.save(entity);
		} catch (Exception e) {
			logger.warn("流程业务关联信息表更新失败" + e.getMessage() + ",formCode:" + formCode + ",busiMainId:" + busiMainId
					+ ",processinstId:" + processinstId, e);
		}
	}

	public WfProcessinstBiz findByProcessinstId(Long processinstId) {
		WfProcessinstBiz entity = wfProcessinstBizDao.findByProcessinstid(processinstId);
		return entity;
	}
}
