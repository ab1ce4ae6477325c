/*
 * Manages print definitions for workflow processes: it pages over definitions and processes
 * through named BeetlSQL queries, saves a definition with its detail rows, and soft-deletes by
 * setting the use flag to "N". loadFlowInfo maps a process instance to its definition name and id
 * and finds the matching print definition. It then takes five activity keys either from the
 * definition itself (enable flag "N") or from the first detail row whose script expression is true
 * for the form data (flag "Y"). fillingAdvice fetches the advice for those five activities in
 * parallel and stores each non-empty result in the caller's map.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasFlowPrintDao;
import com.garvarel.imp.base.entity.BasFlowPrint;
import com.garvarel.imp.base.entity.BasFlowPrintDetail;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 流程打印流程定义管理
 */
@Component
public class BasFlowPrintService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasFlowPrintDao basFlowPrintDao;

    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private BasFlowPrintDetailService basFlowPrintDetailService;
    @Autowired
    private GenFormService formService;


    /**
     * 获取流程打印流程定义分页数据
     *
     * @param createTimeStart 创建时间起
     * @param createTimeEnd   创建时间止
     * @param search    模糊查询 参数
     * @param page      页码
     * @param rows      每页数
     * @param sort      排序字段
     * @param order     排序方式
     * @return 分页对象
     */
    public PageObject pageAll(String createTimeStart, String createTimeEnd, String search, int page, int rows, String sort, String order) {
        // Each filter is put only when non-empty, so blank filters never reach the query.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(search)) {
            // The search text is upper-cased and wrapped for a LIKE match, e.g. "abc" becomes
            // "%ABC%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtil.isEmpty(createTimeStart)) {
            params.put("createTimeStart", createTimeStart);
        }
        if (!StringUtil.isEmpty(createTimeEnd)) {
            params.put("createTimeEnd", createTimeEnd);
        }
        if (!StringUtil.isEmpty(sort)) {
            // The sort property name is converted by DBPropertyUtil.underscoreName before it is
            // handed to the query as a column.
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException when
        // page is negative or rows is below 1.
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasFlowPrint.pageAll", params, PageRequest.of(page, rows));
        return pageObject;
    }

    /**
     * 保存或者编辑流程打印流程定义操作
     *
     * @param entity 流程打印流程定义实体
     */
    @Transactional
    public void saveBasFlowPrint(BasFlowPrint entity) {
        // The header is saved first so that getPrintId is available to link the details;
        // @Transactional rolls back the header if saving the details fails.
        basFlowPrintDao.save(entity);
        // A null or empty detail list skips the detail service entirely.
        if (entity.getDetailList() != null && !entity.getDetailList().isEmpty()) {
            List<BasFlowPrintDetail> detailList = entity.getDetailList();
            basFlowPrintDetailService.saveBasFlowPrintDetail(detailList, entity.getPrintId());
        }
    }

    /**
     * 通过id获取流程打印流程定义
     *
     * @param id 流程打印流程定义主键
     * @return 流程打印流程定义实体
     */
    public BasFlowPrint findBasFlowPrint(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        BasFlowPrint entity = basFlowPrintDao.findById(id).get();
        return entity;
    }

    /**
     * 删除流程打印流程定义，修改是否使用标志
     *
     * @param id 流程打印流程定义主键
     */
    public void delBasFlowPrint(Long id) {
        // Soft delete: the row stays and only isUse is set to "N".
        BasFlowPrint entity = basFlowPrintDao.findById(id).get();
        entity.setIsUse("N");
        basFlowPrintDao.save(entity);
    }

    /**
     * 查询所有流程及流程编号
     *
     * @param search 模糊查询
     * @param sort   排序字段
     * @param order  排序方式
     * @return 分页对象
     */
    public PageObject pageFlowDeFine(String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(search)) {
            // Unlike pageAll, the search text is trimmed first, so " ab " becomes "%AB%".
            params.put("search", "%" + search.trim().toUpperCase() + "%");
        }
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasFlowPrint.pageFlowDeFine", params, PageRequest.of(page, rows));
        return pageObject;
    }

    /**
     * 根据流程等数据取打印意见
     *
     * @param id           表单数据主键
     * @param processinstid 流程实例id
     * @return 意见
     */
    @Deprecated
    public Map<String,Map<String,Object>> loadFlowInfo(Long processinstid,Long id) throws Exception {
        // LinkedHashMap keeps the firstAct to fifthAct keys in insertion order for the caller.
        Map<String,Map<String,Object>> flowInfo = new LinkedHashMap<>();
        if (processinstid != null){
            Map<String, Object> param = new HashMap<>();
            param.put("processinstid", processinstid);
            // Both processdefname and processdefid must be non-empty to go on; otherwise an empty
            // HashMap is returned.
            Map<String, Object> map = bSqlHelper.getMap("base.BasFlowPrint.getFlowNameByProcessinstid", param);
            if (map!=null) {
                String flowName = StringUtil.null2String(map.get("processdefname"));
                String processdefid = StringUtil.null2String(map.get("processdefid"));
                if (!StringUtil.isEmpty(flowName) && !StringUtil.isEmpty(processdefid)) {
                    // The process definition name is passed to the lookup as flowNo.
                    param.put("flowNo", flowName);
                    param.put("processdefid", processdefid);
                    BasFlowPrint entity = bSqlHelper.getEntity("base.BasFlowPrint.findByFlowNo", param, BasFlowPrint.class);
                    // With isEnable "N" the activities come straight from the definition; any
                    // value other than "N" or "Y", or no entity, returns flowInfo empty.
                    if (entity!=null&&"N".equals(entity.getIsEnable())){

                        //按定义上的5个环节获取意见
                        this.fillingAdvice(entity.getFirstAct(),entity.getSecondAct(),entity.getThirdAct(),entity.getFourthAct(),entity.getFifthAct(),processinstid,flowInfo);
                    }
                    if (entity!=null&&"Y".equals(entity.getIsEnable())){
                        List<BasFlowPrintDetail> list = basFlowPrintDetailService.findListById(entity.getPrintId());
                        // getActs never returns null, so the detail getters below are always safe
                        // to call.
                        BasFlowPrintDetail detail = this.getActs(list,entity.getFormCode(),id);
                        this.fillingAdvice(detail.getFirstAct(),detail.getSecondAct(),detail.getThirdAct(),detail.getFourthAct(),detail.getFifthAct(),processinstid,flowInfo);
                    }
                    return flowInfo;
                }
            }
        }
        return new HashMap<>();
    }

    /**
     * 特殊数据接口
     * 根据查询到的数据 解析对应的表达式 返回一个环节
     * @param list 分组信息
     * @param formCode 表单编码
     * @param id 表单id
     * @return 环节
     * @throws Exception Exception
     */
    public BasFlowPrintDetail getActs(List<BasFlowPrintDetail> list, String formCode, Long id) throws Exception {
        // The form data is loaded by calling the form's loaddataUrl with the id as a query
        // parameter, e.g. loaddataUrl + "?id=42", and the response is cast to a field map.
        GenForm genForm = formService.findGenFormByCode(formCode);
        // This must run on a thread bound to a web request, because the current request and
        // response are read from RequestContextHolder.
        Object data = SysUtils.sendHttp(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest(), ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse(), genForm.getLoaddataUrl() + "?id=" + id);
        Map<String,Object> entityData = (Map) data;
        for (int i = 0; i < list.size(); i++) {
            BasFlowPrintDetail item = list.get(i);
            String exp = StringUtil.null2String(item.getExp());
            // A new engine is built for each detail row, with every form field bound by its key as
            // a script variable that the expression can read directly.
            ScriptEngine engine = new ScriptEngineManager().getEngineByName("js");
            for (Iterator<Map.Entry<String, Object>> it = entityData.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> item2 = it.next();
                String key = item2.getKey();
                Object value = item2.getValue();
                engine.put(key,value);
            }
            //计算表达式
            Object obj;
            // Any evaluation error stops the whole scan with a fixed message instead of skipping
            // the row.
            try {
                obj = engine.eval(exp);
            }catch (Exception e){
                throw new RuntimeException("表达式内容异常");
            }
            // The result is tested through its text, so only "true" (in any case) selects the row;
            // 1 or "yes" do not. The first match in list order wins.
            boolean b = Boolean.parseBoolean(StringUtil.null2String(obj));
            if (b){
               return item;
            }
        }
        // When no expression matches, an empty detail is returned instead of null.
        return new BasFlowPrintDetail();
    }

    /**
     * 通过流程名称获取环节下拉
     *
     * @param flowName 流程名称
     * @return List<Map   <   String   ,   Object>>
     */
    public List<Map<String, Object>> findActListByFlowName(String flowName) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> ma = new HashMap<>();
        // The first entry is a "please select" placeholder with an empty value.
        ma.put("text", "请选择");
        ma.put("value", "");
        list.add(ma);
        // An empty flow name returns an empty list, without the placeholder.
        if (StringUtil.isEmpty(flowName)) {
            return new ArrayList<>();
        }
        List<Map<String, Object>> flowActList = flowUtilService.getFlowActList(flowName);
        for (Iterator<Map<String, Object>> it = flowActList.iterator(); it.hasNext(); ) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> item = it.next();
            // The label is "ACTNAME(ACTIVITYDEFID)", e.g. name "审批" with id "act2" gives
            // "审批(act2)"; toString throws if either column is missing.
            map.put("text", item.get("ACTNAME").toString() + "(" + item.get("ACTIVITYDEFID").toString() + ")");
            map.put("value", item.get("ACTIVITYDEFID"));
            list.add(map);
        }
        return list;
    }

    /**
     * 根据环节和流程实例id查询环节意见
     *
     * @param acts          环节
     * @param processinstid 流程实例id
     * @return Map<String, Object>
     */
    public Map<String, Object> findAdviceByActs(String acts, Long processinstid) {
        Map<String, Object> params = new HashMap<>();
        // A missing activity key or instance id returns an empty map without querying.
        if (StringUtil.isEmpty(acts) || processinstid == null) {
            return new HashMap<>();
        }
        params.put("processinstid", processinstid);
        params.put("acts", acts);
        Map<String, Object> map = bSqlHelper.getMap("base.BasFlowPrint.getFlowAdvice", params);
        // A null or empty query result becomes an empty map, so callers only need to check its
        // size.
        if (map != null && map.size() > 0) {
            return map;
        }
        return new HashMap<>();
    }

    /**
     * 填充意见
     *
     * @param firstActs   第一个环节
     * @param secondActs  第二个环节
     * @param thirdActs   第三个环节
     * @param fourthActs  第四个环节
     * @param fifthActs   第五个环节
     * @param processinstid 流程实例id
     * @param flowInfo      流程数据结构
     */
    public void fillingAdvice(String firstActs, String secondActs, String thirdActs, String fourthActs, String fifthActs, Long processinstid, Map<String, Map<String, Object>> flowInfo) throws ExecutionException, InterruptedException {
        // The pool is sized at five, one thread per activity; it is created on each call and
        // released in the finally block.
        ExecutorService threadPool = Executors.newFixedThreadPool(5);
        try {

        CompletableFuture<Map<String, Object>> firstFuture = CompletableFuture.supplyAsync(() -> {
            Map<String, Object> adviceByActs = findAdviceByActs(firstActs, processinstid);
            return adviceByActs;
        }, threadPool);
        CompletableFuture<Map<String, Object>> secondFuture = CompletableFuture.supplyAsync(() -> {
            Map<String, Object> adviceByActs = findAdviceByActs(secondActs, processinstid);
            return adviceByActs;
        }, threadPool);
        CompletableFuture<Map<String, Object>> thiredFuture = CompletableFuture.supplyAsync(() -> {
            Map<String, Object> adviceByActs = findAdviceByActs(thirdActs, processinstid);
            return adviceByActs;
        }, threadPool);
        CompletableFuture<Map<String, Object>> fourthFuture = CompletableFuture.supplyAsync(() -> {
            Map<String, Object> adviceByActs = findAdviceByActs(fourthActs, processinstid);
            return adviceByActs;
        }, threadPool);
        CompletableFuture<Map<String, Object>> fifthFuture = CompletableFuture.supplyAsync(() -> {
            Map<String, Object> adviceByActs = findAdviceByActs(fifthActs, processinstid);
            return adviceByActs;
        }, threadPool);
        CompletableFuture.allOf(firstFuture, secondFuture, thiredFuture, fourthFuture, fifthFuture);
        // Each get blocks until its lookup finishes; an exception inside a lookup surfaces here as
        // ExecutionException.
        Map<String,Object> firstAct = firstFuture.get();
        Map<String,Object> secondAct = secondFuture.get();
        Map<String,Object> thirdAct = thiredFuture.get();
        Map<String,Object> fourthAct = fourthFuture.get();
        Map<String,Object> fifthAct = fifthFuture.get();
        // Only non-empty advice is stored, so a missing key means that slot had no advice.
        if (firstAct != null && firstAct.size() > 0) {
            flowInfo.put("firstAct", firstAct);
        }
        if (secondAct != null && secondAct.size() > 0) {
            flowInfo.put("secondAct", secondAct);
        }
        if (thirdAct != null && thirdAct.size() > 0) {
            flowInfo.put("thirdAct", thirdAct);
        }
        if (fourthAct != null && fourthAct.size() > 0) {
            flowInfo.put("fourthAct", fourthAct);
        }
        if (fifthAct != null && fifthAct.size() > 0) {
            flowInfo.put("fifthAct", fifthAct);
        }
        } finally {
            // shutdownNow runs even when a get throws, so no pool threads are left behind.
            threadPool.shutdownNow();
        }
    }
}
