/*
 * Web endpoints for coordinate-system rows: paging, lookup by id, save, delete, and an edit view
 * that lists the rows tied to another record. Saves stamp audit fields from the logged-in user
 * before the service persists them. The edit view always hands the page a list, empty when there
 * is nothing to show.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubCoordinateSystem;
import com.garvarel.imp.pub.service.PubCoordinateSystemService;

import java.util.Collections;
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

/**
 * 坐标系管理. controller class
 */
@Controller
@RequestMapping("/PubCoordinateSystem")
public class PubCoordinateSystemController extends BaseController {
    @Autowired
    private PubCoordinateSystemService pubcoordinatesystemService;

    /**
     * 坐标系管理.分页查询
     */
    @RequestMapping(value="/pagePubCoordinateSystem" , method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubCoordinateSystem(HttpServletRequest request,Long flowDone,
                                          @RequestParam(value = "search", defaultValue = "") String search,
                                          @RequestParam(value = "page", defaultValue = "1")int page,
                                          @RequestParam(value = "rows", defaultValue = "50")int rows,
                                          String sort, String order ) {
        // search defaults to an empty string, page to 1 and rows to 50; flowDone, sort and order
        // may arrive null and are passed on as they are.
        return pubcoordinatesystemService.PageAll(flowDone,search,page,rows,sort,order);
    }

    /**
     * 坐标系管理.查询一个
     */
    @RequestMapping("/findPubCoordinateSystem")
    @ResponseBody
    public Object findPubCoordinateSystem(Long id) {
        PubCoordinateSystem entity = pubcoordinatesystemService.findPubCoordinateSystem(id);
        return entity;
    }

    /**
     * 保存坐标系管理.
     */
    @RequestMapping("/savePubCoordinateSystem")
    @ResponseBody
    public Object savePubCoordinateSystem(HttpServletRequest request, PubCoordinateSystem entity) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // Modifier fields are refreshed on every save; creator fields are filled only when the id
        // is null, so an update keeps the original creator.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        pubcoordinatesystemService.savePubCoordinateSystem(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除坐标系管理.
     */
    @RequestMapping("/delPubCoordinateSystem")
    @ResponseBody
    public Object delPubCoordinateSystem(Long id) {
        pubcoordinatesystemService.delPubCoordinateSystem(id);
        return new JsonMsg();
    }

    @RequestMapping("/editPubCoordinateSystem")
    public Object editPubCoordinateSystem(Model model, Long id, String formcode, String aim) {
        // aim is copied to the model as received, whatever branch follows.
        model.addAttribute("aim", aim);
        // The view always receives a non-null cooList: the empty list is used when id is missing
        // or the lookup returns null or no rows, so the page need not test for null.
        if (id != null) {
            // Both the foreign record id and formcode are passed to the lookup.
            List<Map<String, Object>> list = pubcoordinatesystemService.findByForeignId(id, formcode);
            if (list != null && list.size() > 0) {
                model.addAttribute("cooList", list);
            } else {
                model.addAttribute("cooList", Collections.EMPTY_LIST);
            }
        } else {
            model.addAttribute("cooList", Collections.EMPTY_LIST);
        }
        // Returned as a view name, since this method has no response-body annotation.
        return "/pub/PubCoordinateSystem";
    }
}
