/*
 * Serves the workflow viewer under /viewwf as a Spring MVC controller with no per-request state of
 * its own. Most POST handlers read process, activity or work-item ids from the request and query
 * FlowUtilService, StfBusinessProcessService or the engine's activity-instance service. They then
 * build an XML string by hand, starting with the VERSION declaration, where each record is an
 * empty child element inside an outer wrapper. getAppList returns either a full list or a
 * PageObject page. The GET views viewFlow and selecFlow, and also viewProcessApp, store request or
 * model attributes and return a template path.
 */
package com.garvarel.imp.workflow.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.sys.util.ListUtils;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.garvarel.imp.workflow.service.StfBusinessProcessService;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.TransCtrl;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Extends BaseController and holds only injected services and string constants, so concurrent
 * requests share nothing that changes.
 */
@Controller
@RequestMapping("/viewwf")
public class ViewFlowController extends BaseController {

    /**
     * Supplies process definition content that selecFlow parses as XML, and that queryFlowContent
     * returns unchanged.
     */
    @Autowired
    private StfBusinessProcessService sbpservice;
    /**
     * Main data source for every handler; it also exposes the process engine and the
     * process-instance service used in viewFlow and selecFlow.
     */
    @Autowired
    private FlowUtilService flowUtilservice;
    /**
     * Used only in selecFlow, to load a message for its id together with the logged-in account.
     */
    @Autowired
    private BasMessageService basmessageService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    /**
     * Name of the request parameter read by queryActivityinsts, queryParentProcInstId and
     * queryActivitydefid.
     */
    private static final String PROCESSINSTIDS = "processinstid";
    private static final String ACTID = "actid";
    /**
     * Prepended to every hand-built XML response; the declaration ends with a newline, so the root
     * element starts on the second line.
     */
    private static final String VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    /**
     * 获取流程当前的节点
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/queryTransctrls", method = RequestMethod.POST)
    @ResponseBody
    public Object queryTransctrls(HttpServletRequest requestServlet, Long id)
            throws IOException {
        // A null id returns an empty string instead of an XML document, so the client must accept
        // an empty body.
        if (id != null) {

            IActivityInstService activityInstService = flowUtilservice.getProcessEngine().getActivityInstService();
            StringBuilder sb = new StringBuilder();
            // Each transition control becomes one element, e.g. a control from act1 to act2 yields
            // <transctrl srcId="act1" destId="act2" />.
            List<TransCtrl> transCtrls = activityInstService.findTransCtrls(id);
            // 查询所有迁出活动信息(包括自由流)
            sb.append(VERSION).append("<activities>\n")
                    .append("<transctrls>\n");
            for (TransCtrl tc : transCtrls) {
                sb.append("<transctrl srcId=\"").append(tc.getSrcActDefId())
                        .append("\" destId=\"").append(tc.getDestActDefId())
                        .append("\" />\n");
            }
            // Closes the transition section and opens the section listing activities that have not
            // yet completed.
            sb.append("</transctrls>\n").append("<noFinishActs>\n");
            // 查询是否有运行中的活动实例，以便添加到流程中
            List<ActivityInst> activityInsts = activityInstService
                    .findWaitingAndTerminateAndRunningActivityInst(id);
            // Each waiting, terminated or running activity instance is written with its definition
            // id and its current state, so the viewer can mark nodes that are still open.
            for (ActivityInst activityInst : activityInsts) {
                sb.append("<activity id=\"")
                        .append(activityInst.getActivityDefId())
                        .append("\" status=\"")
                        .append(activityInst.getCurrentState()).append("\" />\n");
            }
            // Closes both sections with no trailing newline; the root element is named activities.
            sb.append("</noFinishActs>").append("</activities>");

            return sb.toString();
        }
        return "";
    }

    @RequestMapping(value = "/queryFlowContent", method = RequestMethod.POST)
    @ResponseBody
    public Object queryFlowContent(HttpServletRequest requestServlet,
                                   Long id, Long processInstId, HttpServletResponse reponse)
            throws IOException, SQLException {
        // Passes both ids through unchanged; selecFlow calls the same service with a null id and
        // only the instance id.
        return sbpservice.queryFlowContent(id, processInstId);

    }

    /**
     * 获得流程实例的活动实例列表
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/queryActivityinsts", method = RequestMethod.POST)
    @ResponseBody
    public Object queryActivityinsts(HttpServletRequest requestServlet)
            throws IOException {
        // Stays null when the parameter is absent, and the null is passed on to the service. An
        // empty or non-numeric value makes Long.valueOf throw NumberFormatException, because only
        // null is checked here.
        Long processinstid = null;
        if (requestServlet.getParameter(PROCESSINSTIDS) != null) {
            processinstid = Long.valueOf(requestServlet
                    .getParameter(PROCESSINSTIDS));
        }
        // Rows are raw maps keyed by upper-case column names, which the checks below read.
        List list = flowUtilservice.queryActivityinst(processinstid);
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);

        sb.append("<node>");
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Slots follow the column checks below, not the attribute order. Slot 9
            // (ACTIVITYDEFID) is written third in the element.
            Object[] obj = new Object[10];
            // Each null column becomes an empty string, so every attribute is always present in
            // the output.
            if (map.get("PROCESSINSTID") == null) {
                obj[0] = "";
            } else {
                obj[0] = map.get("PROCESSINSTID").toString();
            }
            if (map.get("PROCESSDEFID") == null) {
                obj[1] = "";
            } else {
                obj[1] = map.get("PROCESSDEFID").toString();
            }
            if (map.get("PROCESSINSTNAME") == null) {
                obj[2] = "";
            } else {
                obj[2] = map.get("PROCESSINSTNAME").toString();
            }
            if (map.get("ACTIVITYINSTID") == null) {
                obj[3] = "";
            } else {
                obj[3] = map.get("ACTIVITYINSTID").toString();
            }
            if (map.get("ACTIVITYINSTNAME") == null) {
                obj[4] = "";
            } else {
                obj[4] = map.get("ACTIVITYINSTNAME").toString();
            }
            if (map.get("ACTIVITYTYPE") == null) {
                obj[5] = "";
            } else {
                obj[5] = map.get("ACTIVITYTYPE").toString();
            }
            if (map.get("CURRENTSTATE") == null) {
                obj[6] = "";
            } else {
                obj[6] = map.get("CURRENTSTATE").toString();
            }
            if (map.get("STARTTIME") == null) {
                obj[7] = "";
            } else {
                obj[7] = map.get("STARTTIME").toString();
            }
            if (map.get("ENDTIME") == null) {
                obj[8] = "";
            } else {
                obj[8] = map.get("ENDTIME").toString();
            }
            if (map.get("ACTIVITYDEFID") == null) {
                obj[9] = "";
            } else {
                obj[9] = map.get("ACTIVITYDEFID").toString();
            }

            // Each value goes through escapeXml, so quotes or ampersands in names cannot break the
            // attribute syntax.
            sb.append("<node processinstid=\"").append(escapeXml(obj[0]))
                    .append("\" processdefid=\"").append(escapeXml(obj[1]))
                    .append("\" activitydefid=\"").append(escapeXml(obj[9]))
                    .append("\" activityinstid=\"").append(escapeXml(obj[3]))
                    .append("\" activityinstname=\"").append(escapeXml(obj[4]))
                    .append("\" activitytype=\"").append(escapeXml(obj[5]))
                    .append("\" currentstate=\"").append(escapeXml(obj[6]))
                    .append("\" starttime=\"").append(escapeXml(obj[7]))
                    .append("\" endtime=\"").append(escapeXml(obj[8]))
                    .append("\">\n");

            // Each record is an empty node element nested inside an outer wrapper that is also
            // named node.
            sb.append("</node>\n");

        }
        // With no rows the response is just the declaration followed by <node></node>.
        sb.append("</node>");

        return sb.toString();
    }

    /**
     * 通过工作项查询表获得工作项信息
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/queryWorkItemW", method = RequestMethod.POST)
    @ResponseBody
    public Object queryWorkItemW(HttpServletRequest requestServlet)
            throws IOException {
        Long activityinstid = null;
        // Unlike queryActivityinsts, a blank parameter is treated as absent here, so the service
        // receives null instead of an exception being thrown.
        if (requestServlet.getParameter("activityinstid") != null
                && !("".equals(requestServlet.getParameter("activityinstid")))) {
            activityinstid = Long.valueOf(requestServlet
                    .getParameter("activityinstid"));
        }

        List list = flowUtilservice.queryWorkItem(activityinstid);
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);

        sb.append("<node>");
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            // Values stay as raw objects; escapeXml turns them into text with String.valueOf, so
            // dates and numbers appear in their toString form.
            Object[] obj = new Object[7];
            if (m.get("WORKITEMID") == null) {
                obj[0] = "";
            } else {
                obj[0] = m.get("WORKITEMID");
            }
            if (m.get("WORKITEMNAME") == null) {
                obj[1] = "";
            } else {
                obj[1] = m.get("WORKITEMNAME");
            }
            if (m.get("CURRENTSTATE") == null) {
                obj[2] = "";
            } else {
                obj[2] = m.get("CURRENTSTATE");
            }
            if (m.get("PARTICIPANT") == null) {
                obj[3] = "";
            } else {
                obj[3] = m.get("PARTICIPANT");
            }
            if (m.get("STARTTIME") == null) {
                obj[4] = "";
            } else {
                obj[4] = m.get("STARTTIME");
            }
            if (m.get("ENDTIME") == null) {
                obj[5] = "";
            } else {
                obj[5] = m.get("ENDTIME");
            }
            if (m.get("WORKMEMORY") == null) {
                obj[6] = "";
            } else {
                obj[6] = m.get("WORKMEMORY");
            }

            // The istimeout attribute is always the literal 0 here, while queryWorkItemByDefid
            // fills it from LIMITTIME.
            sb.append("<node workitemid=\"").append(escapeXml(obj[0]))
                    .append("\" workitemname=\"").append(escapeXml(obj[1]))
                    .append("\" currentstate=\"").append(escapeXml(obj[2]))
                    .append("\" participant=\"").append(escapeXml(obj[3]))
                    .append("\" starttime=\"").append(escapeXml(obj[4]))
                    .append("\" endtime=\"").append(escapeXml(obj[5]))
                    .append("\" workmemory=\"").append(escapeXml(obj[6]))
                    .append("\" istimeout=\"").append(0).append("\">\n");

            sb.append("</node>\n");

        }
        sb.append("</node>");

        return sb.toString();
    }

    /**
     * 通过主键查询表获得工作项信息
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/queryWorkItemByDefid", method = RequestMethod.POST)
    @ResponseBody
    public Object queryWorkItemByDefid(HttpServletRequest requestServlet)
            throws IOException {
        // Both parameters are optional and become null when absent. A present but non-numeric
        // processinstid throws NumberFormatException.
        Long processinstid = null;
        if (requestServlet.getParameter("processinstid") != null) {
            processinstid = Long.valueOf(requestServlet
                    .getParameter("processinstid"));
        }
        String activitydefid = null;
        if (requestServlet.getParameter("activitydefid") != null) {
            activitydefid = String.valueOf(requestServlet
                    .getParameter("activitydefid"));
        }
        List list = flowUtilservice.queryWorkItemByDefid(processinstid,
                activitydefid);
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);

        sb.append("<node>");
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            // The eighth slot holds LIMITTIME, which is emitted as the istimeout attribute.
            Object[] obj = new Object[8];
            if (m.get("WORKITEMID") == null) {
                obj[0] = "";
            } else {
                obj[0] = m.get("WORKITEMID");
            }
            if (m.get("WORKITEMNAME") == null) {
                obj[1] = "";
            } else {
                obj[1] = m.get("WORKITEMNAME");
            }
            if (m.get("CURRENTSTATE") == null) {
                obj[2] = "";
            } else {
                obj[2] = m.get("CURRENTSTATE");
            }
            if (m.get("PARTICIPANT") == null) {
                obj[3] = "";
            } else {
                obj[3] = m.get("PARTICIPANT");
            }
            if (m.get("STARTTIME") == null) {
                obj[4] = "";
            } else {
                obj[4] = m.get("STARTTIME");
            }
            if (m.get("ENDTIME") == null) {
                obj[5] = "";
            } else {
                obj[5] = m.get("ENDTIME");
            }
            if (m.get("WORKMEMORY") == null) {
                obj[6] = "";
            } else {
                obj[6] = m.get("WORKMEMORY");
            }
            if (m.get("LIMITTIME") == null) {
                obj[7] = "";
            } else {
                obj[7] = m.get("LIMITTIME");
            }

            // Same layout as queryWorkItemW apart from the source of istimeout.
            sb.append("<node workitemid=\"").append(escapeXml(obj[0]))
                    .append("\" workitemname=\"").append(escapeXml(obj[1]))
                    .append("\" currentstate=\"").append(escapeXml(obj[2]))
                    .append("\" participant=\"").append(escapeXml(obj[3]))
                    .append("\" starttime=\"").append(escapeXml(obj[4]))
                    .append("\" endtime=\"").append(escapeXml(obj[5]))
                    .append("\" workmemory=\"").append(escapeXml(obj[6]))
                    .append("\" istimeout=\"").append(escapeXml(obj[7])).append("\">\n");

            sb.append("</node>\n");

        }
        sb.append("</node>");

        return sb.toString();
    }

    /**
     * 通过父流程实例信息查询子流程信息
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/querySubProcInstId", method = RequestMethod.POST)
    @ResponseBody
    public Object querySubProcInstId(HttpServletRequest requestServlet)
            throws IOException {
        // When parameters are missing, the defaults are an empty activity id and parent id 0, and
        // these are still passed to the service.
        String activitydefid = "";
        Long processInstId = 0L;
        if (requestServlet.getParameter("actid") != null) {
            activitydefid = requestServlet.getParameter("actid");
        }
        if (requestServlet.getParameter("parentProcinstid") != null) {
            processInstId = Long.valueOf(requestServlet.getParameter("parentProcinstid"));
        }
        // The service result is cast to Object[] and read at indexes 0 and 1, so it must be null
        // or an array of at least two elements; any other type throws ClassCastException.
        Object tmp = flowUtilservice.querySubProcInstId(processInstId, activitydefid);
        Object[] obj = (Object[]) tmp;
        // A null result is replaced by a two-slot array, so the response still carries both
        // attributes, just empty.
        if (obj == null)
            obj = new Object[2];
        if (obj[0] == null) {
            obj[0] = "";
        }
        if (obj[1] == null) {
            obj[1] = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);

        sb.append("<node>");
        // Slot 0 is written as the sub-process instance id and slot 1 as its definition id.
        sb.append("<node processinstid=\"").append(obj[0])
                .append("\" processDefId=\"").append(obj[1])
                .append("\">\n");

        sb.append("</node>\n");

        sb.append("</node>");

        return sb.toString();
    }

    /**
     * 通过子流程实例信息查询父流程信息
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */

    @RequestMapping(value = "/queryParentProcInstId", method = RequestMethod.POST)
    @ResponseBody
    public Object queryParentProcInstId(HttpServletRequest requestServlet)
            throws IOException {
        // Defaults to 0 when the parameter is absent; that 0 is sent to the service rather than
        // short-circuiting.
        Long processinstid = 0L;
        if (requestServlet.getParameter(PROCESSINSTIDS) != null) {
            processinstid = Long.valueOf(requestServlet
                    .getParameter(PROCESSINSTIDS));
        }
        Object tmp = flowUtilservice.queryParentProcInstId(processinstid);

        Object[] obj = (Object[]) tmp;
        // Same null handling as querySubProcInstId: a missing result yields two empty attributes.
        if (obj == null)
            obj = new Object[2];
        if (obj[0] == null) {
            obj[0] = "";
        }
        if (obj[1] == null) {
            obj[1] = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);

        sb.append("<node>");
        // The attribute names carry a parent prefix, so the client tells this response apart from
        // the sub-process one.
        sb.append("<node parentProcessinstid=\"").append(obj[0])
                .append("\" parentProcessDefId=\"").append(obj[1])
                .append("\">\n");

        sb.append("</node>\n");

        sb.append("</node>");

        return sb.toString();
    }

    /**
     * 通过主键查询流程中当前活动定义ID
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */

    @RequestMapping(value = "/queryActivitydefid", method = RequestMethod.POST)
    @ResponseBody
    public Object queryActivitydefid(HttpServletRequest requestServlet)
            throws IOException {
        Long processinstid = 0L;
        if (requestServlet.getParameter(PROCESSINSTIDS) != null) {
            processinstid = Long.valueOf(requestServlet
                    .getParameter(PROCESSINSTIDS));
        }
        // StringBuilder.append writes a null String as the text null, so a missing result appears
        // as activitydefid="null".
        String str = flowUtilservice.queryActivitydefid(processinstid);
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);
        sb.append("<node>");
        sb.append("<node activitydefid=\"").append(str).append("\">\n");
        sb.append("</node>\n");
        sb.append("</node>");

        return sb.toString();
    }

    @RequestMapping(value = "/getAppList", method = RequestMethod.POST)
    @ResponseBody
    public Object getAppList(HttpServletRequest requestServlet, Long processinstid, Integer start, Integer limit)
            throws IOException, ParseException {
        // A missing instance id returns an empty page rather than an error.
        if (processinstid == null)
            return new PageObject<>();
        List<Map> list = flowUtilservice.getAppList(processinstid);
        // Pages only when both start and limit are given. The end is clipped to the list size and
        // start is clipped to the end, so subList stays in range for a non-negative start. With 25
        // rows, start 20 and limit 10 gives to 25 and rows 20 to 24. With start 40, start drops to
        // 25 and the page is empty. The total is always the full size.
        if (start != null && limit != null) {
            int to = start + limit;
            if (to > list.size()) to = list.size();
            if (start > to) start = to;
            return new PageObject<Map>(list.subList(start, to), Long.valueOf(list.size()));
        } else {
            // Without paging parameters the bare list is returned, so the JSON shape differs from
            // the paged case.
            return list;
        }

    }

    /**
     * 查看流程信息
     */
    @RequestMapping(value = "/viewFlow", method = RequestMethod.GET)
    public Object viewFlow(HttpServletRequest requestServlet,
                           Long processInstId) {
        // A null instance id sets no attributes, but the view is still rendered.
        if (processInstId != null) {
            requestServlet.setAttribute("processInstId", processInstId);
            requestServlet.setAttribute("processDefId",
                    flowUtilservice.getProcessdefidByProcessinstid(processInstId));
            // isCreator compares the instance creator with the string form of the logged-in
            // account id. Both the instance and its creator must be non-null or this line throws
            // NullPointerException.
            requestServlet.setAttribute("isCreator",
                    flowUtilservice.getProcInstService().findProcessById(processInstId).getCreator().equals(SysUtils.getLoginAccountId().toString()));
        }
        return "/workflow/jsflowview";
    }

    /**
     * 选择流程
     */
    @RequestMapping(value = "/selecFlow", method = RequestMethod.GET)
    public Object selecFlow(HttpServletRequest requestServlet,
                            Long processInstId, Long msgId) {
        // The definition id comes back as a String and is later parsed with Long.parseLong, so it
        // must be numeric.
        String processDefId = flowUtilservice
                .getProcessdefidByProcessinstid(processInstId);

        requestServlet.setAttribute("processInstId", processInstId);
        // Candidate next free-flow activities are computed from the activity the logged-in account
        // currently holds in this instance.
        List<FreeActElement> actlist = flowUtilservice.getProcessEngine()
                .getFreeFlowService()
                .queryCustomPossibleNextActsOfFreeActivity(processInstId,
                        Long.parseLong(processDefId),
                        flowUtilservice.getActivitydefid(processInstId, SysUtils.getLoginAccountId().toString()));

        // When there are no candidates, only processInstId and processDefId reach the view.
        if (!actlist.isEmpty()) {
            IActivityInstService activityInstService = flowUtilservice.getProcessEngine().getActivityInstService();
            List<TransCtrl> transCtrls = activityInstService
                    .findTransCtrls(processInstId);
            // tsacts is used as a set: its keys are every activity id that has been the source of
            // a transition control, and the values are always null.
            Map<String, String> tsacts = new HashMap<>();
            Map<String, Object> deals = new HashMap<>();
            for (TransCtrl ts : transCtrls) {
                tsacts.put(ts.getSrcActDefId(), null);
            }
            List<String> freeacts = new ArrayList<>(actlist.size());
            List<String> freeactnames = new ArrayList<>(actlist.size());
            for (FreeActElement freeact : actlist) {
                // Keeps candidates that have already been left at least once and are neither start
                // nor finish activities. For example, if candidate A has type start, B appears as
                // a transition source and C does not, only B is kept.
                if (tsacts.containsKey(freeact.getId())
                        && !"start".equals(freeact.getType())
                        && !"finish".equals(freeact.getType())) {
                    freeacts.add(freeact.getId());
                    freeactnames.add(freeact.getName());
                    // For each kept activity, deals maps its id to the comma-joined
                    // getParticipant2 values, and its id plus "Persons" to the participant list.
                    // The whole map is sent to the page as JSON.
                    List<Participant> participants = flowUtilservice.getLastDealPerson(processInstId, freeact.getId());
                    if (!participants.isEmpty()) {
                        deals.put(freeact.getId(), participants.stream().map(Participant::getParticipant2).collect(Collectors.joining(",")));
                        deals.put(freeact.getId() + "Persons", participants);
                    }
                }
            }
            requestServlet.setAttribute("deals", JSON.toJSONString(deals));
            // freeacts and freeactnames are parallel comma-joined lists in the same order, so the
            // page can pair ids with names by position.
            requestServlet.setAttribute("freeacts",
                    ListUtils.listToString(freeacts, ','));
            requestServlet.setAttribute("freeactnames",
                    ListUtils.listToString(freeactnames, ','));
            if (msgId != null || processInstId != null) {
                String actId = "";
                // Parses the definition XML for this instance; the backoptions lookup below reads
                // it.
                Document processDefContentDOC = ProcessDefineParser.createDocument(sbpservice.queryFlowContent(null, processInstId));
                // With a message id, the activity comes from the work item linked to that message
                // for the current account, and the message must exist or the next lines throw.
                // Otherwise it is the account's current activity.
                if (msgId != null) {
                    BasMessage message = basmessageService.findBasMessageByAccountId(msgId, SysUtils.getLoginAccountId());
                    // The repository is looked up from the Spring context at call time rather than
                    // injected into a field.
                    IWorkItemRepository workitemrep = SpringContextHolder.getApplicationContext().getBean(IWorkItemRepository.class);
                    WorkItem workItem = workitemrep.findWorkItem(message.getWorkitemid());
                    actId = workItem.getActivityDefId();
                } else {
                    actId = flowUtilservice.getActivitydefid(processInstId, SysUtils.getLoginAccountId().toString());
                }
                requestServlet.setAttribute("actId", actId);
                // actId is inserted into the XPath. For example, act3 gives
                // /ProcessDefine/Activitys/Activity[@id='act3']/disablebackoptions, and it returns
                // null when that activity has no such child.
                Element backoptions = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actId + "']/disablebackoptions");
                // The attribute is set only when the element exists, and its text is passed
                // through unparsed.
                if (backoptions != null) {
                    requestServlet.setAttribute("disablebackoptions", backoptions.getText());
                }
            }

        }
        // Set on every path, including when there are no candidate activities.
        requestServlet.setAttribute("processDefId",
                processDefId);
        return "/workflow/jsflowselect";
    }


    /**
     * Has no method restriction, so any HTTP method reaches this handler.
     */
    @RequestMapping("/queryFlowAdvice")
    @ResponseBody
    public String queryFlowAdvice(HttpServletRequest requestServlet, Long processInstId, String actID) {
        List<Map<String, Object>> list = flowUtilservice.queryFlowAdvice(processInstId, actID);
        StringBuilder sb = new StringBuilder();
        sb.append(VERSION);
        sb.append("<node>\n");
        String particiString = "";
        StringBuffer participantListString = new StringBuffer("");
        //查询参与者列表
        for (Map<String, Object> m : list) {
            if (m.get("PARTICIPANT") != null && !"".equals(m.get("PARTICIPANT").toString())) {
                participantListString.append(m.get("PARTICIPANT") + ",");
            }
        }

        // When no row has a participant, particiString stays empty instead of substring running on
        // an empty buffer.
        if (!"".equals(participantListString.toString())) {
            particiString = participantListString.substring(0, participantListString.length() - 1);
        }
        // Each row emits one node. actityID and the full participantList are repeated on every
        // row, and wiMode is fixed at multi. The attribute names must stay as spelled because the
        // client reads them.
        for (Map<String, Object> m : list) {
            sb.append("<node").append(" actityID=\"").append(escapeXml(actID)).append("\"").append("   wiMode=\"multi\"").append(
                    "   actityName=\"").append(escapeXml(m.get("ACTIVITYINSTNAME"))).append("\"").append("   acurrentstate=\"").append(escapeXml(m.get("ACURRENTSTATE"))).append("\"").append(
                    "   participantList=\"").append(escapeXml(particiString)).append("\"").append(
                    "  participant=\"").append(escapeXml(m.get("PARTICIPANT"))).append("\"").append(
                    "  endtime=\"").append(m.get("ENDTIME") == null ? "" : escapeXml(m.get("ENDTIME"))).append("\"").append(
                    "  workmemory=\"").append(m.get("WORKMEMORY") == null ? "" : escapeXml(m.get("WORKMEMORY"))).append("\"").append(
                    " currentstate=\"").append(escapeXml(m.get("CURRENTSTATE"))).append("\" ").append(" />\n");

        }
        // The root opened above as node is closed here, and an empty list yields only the
        // declaration and the empty root.
        sb.append("</node>\n");

        return sb.toString();
    }

    /**
     * Turns any value into XML-safe text. Null becomes an empty string, and the five XML special
     * characters become entities; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeXml(Object value) {
        String text = value == null ? "" : String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Has no method restriction; renders the process approval page.
     */
    @RequestMapping("/viewProcessApp")
    public Object viewProcessApp(Long processInstId, Model model) throws ParseException {
        if (processInstId != null) {
            // Only the first row of the result is exposed as personscount, and an empty result
            // simply omits that attribute.
            List<Map<String, Object>> personscount = flowUtilservice.getProcessApp(processInstId);
            if (personscount.size() > 0)
                model.addAttribute("personscount", personscount.get(0));
            // appList is added whenever an instance id is given, even if personscount was empty.
            model.addAttribute("appList", flowUtilservice.getAppListNew(processInstId));
        }
        // Runs whether or not an instance id was given. isAdmin is set to Y only when the Shiro
        // subject has the admin:manage permission; otherwise the attribute is absent rather than
        // N.
        Subject currentUser = SecurityUtils.getSubject();
        if (currentUser.isPermitted("admin:manage")) {
            model.addAttribute("isAdmin", "Y");
        }
        return "/workflow/processApp";
    }

}
