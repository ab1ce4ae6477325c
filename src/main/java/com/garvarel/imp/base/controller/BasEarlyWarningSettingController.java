/*
 * Provides the HTTP endpoints under /basEarlyWarningSetting for paging, saving, loading and
 * deleting early-warning settings, and for listing the warnings the logged-in user can see. Most
 * endpoints pass request parameters straight to BasEarlyWarningSettingService and return its
 * result as the response body. The save endpoint first parses an optional JSON array of usage
 * rows. The grouping endpoint builds a two-level summary from the flat warning list, by workspace
 * and then by theme, and adds per-level counts from BasEarlyWarningLevelService. Groups are
 * ordered by the orderNum of the matching BasModelManage record. toWarnList renders the same list
 * into a page view with URL-encoded fields.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.entity.BasEarlyWarningSetting;
import com.garvarel.imp.base.entity.BasEarlyWarningUse;
import com.garvarel.imp.base.entity.BasModelManage;
import com.garvarel.imp.base.service.BasEarlyWarningLevelService;
import com.garvarel.imp.base.service.BasEarlyWarningSettingService;
import com.garvarel.imp.base.service.BasModelManageService;
import com.garvarel.imp.util.ReflectUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.UriUtils;

@Controller
@RequestMapping(value = "/basEarlyWarningSetting")
public class BasEarlyWarningSettingController extends BaseController {

    @Autowired
    private BasEarlyWarningSettingService basEarlyWarningSettingService;

    @Autowired
    private BasModelManageService basModelManageService;
    
    @Autowired
    private BasEarlyWarningLevelService basEarlyWarningLevelService;

    /**
     * 分页查询全部预警配置
     *
     * @param sort
     * @param order
     * @param page
     * @param rows
     * @param search
     * @param warningType
     * @return
     */
    @PostMapping(value = "/pageAll")
    @ResponseBody
    public Object pageAll(String search, Long warningType, int page, int rows, String sort, String order) {
        // Parameters reach the service unchanged; paging, sorting and filtering by search text and
        // warningType all happen there.
        return basEarlyWarningSettingService.pageAll(search, warningType, page, rows, sort, order);
    }

    /**
     * 保存预警配置
     *
     * @param entity
     * @return
     */
    @PostMapping(value = "/saveBasEarlyWarningSetting")
    @ResponseBody
    public JsonMsg saveBasEarlyWarningSetting(HttpServletRequest request, BasEarlyWarningSetting entity, String data) {
        JsonMsg msg = new JsonMsg();
        // Every setting saved through this endpoint is marked in use ("Y"), whatever value the
        // client sent.
        entity.setIsUse("Y");
        List<BasEarlyWarningUse> list = null;
        // data is optional: null or blank text leaves list null, so the service gets no usage
        // rows. Otherwise it must be a JSON array whose objects map onto BasEarlyWarningUse.
        if (data != null && !"".equals(data.trim())) {
            //	把字符串转为java对象
            list = JSON.parseArray(data, BasEarlyWarningUse.class);
        }
        // The setting and its usage rows go to the service together in one call.
        basEarlyWarningSettingService.saveBasEarlyWarningSetting(entity, list);
        return msg;
    }

    /**
     * 查询预警配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/findBasEarlyWarningSetting")
    @ResponseBody
    public Object findBasEarlyWarningSetting(Long id) {
        // With no id the caller gets an empty map, not an error.
        Map<String, Object> result = new HashMap<String, Object>();
        if (id != null) {
            BasEarlyWarningSetting entity = basEarlyWarningSettingService.findBasEarlyWarningSetting(id);
            // Turns the entity's properties into map entries so a display-only field can be added
            // beside them.
            result = ReflectUtil.beanToMap(entity);
            // businessType holds the id of a BasModelManage record; that record's modelName is
            // added as businessTypeName.
            if (entity.getBusinessType() != null) {
                BasModelManage basModelManage = basModelManageService.findBasModelManage(entity.getBusinessType());
                result.put("businessTypeName", basModelManage.getModelName());
            }
        }

        return result;
    }

    /**
     * 删除预警配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/delBasEarlyWarningSetting")
    @ResponseBody
    public JsonMsg delBasEarlyWarningSetting(Long id) {
        basEarlyWarningSettingService.delBasEarlyWarningSetting(id);
        return new JsonMsg();
    }
    
    /**
	 * 查询预警
	 * @param request
	 * @param workspaceId 业务模型
	 * @return
	 */
	@RequestMapping(value = "/findEarlyWarningList")
	@ResponseBody
	public Object findEarlyWarningList(HttpServletRequest request,Long workspaceId, Long themeId, String themeCode,String search) {
		// The logged-in user is read from the request through BaseController and passed on, so the
		// service can limit the warnings to that user.
		LoginUser loginUser = getLoginUser(request);
		return basEarlyWarningSettingService.findEarlyWarningList(workspaceId, themeId, themeCode,search,loginUser);
	}
	
	/**
	 * 查询预警总数
	 * @param request					
	 * @param workspaceId 业务模型
	 * @return
	 */
	@RequestMapping(value = "/findEarlyWarningListSum")
	@ResponseBody
	public Object findEarlyWarningListSum(HttpServletRequest request,Long workspaceId, Long themeId, String themeCode,String search) {
		LoginUser loginUser = getLoginUser(request);
		return basEarlyWarningSettingService.findEarlyWarningListSum(workspaceId, themeId, themeCode,search,loginUser);
	}


	/**
	 * 首页预警分组统计
	 * @param request
	 * @param themeCode
	 * @return
	 */
	@RequestMapping(value = "/findEarlyWarningListGroup")
	@ResponseBody
	public Object findEarlyWarningListGroup(HttpServletRequest request, String themeCode,String search) {
		LoginUser loginUser = getLoginUser(request);
		// Loads all of the user's warnings with no workspace or theme filter; the grouping below
		// is done in memory.
		List<Map<String, Object>> list = basEarlyWarningSettingService.findEarlyWarningList(null, null, themeCode,search,loginUser);
		// The group key is workspaceName + "_" + workspaceId, with nulls turned into empty
		// strings, so the name and the id travel together as one key.
		Map<String, List<Map<String, Object>>> work = list.stream().
				collect(Collectors.groupingBy(map -> Objects.toString(map.get("workspaceName"), "") + "_" + Objects.toString(map.get("workspaceId"), "")));
		List<Map<String, Object>> result = new ArrayList<>();
		// Fetches up to 9999 warning levels in one page. Each workspace group gets a count for
		// every level, including levels that have no warnings.
		List<Map<String, Object>> levelResultList = basEarlyWarningLevelService.pageAll("",1,9999, null,null).getRows();
		work.entrySet().stream().forEach(entry -> {
			Map<String, Object> dataMap = new HashMap<>();
			// The regex splits only at the last underscore, so a name that contains underscores
			// stays whole. Example: "Sales_East_12" gives ["Sales_East", "12"]. With the -1 limit,
			// "_" (null name and null id) gives ["", ""].
			String[] arr = entry.getKey().split("_(?=[^_]*$)", -1);
			dataMap.put("workspaceName", arr[0]);
			dataMap.put("workspaceId", arr[1]);
			// A workspace group with an empty id gets no orderNum, so it sorts after the others.
			if (StringUtil.isNotEmpty(arr[1])) {
				BasModelManage model = basModelManageService.findBasModelManage(Long.parseLong(arr[1]));
				dataMap.put("orderNum", model.getOrderNum());
			}

			// num is the total number of warnings in this workspace.
			dataMap.put("num", entry.getValue().size());
			List<Map<String, Object>> listItem = entry.getValue();
			List<Map<String, Object>> themeResultList = new ArrayList<>();
			// Second-level grouping inside the workspace, by themeName + "_" + themeId; the key is
			// split back at its last underscore in the same way.
			Map<String, List<Map<String, Object>>> themeList = listItem.stream().
					collect(Collectors.groupingBy(map -> Objects.toString(map.get("themeName"), "") + "_" + Objects.toString(map.get("themeId"), "")));
			themeList.entrySet().stream().forEach(item -> {
				Map<String, Object> itemMap = new HashMap<>();
				String[] arritem = item.getKey().split("_(?=[^_]*$)", -1);
				itemMap.put("themeName", arritem[0]);
				itemMap.put("themeId", arritem[1]);

				if (StringUtil.isNotEmpty(arritem[1])) {
					BasModelManage model = basModelManageService.findBasModelManage(Long.parseLong(arritem[1]));
					itemMap.put("orderNum", model.getOrderNum());
				}

				itemMap.put("num", item.getValue().size());
				// Title, level text, colour and URL come from the first warning of the theme
				// group; the other warnings in the group only add to num.
				itemMap.put("title", item.getValue().get(0).get("settingName"));
				itemMap.put("levelText", item.getValue().get(0).get("levelText"));
				itemMap.put("levelColor", item.getValue().get(0).get("levelColor"));
				itemMap.put("warningUrl", item.getValue().get(0).get("warningUrl"));
				themeResultList.add(itemMap);
			});
			// Themes sort by ascending orderNum, compared as Long values, with entries that have
			// no orderNum placed last.
			List<Map<String,Object>> themeResultListNew = themeResultList.stream().sorted(Comparator.comparing(map -> (Long) map.get("orderNum"), Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
			dataMap.put("themeResultList", themeResultListNew);

			//异常等级分组
			Map<String, List<Map<String, Object>>> levelList = listItem.stream().
			collect(Collectors.groupingBy(map -> Objects.toString(map.get("levelText"), "")));
			List<Map<String, Object>> lList = new ArrayList<>();
			levelResultList.stream().forEach(level -> {
				Map<String, Object> item = new HashMap<>();
				// Copies the level row so that adding num for this workspace leaves the shared
				// levelResultList maps untouched for the next workspace.
				item.putAll(level);
				// Warnings are matched to a level only by the levelText string, so a warning whose
				// levelText matches no level row is not counted in this list.
				List<Map<String,Object>> numList = levelList.get(level.get("levelText").toString());
				if(numList != null){
					item.put("num", numList.size());
				}else{
					// Levels with no matching warnings report num as the string "0".
					item.put("num", "0");
				}
				
				lList.add(item);
			});
			dataMap.put("levelResultList", lList);
			result.add(dataMap);
		});
	
		// Workspace groups use the same ordering as themes: ascending orderNum, missing values
		// last. groupingBy itself gives no useful order.
		return result.stream().sorted(Comparator.comparing(map -> (Long) map.get("orderNum"), Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
	}


	@RequestMapping(value = "/toWarnList")
	public String toWarnList(Model model,HttpServletRequest request,Long workspaceId, Long themeId, String themeCode,String search) throws Exception{
		LoginUser loginUser = getLoginUser(request);
		// Runs the same user-scoped query as findEarlyWarningList.
		List<Map<String, Object>> msglist = basEarlyWarningSettingService.findEarlyWarningList(workspaceId, themeId, themeCode,search,loginUser);
		for(Map<String, Object> msg:msglist){
			// Only rows with a non-blank dealScript are changed; all other rows reach the view as
			// loaded.
			if(msg.get("dealScript") != null && StringUtils.isNotBlank(msg.get("dealScript").toString())){
				String dealScript = msg.get("dealScript").toString();
				// dealScript is removed before the row is serialized so the JSON copy stored in
				// "row" leaves it out. It is then put back, URL-encoded as UTF-8 like the row.
				msg.remove("dealScript");
				msg.put("row", UriUtils.encode(JSON.toJSONString(msg), "UTF-8"));
				msg.put("dealScript",UriUtils.encode(dealScript,"UTF-8"));
			}
		}
		model.addAttribute("msglist", msglist);
		// Returns the view name, with msglist available to the template.
		return "/space/warnList";
	}
	
	
}
