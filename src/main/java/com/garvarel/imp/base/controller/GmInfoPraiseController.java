/*
 * Manages GmInfoPraise rows, which the code uses for both likes and favourites, under
 * /GmInfoPraise. Paging, lookup and delete forward to GmInfoPraiseService, and saving stamps audit
 * fields and the valid flag before storing. updatePraiseData loads an existing row and refuses
 * when it is already marked. Otherwise it sets isPraise to "Y", saves the row and returns it
 * inside a JsonMsg.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.GmInfoPraise;
import com.garvarel.imp.base.service.GmInfoPraiseService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/GmInfoPraise"})
public class GmInfoPraiseController extends BaseController {

    @Autowired
    private GmInfoPraiseService gminfopraiseService;

    // 查询信息点赞和收藏表所有记录
    @RequestMapping(value = { "/pageGmInfoPraise" }, method = { RequestMethod.POST })
    @ResponseBody
    public Object pageGmInfoPraise(HttpServletRequest request,
                                   @RequestParam(value = "search", defaultValue = "") String search,
                                   @RequestParam(value = "page", defaultValue = "1") int page,
                                   @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

        Object obj = gminfopraiseService.PageAll(search, page, rows, sort, order);
        return obj;
    }

    // 根据ID查找信息点赞和收藏表记录
    @RequestMapping(value = { "/findGmInfoPraise" })
    @ResponseBody
    public Object findGmInfoPraise(Long id) {
        GmInfoPraise entity = gminfopraiseService.findGmInfoPraise(id);
        return entity;
    }

    // 更新点赞同和收藏
    @RequestMapping(value = { "/updatePraiseData" })
    @ResponseBody
    public Object updatePraiseData(Long id,String praiseType,String isPraise) {
        JsonMsg msg = new JsonMsg();
        GmInfoPraise entity = gminfopraiseService.findGmInfoPraise(id);
        if("1".equals(praiseType)&&"Y".equals(entity.getIsPraise())){
            msg.setSuccess(false);
            msg.setMsg("已赞");
            return msg;
        }
        if("2".equals(praiseType)&&"Y".equals(entity.getIsPraise())){
            msg.setSuccess(false);
            msg.setMsg("已收藏");
            return msg;
        }
        // Only isPraise and modifyTime change on this path; modifyAccount is left as stored.
        entity.setIsPraise("Y");
        entity.setModifyTime(new Date());// 修改时间
        gminfopraiseService.saveGmInfoPraise(entity);
        msg.setO(entity);
        return msg;
    }

    // 保存信息点赞和收藏表数据
    @RequestMapping(value = { "/saveGmInfoPraise" })
    @ResponseBody
    public Object saveGmInfoPraise(HttpServletRequest request,
                                   GmInfoPraise entity) {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(getLoginUser(request).getAccountid());// 修改人ID
        entity.setModifyTime(new Date());// 修改时间
        entity.setIsUse("Y");//是否有效
        // The creator and creation time are filled only for a row that has no praiseId yet.
        if (entity.getPraiseId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        gminfopraiseService.saveGmInfoPraise(entity);
        msg.setO(entity);
        return msg;
    }

    // 删除信息点赞和收藏表数据
    @RequestMapping(value = { "/delGmInfoPraise" })
    @ResponseBody
    public Object delGmInfoPraise(Long id) {
        // The reply is a new JsonMsg with no payload set.
        gminfopraiseService.delGmInfoPraise(id);
        return new JsonMsg();
    }
}
