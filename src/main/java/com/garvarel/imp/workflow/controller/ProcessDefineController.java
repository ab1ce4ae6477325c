/*
 * Spring MVC controller under /pd for maintaining workflow process definitions and their
 * business-process records. Engine-level work goes through FlowUtilService, which exposes the
 * process engine and its define, instance and work-item services; business records go through
 * StfBusinessProcessService. saveFlow inserts or updates an engine definition depending on whether
 * its name and version sign are already taken. saveWorkItem creates or updates the business record
 * whose design name links it to a definition. Most endpoints return a JsonMsg or a raw id or
 * string as the response body.
 */
package com.garvarel.imp.workflow.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.StfBusinessProcess;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.garvarel.imp.workflow.service.StfBusinessProcessService;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/pd")
public class ProcessDefineController extends BaseController {

    @Autowired
    private StfBusinessProcessService sbpservice;
    @Autowired
    private FlowUtilService flowUtilservice;

    /**
     * Returns the outgoing lines for the process instance as evaluated by FlowUtilService for the
     * current account, form code and condition map. The conditon parameter must be a JSON object
     * such as {"amount":5}. An empty value gives an empty map, and invalid JSON makes fastjson
     * throw.
     */
    @RequestMapping(value = "/getLineCondition", method = {RequestMethod.GET})
    @ResponseBody
    public Object getLineCondition(HttpServletRequest requestServlet, Long processInstId, String conditon, String formCode) {
        Map<String, Object> cond;
        if (StringUtils.isEmpty(conditon)) {
            cond = new HashMap<String, Object>();
        } else {
            cond = JSON.parseObject(conditon, Map.class);
        }
        LoginUser user = this.getLoginUser(requestServlet);
        List<Object[]> list = flowUtilservice.getLineCondition(processInstId, user.getAccountid(), cond, formCode).getLines();
        return list;
    }

    /**
     * Starts a new instance of the fixed definition "flow.1", passing the current account id as a
     * string as the starter, and returns what the engine returns.
     */
    @RequestMapping(value = "/createFlow", method = {RequestMethod.GET})
    @ResponseBody
    public Object createFlow(HttpServletRequest requestServlet) {

        return flowUtilservice.getProcInstService().createAndStartProcess("flow.1", String.valueOf(this.getLoginUser(requestServlet).getAccountid()));

    }

    @RequestMapping(value = "/finshFlow", method = {RequestMethod.GET})
    @ResponseBody
    public Object finshFlow(HttpServletRequest requestServlet) throws DocumentException {

        // Queries finished work items for participant "4"; the response is a default JsonMsg
        // whatever the query returns.
        flowUtilservice.getWorkItemService().queryPersonFinishedWorkItems("4");

        return new JsonMsg();

    }

    @SuppressWarnings("unused")
    @CacheEvict(value = "flowCache", allEntries = true)
    @RequestMapping(value = "/saveFlow", method = {RequestMethod.POST})
    @ResponseBody
    public Object saveFlow(HttpServletRequest requestServlet, String processDefId, String processDefContent, String processDefName, String processCHName, String versionSign,
                           String description, String limitTime, String createTime, String uniqueOperate) throws IOException {

        //save the processDefId
        Long _processDefId = 0L;
        ProcessDefine processDefine = new ProcessDefine();

        if (!StringUtils.isEmpty(processDefId)) {
            // A non-numeric id makes Long.valueOf throw NumberFormatException.
            _processDefId = Long.valueOf(processDefId.toString());

            processDefine.setProcessDefId(_processDefId);
        }

        //save the processDefContent
        String _processDefContent = null;
        if (processDefContent != null) {
            _processDefContent = processDefContent.toString();
            processDefine.setProcessDefContent(_processDefContent);
        }
        //save the processDefName
        String _processDefName = null;
        if (processDefName != null) {
            _processDefName = processDefName.toString();
            processDefine.setProcessDefName(_processDefName);
        }

        //save the processCHName
        String _processCHName = null;
        if (processCHName != null) {
            _processCHName = processCHName.toString();
            processDefine.setProcessCHName(_processCHName);
        }

        //save the versionSign
        String _versionSign = null;
        if (versionSign != null) {
            _versionSign = versionSign.toString();
            processDefine.setVersionSign(_versionSign);
        }

        //save the description
        String _description = "说明";
        if (!StringUtils.isEmpty(description)) {
            _description = description.toString();
        }
        if (!StringUtils.isEmpty(description)) {
            _description = description.toString();
        }

        // When a business-process record has this design name, the first record's text replaces
        // any Chinese name sent in the request.
        List<StfBusinessProcess> list = sbpservice.findByDesignName(_processDefName);
        if (!list.isEmpty()) {
            processDefine.setProcessCHName(list.get(0).getText());
        }

        processDefine.setDescription(_description);

        //save the limitTime
        Long _limitTime = null;
        if (!StringUtils.isEmpty(limitTime)) {
            _limitTime = Long.valueOf(limitTime.toString());
            processDefine.setLimitTime(_limitTime);
        }
        processDefine.setUpdateTime(new Date());
        IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();

        // A name and version sign that are already in use mean an update. The stored definition is
        // loaded by the id from the request, so callers must send processDefId in that case. Only
        // the description, limit time, content and, when non-null, the Chinese name are copied;
        // the name and version stay as stored.
        boolean isUnique = iProcessDefineService.isUniqueProcessDefine(processDefine.getProcessDefName(), processDefine.getVersionSign());

        if (!isUnique) {
            ProcessDefine pd = iProcessDefineService.findProcessDefine(processDefine.getProcessDefId());
            pd.setDescription(processDefine.getDescription());
            pd.setLimitTime(processDefine.getLimitTime());
            pd.setProcessDefContent(processDefine.getProcessDefContent());
            if (processDefine.getProcessCHName() != null) {
                pd.setProcessCHName(processDefine.getProcessCHName());
            }
            pd.setUpdateTime(new Date());
            // The updater is recorded as "admin", not the logged-in user, as is the creator on
            // insert.
            pd.setUpdator("admin");
            iProcessDefineService.updateProcessDefine(pd);

        } else {
            // A new definition gets a fresh key from PrimaryKeyUtil, which replaces any id sent,
            // and it starts in state 1.
            processDefine.setProcessDefId(PrimaryKeyUtil.getPrimaryKey("BusinessUsiFlow"));
            processDefine.setCreateTime(new Date());
            processDefine.setCreator("admin");
            processDefine.setCurrentState(1);
            iProcessDefineService.insertProcessDefine(processDefine);
        }

        // Only uniqueOperate "updateContent" triggers FlowUtilService.updateFlows for the
        // definition id.
        if (StringUtils.isNotEmpty(uniqueOperate) && "updateContent".equals(uniqueOperate)) {
            flowUtilservice.updateFlows(processDefine.getProcessDefId());
        }

        // Returns the new key after an insert, or the request's id after an update.
        return processDefine.getProcessDefId();

    }

    @RequestMapping(value = "/delWorkFlow")
    @ResponseBody
    public Object delWorkFlow(long processDefId) {
        IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();
        iProcessDefineService.deleteProcessDefine(processDefId);
        // The success body is a literal string, not a JsonMsg.
        return "{success:true}";
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/publishWorkFlow", method = {RequestMethod.POST})

    @ResponseBody
    public Object publishWorkFlow(HttpServletRequest requestServlet, String flowName, String processDefId) throws IOException {
        // The returned value is 0 in every case. A null flowName publishes under an empty name,
        // and an empty processDefId publishes under id 0.
        long workItem = 0L;

        String processDefName = "";
        if (flowName != null) {
            processDefName = flowName.toString();
        }

        //save the processDefId
        Long _processDefId = 0L;
        if (!StringUtils.isEmpty(processDefId)) {
            _processDefId = Long.valueOf(processDefId.toString());
        }
        IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();
        iProcessDefineService.publishProcessDefine(processDefName, _processDefId);
        return workItem;
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/saveWorkItem", method = {RequestMethod.POST})
    @ResponseBody
    public Object saveWorkItem(HttpServletRequest requestServlet, Long id, String flowName, String type, String designName, Long businessTypeId, String memo) throws IOException {

        StfBusinessProcess businessProcess = new StfBusinessProcess();

        //save the id
        if (id != null) {
            businessProcess.setId(id);
        }
        businessProcess.setText(flowName);

        businessProcess.setType(type);

        //save the designName
        businessProcess.setDesignName(designName);

        //save the 业务类型
        if (businessTypeId != null) {
            businessProcess.setBusinessTypeId(businessTypeId);
        }

        //save the 备注
        businessProcess.setMemo(memo);

        long workItem = 0L;

        // A new record is saved first and then reloaded through getCurrentInfo to learn its id.
        // Its design name is then rebuilt as type plus "." plus id; for example, type "flow" and
        // id 10 give "flow.10". Any designName sent for a new record is therefore replaced.
        if (businessProcess.getId() == null) {
        	sbpservice.save(businessProcess);
        	businessProcess = sbpservice.getCurrentInfo();
        	businessProcess.setDesignName(businessProcess.getType()+"."+String.valueOf(businessProcess.getId()));
        	sbpservice.update(businessProcess);
        } else {
        	sbpservice.update(businessProcess);  
        }
        
        return String.valueOf(workItem);

    }

    @RequestMapping("/ztreeNodes")
    @ResponseBody
    public Object ztreeNodes(String nodeType, Long id) {
        // Rows from queryWorkFlowVersion are passed through SysUtils.replaceColumnToPropertyList
        // before being returned for the tree.
        return SysUtils.replaceColumnToPropertyList(sbpservice.queryWorkFlowVersion(nodeType, id));
    }

    /**
     *
     * 删除流程定义
     *
     * @throws DocumentException
     */
    @RequestMapping(value = "/delProcessDefine", method = { RequestMethod.GET })
    @ResponseBody
    public Object delProcessDefine(Long id) throws DocumentException {
        JsonMsg jm = new JsonMsg();
        // A missing id returns a failed JsonMsg with the message "发生错误". Otherwise a default
        // JsonMsg is returned after deletion. The publish and cancel endpoints below follow the
        // same pattern.
        if (null == id) {
            jm.setMsg("发生错误");
            jm.setSuccess(false);
            return jm;
        }
        sbpservice.delProcessDefine(id);
        return new JsonMsg();

    }

    /**
     *
     * 流程定义发布
     *
     * @throws DocumentException
     */
    @RequestMapping(value = "/pubProcessDefine", method = { RequestMethod.GET })
    @ResponseBody
    public Object pubProcessDefine(Long id,String flowCode) throws DocumentException {
        JsonMsg jm = new JsonMsg();
        if (null == id) {
            jm.setMsg("发生错误");
            jm.setSuccess(false);
            return jm;
        }
        // Publishing takes both the record id and the flow code.
        sbpservice.pubProcessDefine(id,flowCode);
        return new JsonMsg();

    }

    /**
     *
     * 流程定义取消发布
     *
     * @throws DocumentException
     */
    @RequestMapping(value = "/cancelProcessDefine", method = { RequestMethod.GET })
    @ResponseBody
    public Object cancelProcessDefine(Long id) throws DocumentException {
        JsonMsg jm = new JsonMsg();
        if (null == id) {
            jm.setMsg("发生错误");
            jm.setSuccess(false);
            return jm;
        }
        sbpservice.cancelProcessDefine(id);
        return new JsonMsg();

    }

	@RequestMapping("/getFlowFormItem")
	@ResponseBody
	public Object getFlowFormItem(String flowCode) throws DocumentException {
		// Returns the service's form items for the flow code unchanged.
		return sbpservice.getFlowFormItem(flowCode);
	}
}
