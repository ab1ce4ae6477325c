/*
 * Serves /BasBankAccount requests for bank accounts, combining three services: the account service
 * for the data, the bank service to turn a bank id into a name, and the area service to turn a
 * city id into a full area name. Reads add these names to the entity before returning it. Saves go
 * through a duplicate check first, and the tree endpoint wraps the account service's nodes under a
 * single root.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasBank;
import com.garvarel.imp.base.entity.BasBankAccount;
import com.garvarel.imp.base.service.BasBankAccountService;
import com.garvarel.imp.base.service.BasBankService;
import com.garvarel.imp.pub.entity.PubArea;
import com.garvarel.imp.pub.service.PubAreaService;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBankAccount")
public class BasBankAccountController extends BaseController {
	@Autowired
	private PubAreaService pubareaService;
	@Autowired
	private BasBankAccountService basbankaccountService;
	@Autowired
	private BasBankService basBankService;
	
	@RequestMapping(value="/pageBasBankAccount",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasBankAccount(@RequestParam(value = "bankid", defaultValue = "0") String bankid,String isEnAnble,@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order){
		return basbankaccountService.PageAll(isEnAnble,bankid,orgid,search,page,rows,sort,order);
	}   
	
	//查询收方银行信息
	@RequestMapping(value="/pageBasBankDeposit",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasBankDeposit(@RequestParam(value = "bankid", defaultValue = "0") String isEnAnble,@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order){
		return basbankaccountService.PageBasBankDeposit(orgid,search,page,rows,sort,order);
	}   
	
	
	@RequestMapping(value="/getBankList",method=RequestMethod.POST)
	@ResponseBody
	public Object getBankList( Long orgId,@RequestParam(value = "types", defaultValue = "") String types,@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows){
		// orgId has no default and may be null. types and search default to empty, page to 1 and
		// rows to 50.
		return basbankaccountService.getBankList(orgId,types,search,page,rows);
	}
	
	@RequestMapping("/findBasBankAccount")
    @ResponseBody
	public Object findBasBankAccount(Long id) {
		BasBankAccount entity = basbankaccountService.findBasBankAccount(id);
		// Display names are added in place. The bank id is resolved through the bank service and
		// its name copied into BankId_TEXT_; that field stays unset when no bank matches.
		if(entity.getBankId()!=null) {
			BasBank findBasBank = basBankService.findBasBank(entity.getBankId());
			if(findBasBank != null) {
				entity.setBankId_TEXT_(findBasBank.getBankName());
			}
		}
		if(StringUtil.isNotEmpty(entity.getCity())) {
			// The city is held as a string containing a numeric area id, so it is parsed to Long
			// before the lookup; a non-numeric value throws NumberFormatException. The area's full
			// name becomes City_TEXT_.
			PubArea area = pubareaService.findPubArea(Long.parseLong(entity.getCity()));
			if(area != null) {
				entity.setCity_TEXT_(area.getAreaFullName());
			}
		}
		return entity;
	} 
	
	@RequestMapping("/saveBasBankAccount")
    @ResponseBody
	public Object saveBasBankAccount(HttpServletRequest request,BasBankAccount entity,String updated) {
		// The duplicate check runs first. When it fails, its message is returned unchanged and
		// nothing is written.
		JsonMsg msg = basbankaccountService.checkRepeat(entity);
		if (msg.isSuccess()) {
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			// The save's own JsonMsg replaces the check result, and the updated string is passed
			// through untouched. The entity is then attached as the payload.
			msg=	basbankaccountService.saveBasBankAccount(entity, updated);
			msg.setO(entity);
		}
		return msg;
	}
	
	@RequestMapping("/delBasBankAccount")
    @ResponseBody
	public Object delBasBankAccount(HttpServletRequest request,Long id) {
		// Besides the record id, the delete passes the acting user's account id to the service.
		basbankaccountService.delBasBankAccount(id,getLoginUser(request).getAccountid());
		return new JsonMsg();
	}
	
	@RequestMapping("/genbankAccountXml")
    @ResponseBody
	public Object genbankAccountXml(Long bankAccountId) {
		return basbankaccountService.genbankAccountXml(bankAccountId);
	}
	
	@RequestMapping("/treeBankAndBankAccount")
    @ResponseBody
	public Object treeBankAndBankAccount(@RequestParam(value = "pid", defaultValue = "0") Long pid,String searchData,Long detailId) {
		// The service's nodes for pid, filtered by searchData, hang under one unchecked root with
		// id "0" and a fixed label. This gives the combobox a single top-level entry.
		List<ComBoxTreeNode> list =	new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		List<ComBoxTreeNode> treelist = basbankaccountService.treeBankAndBankAccount(pid,searchData);
		root.setId("0");
		root.setText("银行账户");
		root.setChecked(false);
		root.setChildren(treelist);
		list.add(root);
		return list;
	}

}
