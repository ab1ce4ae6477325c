/*
 * Exposes HTTP endpoints for org account middle records: a paged list, a form-bound save that
 * forces the use flag to "Y", a JSON save for records arriving from the asset system, and delete
 * by id. Each handler passes its work to PubContactOrgAccountMiddleService. The JSON save first
 * checks required fields in a fixed order. It then confirms, through PubContactOrgService, that
 * the owning asset-system org is already known internally. Failures are reported inside the
 * JsonMsg body, not as HTTP errors.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddle;
import com.garvarel.imp.pub.service.PubContactOrgAccountMiddleLogService;
import com.garvarel.imp.pub.service.PubContactOrgAccountMiddleService;
import com.garvarel.imp.pub.service.PubContactOrgAccountService;
import com.garvarel.imp.pub.service.PubContactOrgService;
import com.garvarel.imp.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pubContactOrgAccountMiddle")
public class PubContactOrgAccountMiddleController extends BaseController {

	
    @Autowired
    private PubContactOrgAccountMiddleService pubContactOrgAccountMiddleService;

    @Autowired
    private PubContactOrgAccountService pubContactOrgAccountService;

    @Autowired
    private PubContactOrgAccountMiddleLogService pubContactOrgAccountMiddleLogService;
    
    /**
     * Called by the JSON save to map an asset-system org id to the internal org id.
     */
    @Autowired
    private PubContactOrgService pubContactOrgService;
	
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
        // page and rows are primitive int, so Spring cannot bind a request that leaves either out;
        // search, sort and order are passed on unchanged.
        return pubContactOrgAccountMiddleService.pageAll(search, page, rows, sort, order);
    }
    
    /**
     * 保存PubContactOrgAccountMiddle，使用标识置为Y
     */
    @PostMapping("/savePubContactOrgAccountMiddle")
    @ResponseBody
    public JsonMsg savePubContactOrgAccountMiddle(HttpServletRequest request, PubContactOrgAccountMiddle entity) {
        JsonMsg msg = new JsonMsg();
        // Any use flag sent by the client is overwritten, so every record saved here carries "Y"
        // whatever the form held.
        entity.setIsUse("Y");
        pubContactOrgAccountMiddleService.savePubContactOrgAccountMiddle(entity);
        return msg;
    }
    
    @PostMapping("/savePubContactOrgAccountMiddleApi")
    @ResponseBody
    public JsonMsg savePubContactOrgAccountMiddleApi(HttpServletRequest request, @RequestBody PubContactOrgAccountMiddle pubContactOrgAccountMiddle){
        JsonMsg msg = new JsonMsg();
        // Checks run in the order written and the first failure returns at once, so a body missing
        // both payee name and bank gets only the payee-name message; anything thrown below,
        // including by the service, is turned into a failed JsonMsg by the catch.
        try {
        	if (pubContactOrgAccountMiddle.getOrgAccountIdZc() == null || StringUtil.isEmpty(pubContactOrgAccountMiddle.getOrgAccountIdZc())) {
                msg.setSuccess(false);
                msg.setMsg("未知ID(资产系统客商账号ID不能为空)");
                return msg;
            }
        	if (pubContactOrgAccountMiddle.getContactOrgIdZc() == null || StringUtil.isEmpty(pubContactOrgAccountMiddle.getContactOrgIdZc())) {
                msg.setSuccess(false);
                msg.setMsg("资产系统客商ID不能为空");
                return msg;
            }
        	if (StringUtil.isEmpty(pubContactOrgAccountMiddle.getPayeeName())) {
                msg.setSuccess(false);
                msg.setMsg("收款户名不能为空");
                return msg;
            }
        	if (StringUtil.isEmpty(pubContactOrgAccountMiddle.getBankType())) {
                msg.setSuccess(false);
                msg.setMsg("银行不能为空");
                return msg;
            }
        	if (StringUtil.isEmpty(pubContactOrgAccountMiddle.getOrgOpenBank())) {
                msg.setSuccess(false);
                msg.setMsg("开户行名称不能为空");
                return msg;
            }
        	if (StringUtil.isEmpty(pubContactOrgAccountMiddle.getAccountType())) {
                msg.setSuccess(false);
                msg.setMsg("账户类型不能为空");
                return msg;
            }
        	if (StringUtil.isEmpty(pubContactOrgAccountMiddle.getOrgBankAccount())) {
                msg.setSuccess(false);
                msg.setMsg("银行账号不能为空");
                return msg;
            }
        	if(StringUtil.isEmpty(pubContactOrgAccountMiddle.getIsUse())) {
    			msg.setSuccess(false);
                msg.setMsg("是否使用不能为空");
                return msg;
    		}
        	// The org must already exist internally: the asset-system org id is looked up, and
        	// when StringUtil.isEmpty reports the result empty the account is rejected before the
        	// service save is called.
        	Long id = pubContactOrgService.getContactOrgIdByContactOrgIdZc(pubContactOrgAccountMiddle.getContactOrgIdZc());
        	if(StringUtil.isEmpty(id)) {
				msg.setSuccess(false);
                msg.setMsg("系统内没有找到对应的客商信息,请检查是否录入了对应客商");
                return msg;
			}
            // On success the service's own JsonMsg is returned as is, so its flag and message come
            // from the service.
            return pubContactOrgAccountMiddleService.savePubContactOrgAccountMiddleApi(pubContactOrgAccountMiddle);
        } catch (Exception e) {
            e.printStackTrace();
            msg.setSuccess(false);
            // The exception message follows a fixed prefix, and no code is set on this path.
            msg.setMsg("录入失败："+e.getMessage());
            return msg;
        }
    }
    
    /**
     * 删除PubContactOrgAccountMiddle
     */
    @PostMapping("/delPubContactOrgAccountMiddle")
    @ResponseBody
    public JsonMsg delPubContactOrgAccountMiddle(Long id) {
        // Returns a new JsonMsg untouched whatever the delete did; an exception from the service
        // is not caught here.
        pubContactOrgAccountMiddleService.delPubContactOrgAccountMiddle(id);
        return new JsonMsg();
    }
	
}
