/*
 * Spring MVC endpoints under /StfBusinessProcess read, save, copy, delete, list and monitor
 * business process definitions, mostly by passing request parameters to StfBusinessProcessService
 * and returning its result as the response body. The front end and the stored record use different
 * codes for the process kind. Reads turn the stored names flow, subflow and feiflow into 4, 1 and
 * 2, and saves turn 4, 1 and 2 back into those names, so the two switches must stay in step.
 * Saving a new record takes two writes, because the design name is built from the id that the
 * first save assigns.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.workflow.entity.StfBusinessProcess;
import com.garvarel.imp.workflow.entity.StfBusinessType;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.garvarel.imp.workflow.service.StfBusinessProcessService;
import com.garvarel.imp.workflow.service.StfBusinessTypeService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/StfBusinessProcess")
public class StfBusinessProcessController extends BaseController {

    @Autowired
    private StfBusinessProcessService StfBusinessProcessService;
    @Autowired
    private StfBusinessTypeService stfbusinesstypeService;
    @Autowired
    private GenFormService genformService;
    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private CommonService comService;

    @RequestMapping("/findStfBusinessProcess")
    @ResponseBody
    public Object findStfBusinessProcess(Long id) {

        // Both the process and its business type must exist, since each lookup result is
        // dereferenced without a null check before the type's name is copied onto the process.
        StfBusinessProcess sbp = StfBusinessProcessService.find(id);
        Long businessTypeId = sbp.getBusinessTypeId();
        StfBusinessType bt = stfbusinesstypeService.findById(businessTypeId);
        String name = bt.getName();
        String type = sbp.getType();
        sbp.setBusinessTypeName(name);
        //显示界面 前端是1子流程, 2飞流程, 4顺序流程
        if (type != null && !"".equals(type)) {
            // For example, a stored type of "subflow" is sent as "1". Any value other than the
            // three names passes through unchanged, and a null or empty type is left as it is.
            switch (type) {
                case "flow":
                    type = "4";
                    break;
                case "subflow":
                    type = "1";
                    break;
                case "feiflow":
                    type = "2";
                    break;
            }
            sbp.setType(type);
        }
        return sbp;
    }

    @RequestMapping("/queryFlowContent")
    @ResponseBody
    public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processinstid, String actid, HttpServletResponse reponse) throws IOException, SQLException {
        // The response is declared as UTF-8 XML. The body is whatever queryFlowContent returns for
        // the process id and instance id.
        reponse.setContentType("text/xml;charset=UTF-8");
        return StfBusinessProcessService.queryFlowContent(id, processinstid);
    }

    @RequestMapping("/saveStfBusinessProcess")
    @ResponseBody
    public Object saveStfBusinessProcess(StfBusinessProcess entity, @RequestParam(value = "businessTypeId", defaultValue = "") Long businessTypeId, Long id) {
        JsonMsg msg = new JsonMsg();
        String type = entity.getType();
        //1子流程, 2飞流程, 4顺序流程
        if (null != type && !"".equals(type)) {
            // This is the inverse of the mapping in findStfBusinessProcess, so "4" is stored as
            // "flow". Codes other than 1, 2 and 4 are stored unchanged.
            switch (type) {
                case "4":
                    type = "flow";
                    break;
                case "1":
                    type = "subflow";
                    break;
                case "2":
                    type = "feiflow";
                    break;
            }
            entity.setType(type);
        }

        // Share types "2" and "3" require a non-blank applyOrgs value. Without one, the request is
        // rejected with a failure message before anything is written.
        if (StringUtils.isBlank(entity.getApplyOrgs()) && ("2".equals(entity.getShareType()) || "3".equals(entity.getShareType()))) {
            msg.setSuccess(false);
            msg.setMsg("隔离流程请选择授权单位");
            return msg;
        }
        // A record counts as new only when neither the bound entity nor the separate id parameter
        // carries an id. In the update branch, the entity's id is replaced by the id parameter.
        if (entity.getId() == null && id == null) {
            StfBusinessProcess newentity = new StfBusinessProcess();
            // On create, the creator is the logged-in account. On update, it is copied from the
            // stored record, so a resubmitted form keeps the original creator.
            entity.setResCreator(SysUtils.getLoginAccountId().toString());
            StfBusinessProcessService.save(entity);
            // After save assigns an id, the record is reread and its designName is set to type
            // plus "." plus id. For example, a sequential process with id 42 becomes "flow.42",
            // and the record is then written again.
            newentity = StfBusinessProcessService.find(entity.getId());
            newentity.setDesignName(newentity.getType() + "." + newentity.getId());
            StfBusinessProcessService.update(newentity);
        } else {
            entity.setId(id);
            StfBusinessProcess oldentity = StfBusinessProcessService.find(id);
            if (oldentity != null) {
                entity.setResCreator(oldentity.getResCreator());
            }
            StfBusinessProcessService.update(entity);
        }
        return msg;
    }

    @RequestMapping("/delStfBusinessProcess")
    @ResponseBody
    public Object delStfBusinessProcess(Long id) {
        StfBusinessProcessService.delStfBusinessProcess(id);
        return new JsonMsg();
    }

    @RequestMapping("/treeStfBusinessTypeWithRoot")
    @ResponseBody
    public Object treeStfBusinessTypeWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        // pid defaults to 0 when the request omits it.
        List<ComBoxTreeNode> treelist = StfBusinessProcessService.treeStfBusinessType(pid);
        return treelist;
    }

    @RequestMapping(value = "/findAll", method = RequestMethod.POST)
    @ResponseBody
    public Object pageStfBusinessProcess(@RequestParam(value = "businessTypeId", defaultValue = "") String businessTypeId, @RequestParam(value = "search", defaultValue = "") String search,
                                         @RequestParam(value = "type", defaultValue = "") String type,
                                         @RequestParam(value = "page", defaultValue = "1") int page,
                                         @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // Only POST is accepted. The filters default to empty strings, page defaults to 1 and rows
        // defaults to 50.
        return StfBusinessProcessService.PageAll(businessTypeId, search, type, page, rows);
    }


    /**
     * 根据flowCatId,查出所属流程
     */
    @RequestMapping("/getflowByFlowCatId")
    @ResponseBody
    public Object getflowByFlowCatId(Long flowCatId, String orgId) {
        return StfBusinessProcessService.getflowByFlowCatId(flowCatId, orgId);
    }

    /**
     * 复制流程,入参为被复制流程的id
     */
    @RequestMapping("/copyStfBusinessProcess")
    @ResponseBody
    public Object copyStfBusinessProcess(Long id) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException {

        // A default JsonMsg is returned only after the service copy completes; any of the declared
        // reflection or parse exceptions propagate to the caller.
        StfBusinessProcessService.copyStfBusinessProcess(id);
        return new JsonMsg();
    }

    /**
     * 按关键字分页查询流程
     */
    @RequestMapping("/allBusiflow")
    @ResponseBody
    public Object allBusiflow(String fuzzy, int page, int rows) {
        // page and rows are primitive ints with no defaults, so Spring cannot bind a request that
        // omits either of them.
        return StfBusinessProcessService.findAll(fuzzy, page, rows);
    }

    @RequestMapping("/flowMonitor")
    @ResponseBody
    public Object flowMonitor() {
        return StfBusinessProcessService.flowMonitor();

    }

}
