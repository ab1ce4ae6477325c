/*
 * Exposes HTTP endpoints for org middle records: a paged list, a form-bound save forcing the use
 * flag to "Y", lookup, delete, and a JSON save for records arriving from the asset system. The
 * JSON save validates the body field by field and asks PubContactOrgMiddleService for a repeating
 * org id. Only when every check passes does it hand the record to savePubContactOrgMiddleLists.
 * Validation failures and thrown errors both come back as a failed JsonMsg; the thrown ones also
 * carry code "500".
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContactOrgMiddle;
import com.garvarel.imp.pub.service.PubContactOrgMiddleService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pubContactOrgMiddle")
public class PubContactOrgMiddleController extends BaseController {

	@Autowired
	private PubContactOrgMiddleService pubContactOrgMiddleService;

	 /**
     * 分页查询
     * 
     * @param search
     *  模糊查询的参数
     * @param page
     *  第几页
     * @param rows
     *  每页几条记录
     * @param sort
     *  排序字段
     * @param order
     *  升序或降序 asc/desc
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String search, int page, int rows, String sort, String order) {
        // Arguments pass through unchanged; page and rows, being primitive int, must be present in
        // the request.
        return pubContactOrgMiddleService.pageAll(search, page, rows, sort, order);
    }
    
    /**
     * 保存PubContactOrgMiddle，使用标识置为Y
     */
    @PostMapping("/savePubContactOrgMiddle")
    @ResponseBody
    public JsonMsg savePubContactOrgMiddle(HttpServletRequest request, PubContactOrgMiddle entity) {
        JsonMsg msg = new JsonMsg();
        // Overwrites whatever use flag the form carried, so every record saved here holds "Y".
        entity.setIsUse("Y");
        pubContactOrgMiddleService.savePubContactOrgMiddle(entity);
        return msg;
    }
    
    /**
     * 查找PubContactOrgMiddle
     */
    @PostMapping("/findPubContactOrgMiddle")
    @ResponseBody
    public PubContactOrgMiddle findPubContactOrgMiddle(String id) {
        // Lookup takes the id as a String and passes it on as is, while delete below binds a Long.
        PubContactOrgMiddle entity = pubContactOrgMiddleService.findPubContactOrgMiddle(id);
        return entity;
    }
    
    /**
     * 删除PubContactOrgMiddle
     */
    @PostMapping("/delPubContactOrgMiddle")
    @ResponseBody
    public JsonMsg delPubContactOrgMiddle(Long id) {
        // Any exception from the delete propagates; the reply is a fresh JsonMsg.
        pubContactOrgMiddleService.delPubContactOrgMiddle(id);
        return new JsonMsg();
    }
	
    @RequestMapping(value = "/savePubContactOrgApi")
    @ResponseBody
    public JsonMsg savePubContactOrgApi(@RequestBody PubContactOrgMiddle pubContactOrgMiddle) {
        JsonMsg msg = new JsonMsg();
        try {
            // Stops a null body before any getter is called on it.
            if (pubContactOrgMiddle == null) {
                msg.setSuccess(false);
                msg.setMsg("数据不能为空");
                return msg;
            }
            Map<String, String> map = new HashMap<>();
            // Required fields are checked in the order written and the first failure returns, e.g.
            // a body lacking both name and certificate type gets only the name message.
            if (pubContactOrgMiddle.getContactOrgIdZc() == null || StringUtils.isEmpty(pubContactOrgMiddle.getContactOrgIdZc())) {
                msg.setSuccess(false);
                msg.setMsg("资产系统客商ID不能为空");
                return msg;
            }
            if (pubContactOrgMiddle.getContactOrgTypeId() == null ) {
                msg.setSuccess(false);
                msg.setMsg("客商类别不能为空");
                return msg;
            }
            if (StringUtils.isEmpty(pubContactOrgMiddle.getContactOrgNature())) {
                msg.setSuccess(false);
                msg.setMsg("客商性质不能为空");
                return msg;
            }
            if (StringUtils.isEmpty(pubContactOrgMiddle.getContactOrgName())) {
                msg.setSuccess(false);
                msg.setMsg("客商名称不能为空");
                return msg;
            }
            if (StringUtils.isEmpty(pubContactOrgMiddle.getContactCertType())) {
                msg.setSuccess(false);
                msg.setMsg("证件类型不能为空");
                return msg;
            }
            if (StringUtils.isEmpty(pubContactOrgMiddle.getContactOrgCode())) {
                msg.setSuccess(false);
                msg.setMsg("统一社会信用代码/身份证号不能为空");
                return msg;
            }
            // This runs before the type, use-flag, creation-time and creator checks, so a record
            // that repeats an existing org and also lacks a type is reported as a repeat, and the
            // service lookup happens even for a body that would fail later.
            String repeatPubContactOrgZcId = pubContactOrgMiddleService.hasRepeatPubContactOrg(pubContactOrgMiddle);
            // A null, empty or whitespace-only result means no repeat; any other value is quoted
            // in the message next to the incoming asset-system org id.
            if(StringUtils.isNotBlank(repeatPubContactOrgZcId)){
                msg.setSuccess(false);
                msg.setMsg("统一社会信用代码客商ID"+pubContactOrgMiddle.getContactOrgIdZc()+"与客商ID"+repeatPubContactOrgZcId+"重复");
                return msg;
            }
            if (StringUtils.isEmpty(pubContactOrgMiddle.getType())) {
                msg.setSuccess(false);
                msg.setMsg("客商类型不能为空");
                return msg;
            }
            if (StringUtils.isEmpty(pubContactOrgMiddle.getIsUse())) {
                msg.setSuccess(false);
                msg.setMsg("是否使用不能为空");
                return msg;
            }
            if (pubContactOrgMiddle.getCreateTime() == null ) {
                msg.setSuccess(false);
                msg.setMsg("创建时间不能为空");
                return msg;
            }
            if (pubContactOrgMiddle.getCreateAccount() == null) {
                msg.setSuccess(false);
                msg.setMsg("创建人不能为空");
                return msg;
            }

            // Once every check passes, the service's JsonMsg is returned as is.
            return pubContactOrgMiddleService.savePubContactOrgMiddleLists(pubContactOrgMiddle);
        } catch (Exception e) {
            e.printStackTrace();
            msg.setSuccess(false);
            // Only this failure path sets a code, so a thrown error can be told apart from a
            // validation failure, which leaves the code unset.
            msg.setCode("500");
            msg.setMsg("保存失败：" + e.getMessage());
            return msg;
        }
    }
}
