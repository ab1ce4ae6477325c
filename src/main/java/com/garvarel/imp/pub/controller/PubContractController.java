/*
 * Web endpoints for contract records: paging, single lookup, save, delete, and a redirect into an
 * external company-search site. Saving stamps audit fields from the logged-in user, persists
 * through the contract service, then starts a workflow through the flow utility service when the
 * record has no process instance. The search redirect joins a configured server base with a key
 * and signature from the search service.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.entity.PubContract;
import com.garvarel.imp.pub.service.PubContractService;
import com.garvarel.imp.webservice.tyc.TycService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 合同信息表. controller class
 */
@Controller
@RequestMapping("/PubContract")
public class PubContractController extends BaseController {
    @Autowired
    private PubContractService pubcontractService;
    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private TycService tycService;
    /**
     * Base address of the external search server; when the tycserver property is not set, the
     * default written after the colon is used.
     */
    @Value("${tycserver:https://std.tianyancha.com}")
    private String tycServer;

    /**
     * 合同信息表.分页查询
     */
    @RequestMapping(value = "/pagePubContract" , method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubContract(HttpServletRequest request,Long flowDone, String isAdd,
                                  @RequestParam(value = "search", defaultValue = "") String search,
                                  @RequestParam(value = "page", defaultValue = "1") int page,
                                  @RequestParam(value = "rows", defaultValue = "50") int rows,
                                  String sort, String order,String type) {
        // Every filter, including isAdd, flowDone and type, is passed through unchanged; search
        // defaults to an empty string, page to 1 and rows to 50 when the client omits them.
        return pubcontractService.PageAll(isAdd,flowDone,search,page,rows,sort,order,type);
    }

    /**
     * 合同信息表.查询一个
     */
    @RequestMapping("/findPubContract")
    @ResponseBody
    public Object findPubContract(Long id){
        PubContract entity = pubcontractService.findPubContract(id);
        return entity;
    }

    /**
     * 保存合同信息表.
     */
    @RequestMapping("/savePubContract")
    @ResponseBody
    public Object savePubContract(HttpServletRequest request,PubContract entity,String formcode,FormFileBean formfile) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // Modifier and modify time are refreshed on every save, while the creator fields are set
        // only when the id is null, meaning a new record, so an edit never overwrites the original
        // creator.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        pubcontractService.savePubContract(entity,formfile);

        // Runs after the save so the id handed to the new process is the one the save left on the
        // entity; a record already linked to a process instance is not started again.
        if(entity.getProcessinstid() == null){
            flowUtilService.createAndStartProcess(this.getLoginUser(request).getAccountid(), formcode, entity.getId(), "", request.getParameter("app"));
        }

        msg.setO(entity);
        return msg;
    }

    /**
     * 删除合同信息表.
     */
    @RequestMapping("/delPubContract")
    @ResponseBody
    public Object delPubContract(Long id){
        pubcontractService.delPubContract(id);
        return new JsonMsg();
    }


    /**
     * 天眼查打开网站地址
     */
    @RequestMapping("/getSearchUrl")
    public Object getSearchUrl (String search) throws UnsupportedEncodingException {
        // The employee name and the search text are each URL-encoded as UTF-8 before being
        // concatenated; authId and sign are fetched from the search service on each call.
        String url = tycServer + "/cloud-std-security/aut/login.json?username=" + URLEncoder.encode(
                (SysUtils.getLoginUser().getEmp().getEmpName()), "utf-8")+"&authId="+tycService.getKey()+"&sign="+tycService.getSignKey()+
                "&redirectUrl=/search?key="+URLEncoder.encode(search, "utf-8")+"&checkFrom=searchBox";
        // With no response-body annotation, Spring MVC treats the returned string as a view name,
        // and the redirect: prefix sends the browser to the built URL.
        return "redirect:" + url;
    }
}
