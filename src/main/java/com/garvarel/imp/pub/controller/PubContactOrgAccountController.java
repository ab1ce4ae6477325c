/*
 * Manages bank accounts that belong to a contact organisation. It offers three paged queries, a
 * duplicate-checked save, delete, default-account selection, stop and start, and a bank lookup per
 * organisation. Most calls go to PubContactOrgAccountService. setContactAccount also reads the
 * in-use accounts of an organisation directly through PubContactOrgAccountDao and then saves each
 * one through the service. Status "0" and "1" toggle validity, while isDefaultAccount "Y" or "N"
 * marks the default account.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.dao.PubContactOrgAccountDao;
import com.garvarel.imp.pub.dao.PubContactOrgDao;
import com.garvarel.imp.pub.entity.PubContactOrgAccount;
import com.garvarel.imp.pub.service.PubContactOrgAccountService;
import com.garvarel.imp.pub.service.PubContactOrgService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubContactOrgAccount")
public class PubContactOrgAccountController extends BaseController {

	@Autowired
	private PubContactOrgAccountService pubcontactorgaccountService;
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private PubContactOrgAccountDao pubContactOrgAccountDao;
	@Autowired
	private PubContactOrgDao pubContactOrgDao;
	@Autowired
	private PubContactOrgService pubContactOrgService;

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pagePubContactOrgAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubContactOrgAccount(HttpServletRequest request, String contactOrgId, String contactOrgIdText,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

		// The service receives contactOrgIdText before contactOrgId, which is the reverse of their
		// order in this method's parameter list.
		return pubcontactorgaccountService.PageAll(contactOrgIdText, contactOrgId, search, page, rows, sort, order);

	}

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/selectPubContactOrgAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object selectPubContactOrgAccount(HttpServletRequest request, Long id, Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

		// This listing is keyed by the numeric id and the flowDone filter rather than by
		// contactOrgId.
		return pubcontactorgaccountService.selectAll(id, flowDone, search, page, rows, sort, order);

	}

	/**
	 * 开户账号查询弹出,查询指定开户机构的账号信息
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pagePubOrgAccountSelect", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubOrgAccountSelect(HttpServletRequest request, String contactOrgId,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

		// Only accounts of the given contactOrgId are paged here, for the account-picker popup.
		return pubcontactorgaccountService.PageSelect(contactOrgId, search, page, rows, sort, order);

	}

	/**
	 * 根据主键ID查询对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/findPubContactOrgAccount")
	@ResponseBody
	public Object findPubContactOrgAccount(Long id) {
		PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);

		return entity;
	}

	/**
	 * 校验重复后保存对象
	 * 
	 * @param request
	 * @param entity
	 * @param formcode
	 * @return
	 */
	@RequestMapping(value = "/savePubContactOrgAccount")
	@ResponseBody
	public Object savePubContactOrgAccount(HttpServletRequest request, PubContactOrgAccount entity, String formcode)
			throws GEPSBisException {
		// checkRepeat decides whether the save happens at all. Its JsonMsg is returned in both
		// cases, so a duplicate reaches the client as that message and nothing is written.
		JsonMsg msg = pubcontactorgaccountService.checkRepeat(entity);
		if (msg.isSuccess()) {
			// Only the modify stamps and isUse "Y" are written; no creation stamps are set.
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			pubcontactorgaccountService.savePubContactOrgAccount(entity);
		}
		return msg;
	}

	/**
	 * 根据主键ID删除对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/delPubContactOrgAccount")
	@ResponseBody
	public Object delPubContactOrgAccount(Long id) {
		pubcontactorgaccountService.delPubContactOrgAccount(id);
		return new JsonMsg();
	}

	/**
	 * 更新单位账户默认字段
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/setContactAccount")
	@ResponseBody
	public Object setContactAccount(Long id, Long contactOrgId) {
		// The target account is loaded first. Every in-use account of contactOrgId is then set to
		// "N" and saved one by one, and the target is set to "Y" last. For example, with accounts
		// 5, 6 and 7 and id 6, all three are saved as "N" and then 6 is saved as "Y". Marking the
		// target last ensures that the loop's "N" is never its final value when it appears in the
		// list. contactOrgId comes from the request, not from the loaded entity.
		PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);
		List<PubContactOrgAccount> accounts = pubContactOrgAccountDao
				.findByContactOrgIdAndIsUse(contactOrgId, "Y");
		if (accounts != null && accounts.size() > 0) {
			for (PubContactOrgAccount account : accounts) {
				account.setIsDefaultAccount("N");
				pubcontactorgaccountService.savePubContactOrgAccount(account);
			}
		}
		entity.setIsDefaultAccount("Y");
		pubcontactorgaccountService.savePubContactOrgAccount(entity);

		return new JsonMsg();
	}

	/**
	 * 作废
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/stopContactAccount")
	@ResponseBody
	public Object stopContactAccount(Long id) {
		PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);
		// Stopping only rewrites status to "0" and saves; the record stays in place.
		entity.setStatus("0");// 0 无效
		pubcontactorgaccountService.savePubContactOrgAccount(entity);

		return new JsonMsg();
	}

	/**
	 * 启用
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/startContactAccount")
	@ResponseBody
	public Object startContactAccount(Long id) {
		PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);
		// Starting writes status "1", which is the reverse of stopContactAccount.
		entity.setStatus("1");
		pubcontactorgaccountService.savePubContactOrgAccount(entity);

		return new JsonMsg();
	}

	@RequestMapping(value = "/findHiddenPanel")
	@ResponseBody
	public String findHiddenPanel(Long id, Boolean isdetail) {

		// The service's string is returned as the raw response body, with isdetail passed through.
		return pubcontactorgaccountService.findHiddenPanel(id, isdetail);
	}

	@RequestMapping("/getBanksByContactOrgId")
	@ResponseBody
	public JsonMsg getBanksByContactOrgId(Long contactOrgId,
			@RequestParam(value = "distinct", defaultValue = "false") String distinct) {
		JsonMsg msg = new JsonMsg();
		// A null result fails with a message saying the unit has no bank or account data. An empty
		// list returns a default JsonMsg with no object attached.
		List<Map<String, Object>> banks = pubcontactorgaccountService.findBanksByContactOrgId(contactOrgId);
		if (banks == null) {
			msg.setMsg("该单位目前没有开户行及账号信息");
			msg.setSuccess(false);
			return msg;
		} else if (banks.size() > 0) {
			// distinct defaults to "false", which returns the first row. Any other text counts as
			// distinct. In that case a single row is returned, while two or more rows set success
			// to false with no message and no object.
			if ("false".equals(distinct)) {
				msg.setO(banks.get(0));
				msg.setSuccess(true);
				return msg;
			} else if (banks.size() == 1) {
				msg.setO(banks.get(0));
				msg.setSuccess(true);
				return msg;
			} else {
				msg.setSuccess(false);
				return msg;
			}
		} else {
			return msg;
		}
	}

}
