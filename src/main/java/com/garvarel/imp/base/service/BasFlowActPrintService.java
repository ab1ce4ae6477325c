/*
 * Serves flow print cards: paging and saving cards with their detail rows, listing a process
 * definition's activities, and assembling the advice given at each activity of a process instance.
 * loadFlowInfo is the main read path. It finds the instance's process definition, then the active
 * card for it, then the card's detail rows via BasFlowActPrintDetailService.findByForeignId, and
 * finally one advice record per row through findAdviceByActs. Deleting a card only sets isUse to
 * N, and card lookups ask for isUse Y.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasFlowActPrintDao;
import com.garvarel.imp.base.entity.BasFlowActPrint;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程打印Service管理
 */
@Component
public class BasFlowActPrintService {
    @Autowired
    private BeetlSQLHelper             bSqlHelper;
    @Autowired
    private BasFlowActPrintDao        basFlowPrintDao;
    @Autowired
    private NativeSqlHelper            sqlHelper;
    @Autowired
    private BasFlowActPrintDetailService basFlowPrintDetailService;


    /**
     * 查询流程打印卡
     * @param search 搜索关键字
     */
    public PageObject pageAll(String search, int page, int rows, String sort, String order) {
        Map<String, Object > params = new HashMap<>();
        if (!StringUtil.isEmpty(search)) {
            // The search text is trimmed, upper-cased and wrapped in % for a LIKE match.
            params.put("search", "%" +search.trim().toUpperCase() + "%");
        }

        if(!StringUtil.isEmpty(sort))
        {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order))
        {
            params.put("order", order);
        }
        // PageRequest.of takes a zero-based page index and a page size.
        PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("base.BasFlowActPrint.pageAll", params, PageRequest.of(page, rows));
        return pageObject;
    }

    /**
     * 保存或更新流程打印卡
     * @param entity 流程打印卡
     * @param detailList 明细
     */
    @Transactional
    public void saveBasFlowActPrint(BasFlowActPrint entity, String detailList) {
        // The card is saved first, and its printId then becomes the foreign key of the details. An
        // empty detailList leaves existing details untouched, and both writes share this
        // transaction.
        basFlowPrintDao.save(entity);
        if (!StringUtil.isEmpty(detailList)){
            basFlowPrintDetailService.saveBasFlowActPrintDetail(detailList,entity.getPrintId());
        }
    }

    /**
     * 查找单个流程打印卡
     * @param id
     * @return
     */
    public BasFlowActPrint findBasFlowActPrint(Long id) {
        BasFlowActPrint entity = basFlowPrintDao.findById(id).get();
        return entity;
    }

    /**
     * 删除流程打印卡
     * @param id
     */
    public void delBasFlowActPrint(Long id) {
        BasFlowActPrint entity = basFlowPrintDao.findById(id).get();
        entity.setIsUse("N");
        basFlowPrintDao.save(entity);
    }

    /**
     * 根据流程id查询流程打印卡
     * @param processdefid 流程id
     * @return
     */
    public boolean findByProcessdefidAndIsUse(Long processdefid) {
        BasFlowActPrint out = basFlowPrintDao.findByProcessdefidAndIsUse(processdefid,"Y");
        // Returns true only when an active (isUse Y) card exists for the definition.
        return out != null;
    }

    /**
     * 查询流程定义中的环节列表(不含开始和结束环节)
     * @param processdefid 流程id
     */
    public List<Map<String, Object>> findActListByFlowName(String processdefid) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (StringUtil.isEmpty(processdefid)){
            return new ArrayList<>();
        }
        // ExtractValue returns the definition's activity ids and names as space-separated strings,
        // and this query splits them into one row per activity. sys_ROW supplies index b.ID, the
        // join keeps indexes below the token count, and the nested SUBSTRING_INDEX picks token
        // b.ID. For acts_id 'act_start act_1 act_finish' there are 2 spaces, so 3 tokens, and b.ID
        // 1 yields 'act_1'. Start and finish are dropped, and the rest are ordered by the number
        // after the fourth character, so 'act_12' sorts as 12.
        String sql = "SELECT x.* FROM (\n" +
                "WITH flow_act AS (\n" +
                "\tSELECT\n" +
                "\t\tExtractValue ( t.PROCESSDEFCONTENT, '/ProcessDefine/Activitys/Activity/@id' ) acts_id,\n" +
                "\t\tREGEXP_REPLACE(ExtractValue ( t.PROCESSDEFCONTENT, '/ProcessDefine/Activitys/Activity/@name' ),'\\\\s+',' ') NAMES   \n" +
                "\tFROM\n" +
                "\t\twf_processdefine t \n" +
                "\tWHERE\n" +
                "\t\tt.PROCESSDEFID =?1\n" +
                "\t\t) SELECT\n" +
                "\tSUBSTRING_INDEX( SUBSTRING_INDEX( a.acts_id, ' ', b.ID + 1 ), ' ',- 1 ) AS activitydefid,\n" +
                "\tSUBSTRING_INDEX( SUBSTRING_INDEX( a.NAMES, ' ', b.ID + 1 ), ' ',- 1 ) AS actname \n" +
                "FROM\n" +
                "\tflow_act A\n" +
                "\tJOIN sys_ROW b ON b.ID < ( length( a.acts_id ) - length( REPLACE ( a.acts_id, ' ', '' ) ) + 1 )\n" +
                ") X where  x.activitydefid <>'act_start' and x.activitydefid <>'act_finish' \n"+
                "order by cast(substr(x.activitydefid,5)  as   SIGNED   INTEGER)";

        List<Map<String, Object>> flowActList = sqlHelper.queryByNativeSQL(sql, new Object[]{processdefid});
        Iterator<Map<String, Object>> iterator = flowActList.iterator();
        while (iterator.hasNext()) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> next = iterator.next();
            // Columns are read under upper-case keys. Each activity becomes a text/value pair,
            // such as text 'name(act_1)' with value 'act_1'.
            map.put("text", next.get("ACTNAME").toString() + "(" + next.get("ACTIVITYDEFID").toString() + ")");
            map.put("value", next.get("ACTIVITYDEFID"));
            list.add(map);
        }
        return list;
    }


    /**
     * 加载流程实例各环节的打印意见,按环节编码排序
     * @param processinstid 流程实例id
     */
    public Map<String,Object> loadFlowInfo(Long processinstid) {
        Map<String, Object> map = new HashMap<>();
        // The instance id is first mapped to its process definition, whose active card drives the
        // output; without a card, an empty map comes back.
        Long processdefid = bSqlHelper.getLongValue("base.BasFlowActPrint.findProcessdefid", MapUtil.of("processinstid", processinstid));
        BasFlowActPrint main = basFlowPrintDao.findByProcessdefidAndIsUse(processdefid,"Y");

        if(main != null) {
            map.put("title", StringUtil.null2String(main.getPrintTitle()));
            List<Map<String,Object>> list = basFlowPrintDetailService.findByForeignId(main.getPrintId());
            for(Map<String,Object> detail : list) {
                Map<String, Object> advice = findAdviceByActs(StringUtil.null2String(detail.get("actId")), processinstid);
                if (advice != null ) {

                    // adviceTime is replaced by its first 16 characters, and adviceTimeFormat
                    // holds its first 7.
                    advice.put("adviceTimeFormat",formatDateObj(advice.get("adviceTime")));
                    advice.put("adviceTime",formatTimeObj(advice.get("adviceTime")));
                    // A non-empty itemName from the detail row is copied onto the advice.
                    if (!StringUtil.isEmpty(detail.get("itemName"))){
                        advice.put("itemName",detail.get("itemName"));
                    }
                    // When isShowEmptyAdvice is N, activities with empty advice text are left out;
                    // otherwise every row is kept, even an empty advice map. Entries are keyed by
                    // actCode, so a later row with the same actCode replaces an earlier one.
                    if ("N".equals(main.getIsShowEmptyAdvice())) {
                        String adviceStr = StringUtil.null2String(advice.get("advice"));
                        if (!StringUtil.isEmpty(adviceStr)) {
                            map.put(StringUtil.null2String(detail.get("actCode")), advice);
                        }
                    } else {
                        map.put(StringUtil.null2String(detail.get("actCode")), advice);
                    }

                }
            }
        }
        // Copies the entries into a LinkedHashMap in ascending String key order. The title key
        // therefore sorts among the actCode keys, and a code '10' comes before '9'.
        LinkedHashMap<String, Object> collect = map.entrySet().stream()
                .sorted(Map.Entry.comparingByKey()).collect(Collectors.toMap(Map.Entry::getKey,
                        Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
        return collect;
    }

    /**
     * Returns the first 7 characters of the value's string form, or an empty string for null.
     */
    public String formatDateObj(Object ojb){
        return ojb !=null?String.valueOf(ojb).substring(0,7):"";
    }

    public String formatTimeObj(Object ojb){
        return ojb !=null?String.valueOf(ojb).substring(0,16):"";
    }

    /**
     * Never returns null: a missing acts or instance id, or no advice found, gives an empty map.
     */
    public Map<String, Object> findAdviceByActs(String acts, Long processinstid) {
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isEmpty(acts) || processinstid == null) {
            return new HashMap<>();
        }
        params.put("processinstid", processinstid);
        params.put("acts", acts);

        Map<String, Object> map = bSqlHelper.getMap("base.BasFlowActPrint.getFlowAdvice", params);
        if (map == null || map.isEmpty()) {
            return new HashMap<>();
        } else {
            return map;
        }
    }

}
