/*
 * Handles GmInfoFile records under /GmInfoFile: paging, lookup by id, saving, deleting, and a page
 * view that lists the rows found for a foreign id. The JSON endpoints pass request values straight
 * to GmInfoFileService and return its result, or wrap the saved entity in a JsonMsg. Saving fills
 * the audit fields and the valid flag from the logged-in user and the current time before the
 * entity reaches the service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.GmInfoFile;
import com.garvarel.imp.base.service.GmInfoFileService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/GmInfoFile"})
public class GmInfoFileController extends BaseController {

    @Autowired
    private GmInfoFileService gminfofileService;

    // 查询资料信息所有记录
    @RequestMapping(value = {"/pageGmInfoFile"}, method = {RequestMethod.POST})
    @ResponseBody
    public Object pageGmInfoFile(HttpServletRequest request, Long flowDone,
                                 @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

        Object obj = gminfofileService.PageAll(flowDone, search, page, rows, sort, order);
        return obj;
    }

    // 根据ID查找资料信息记录
    @RequestMapping(value = {"/findGmInfoFile"})
    @ResponseBody
    public Object findGmInfoFile(Long id) {
        GmInfoFile entity = gminfofileService.findGmInfoFile(id);
        return entity;
    }

    // 保存资料信息数据
    @RequestMapping(value = {"/saveGmInfoFile"})
    @ResponseBody
    public Object saveGmInfoFile(HttpServletRequest request, GmInfoFile entity)
            throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(getLoginUser(request).getAccountid());// 修改人ID
        entity.setModifyTime(new Date());// 修改时间
        entity.setIsUse("Y");//是否有效
        // A null infoFileId marks a record that has not been saved yet, so only then are the
        // creator and creation time set. For an existing id these fields stay as bound from the
        // request.
        if (entity.getInfoFileId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        gminfofileService.saveGmInfoFile(entity);
        msg.setO(entity);
        return msg;
    }

    // 删除资料信息数据
    @RequestMapping(value = {"/delGmInfoFile"})
    @ResponseBody
    public Object delGmInfoFile(Long id) {
        gminfofileService.delGmInfoFile(id);
        // Returns a new JsonMsg with no payload, so the response carries nothing about the deleted
        // row.
        return new JsonMsg();
    }

    @RequestMapping(value = { "/editGmInfoFile" })
    public Object editGmInfoFile(Model m, Long id) {
        if (id != null) {
            List<Map<String, Object>> list = gminfofileService
                    .findByForeignId(id);
            if (list != null && list.size() > 0) {
                m.addAttribute("dataIFList", list);
            } else {
                m.addAttribute("dataIFList", null);
            }
        } else {
            m.addAttribute("dataIFList", null);
        }

        return "/business/gm/GmInfoFile";
    }

}
