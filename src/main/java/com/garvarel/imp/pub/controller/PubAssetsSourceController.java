/*
 * Serves asset source records through paged listing, save, lookup, delete and a combo-box list,
 * all delegated to PubAssetsSourceService. On save, the controller stamps the audit fields before
 * delegating, and it adds creation stamps only for records that have no sourceId yet.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubAssetsSource;
import com.garvarel.imp.pub.service.PubAssetsSourceService;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pubAssetsSource")
public class PubAssetsSourceController extends BaseController {

    @Autowired
    private PubAssetsSourceService pubAssetsSourceService;

    /**
     * page and rows are primitive ints with no default value, so a request that omits either one
     * fails parameter binding before the service is reached. fuzzy, status, sort and order pass
     * through unchanged.
     */
    @PostMapping(value = "/pageAll")
    @ResponseBody
    public PageObject pageAll(String fuzzy, String status, int page, int rows, String sort, String order) {
        return pubAssetsSourceService.pageAll(fuzzy, status, page, rows, sort, order);
    }

    @PostMapping(value = "/savePubAssetsSource")
    @ResponseBody
    public JsonMsg savePubAssetsSource(HttpServletRequest request, PubAssetsSource entity) {
        JsonMsg msg = new JsonMsg();

        // isUse is reset to "Y" and the modify stamps are refreshed on every save.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null sourceId marks a new record, so the create account and time are set only then,
        // and an edit never overwrites the original creation stamps.
        if (entity.getSourceId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }

        pubAssetsSourceService.savePubAssetsSource(entity);
        // The reply is an empty JsonMsg; unlike the category controller, the saved entity is not
        // echoed back.
        return msg;
    }

    @PostMapping(value = "/findPubAssetsSource")
    @ResponseBody
    public PubAssetsSource findPubAssetsSource(Long id) {
        PubAssetsSource entity = pubAssetsSourceService.findPubAssetsSource(id);
        return entity;
    }

    @PostMapping(value = "/delPubAssetsSource")
    @ResponseBody
    public JsonMsg delPubAssetsSource(Long id) {
        pubAssetsSourceService.delPubAssetsSource(id);
        return new JsonMsg();
    }

    @PostMapping("/getAssetsSourceCombo")
    @ResponseBody
    public List<ComboxNode> getAssetsSourceCombo(String bizType, String isHandWork){
        // bizType and isHandWork are passed straight to the service, which builds the combo nodes.
        return pubAssetsSourceService.getAssetsSourceCombo(bizType,isHandWork);
    }
}
