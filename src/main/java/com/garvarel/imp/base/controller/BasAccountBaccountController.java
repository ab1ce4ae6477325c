/*
 * Spring MVC endpoints under /BasAccountBaccount for bank account change records: list by bank
 * account, fetch one, save and delete, each delegating to BasAccountBaccountService. Save stamps
 * the logged-in account, the current time and the active flag before persisting, then wraps the
 * entity in a JsonMsg. Delete passes the current account id along with the record id.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasAccountBaccount;
import com.garvarel.imp.base.service.BasAccountBaccountService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 银行账户变更
 */
@Controller
@RequestMapping("/BasAccountBaccount")
public class BasAccountBaccountController extends BaseController {

    @Autowired
    private BasAccountBaccountService basaccountbaccountService;

    /**
     * 根据银行账户查询
     */
    @RequestMapping(value = "/queryByBankAccount", method = RequestMethod.POST)
    @ResponseBody
    public Object queryByBankAccount(Long bankAccountId) {
        // This is the only endpoint here restricted to POST; the others accept any method.
        return basaccountbaccountService.queryByBankAccount(bankAccountId);
    }

    /**
     * 获取一个单据数据
     */
    @RequestMapping("/findBasAccountBaccount")
    @ResponseBody
    public Object findBasAccountBaccount(Long id) {
        return basaccountbaccountService.findBasAccountBaccount(id);
    }

    /**
     * 保存
     */
    @RequestMapping("/saveBasAccountBaccount")
    @ResponseBody
    public Object saveBasAccountBaccount(HttpServletRequest request, BasAccountBaccount entity) {
        JsonMsg msg = new JsonMsg();
        // getLoginUser from BaseController supplies the acting account. Each save, whether new or
        // an edit, also resets isUse to Y.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        basaccountbaccountService.saveBasAccountBaccount(entity);
        // The same entity object that was handed to the service comes back in the message's O
        // field.
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     */
    @RequestMapping("/delBasAccountBaccount")
    @ResponseBody
    public Object delBasAccountBaccount(HttpServletRequest request, Long id) {
        // The record id and the acting account id go to the service together.
        basaccountbaccountService.delBasAccountBaccount(id, getLoginUser(request).getAccountid());
        return new JsonMsg();
    }
}
