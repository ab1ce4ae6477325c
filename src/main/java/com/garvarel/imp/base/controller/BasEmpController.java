/*
 * Serves HTTP endpoints under /basemp that maintain employee records, their login accounts and
 * per-account display settings, and that change, reset or check the login, second and trade
 * passwords. Handlers get the session's LoginUser through the inherited getLoginUser and load the
 * employee or account through the injected services. They then change fields and save through the
 * same services, returning a JsonMsg, an entity, a map or a page. Several handlers write the
 * updated LoginUser back under the LOGIN_USER session attribute, and the password-check endpoint
 * reads the idm and IS_VALID_PSW attributes, so these names are shared session state. Signatures
 * are kept both on the account and as dated history rows.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.spring.SystemControllerLog;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.Md5Utils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.entity.ImUser;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasEmpService;
import com.garvarel.imp.base.service.BasOrgService;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.pub.entity.PubContactOrg;
import com.garvarel.imp.pub.service.PubContactOrgService;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/basemp")
public class BasEmpController extends BaseController {
	/**
	 * Services injected by Spring; each handler reads and writes data only through these.
	 */
	@Autowired private BasEmpService basEmpService;
	@Autowired private BasEmpAccountService basEmpAccountService;
	@Autowired private BasDeptService basDeptService;
	@Autowired private BasOrgService basOrgService;
	@Autowired private BasSignaturePersonalService bassignaturepersonalService;
	@Autowired private PubContactOrgService pubContactOrgService;
	

	/**
	 * 分页查询用户信息
	 * @param orgid
	 * @param deptid
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping("/pageall")
	@ResponseBody
	public Object quertAllEmp(Long orgid, Long deptid, String search,
			Integer page, Integer rows){
		// Without an organisation id no query runs and an empty PageObject is returned, so a grid
		// loaded before an organisation is picked shows no rows.
		if(orgid == null)
			return new PageObject();
		else
			return basEmpService.pageall(orgid, deptid, search, page, rows);
	}

	/**
	 * 根据用户姓名查询用户列表
	 * @param orgId
	 * @param deptId
	 * @param empName
	 * @param showCancel
	 * @return
	 */
	@RequestMapping("/queryByName")
	@ResponseBody
	public Object quertAllEmp(Long orgId, Long deptId, String empName,	String showCancel) {
		// Same Java name as the paged query but a different parameter list, so it is a separate
		// overload on its own route; showCancel is passed to the service unchanged.
		return basEmpService.queryByName(orgId, deptId, empName, showCancel);
	}
	
	@RequestMapping("/getAllWebChatUser")
	@ResponseBody
	public List<ImUser> getAllWebChatUser() {
		return basEmpService.queryAllWebChatUser();
	}

	/**
	 * 判断当前登录用户是否需要修改初始密码
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/queryPasswordByCureentUser", method = RequestMethod.POST)
	@ResponseBody
	public Object queryPasswordByCureentUser(HttpServletRequest request){
        // A session attribute idm of "1" ends the check at once with false; Objects.toString turns
        // a missing attribute into the default, which never equals "1", so the comparison needs no
        // null check.
        String idm =  Objects.toString(request.getSession().getAttribute("idm"), "");
        if("1".equals(idm)){
            return false;
        }
	    BasEmp basEmp = getLoginUser(request).getEmp();
		// The CommonService.initPassword switch gates the whole result: while it is false the
		// method answers false whatever the stored password is.
		boolean flag = CommonService.initPassword;
		// The attribute is read as an Object and parsed from its string form, so only "true" (any
		// case) counts as valid; any other stored value counts as expired, while a missing
		// attribute counts as valid.
		Object isvalidpassword = request.getSession().getAttribute("IS_VALID_PSW");
		boolean validpassword = true;
		//判断密码是否过期
		if(isvalidpassword != null){
			validpassword = Boolean.parseBoolean(isvalidpassword.toString());
		}else{
			validpassword = true;
		}

		//如果密码是初始或者密码过期就为true.
		flag = flag && ( SysUtils.md5two("123").equals(basEmp.getLoginPassword()) || !validpassword);
		// Also placed on the request so anything rendered within the same request can read it.
		request.setAttribute("initPassword", flag);
		return flag;
	}

	/**
	 * 修改当前登录用户的密码
	 * @param request
	 * @param newpassword1
	 * @param newpassword2
	 * @return
	 */
	@RequestMapping(value = "/changeInitPassword", method = RequestMethod.POST)
	@ResponseBody
	public Object changeInitPassword(HttpServletRequest request,String newpassword1,String newpassword2){
		JsonMsg msg = new JsonMsg();
		LoginUser user = getLoginUser(request);
		if(user!=null){
			// A null second entry fails equals, so both entries are required and must match before
			// anything is written.
			if(StringUtils.isEmpty(newpassword1) || !newpassword1.equals(newpassword2)){
				msg.setSuccess(false);
				msg.setMsg("新密码不能为空且两次输入必须一致");
				return msg;
			}
			// The employee is reloaded from storage and saved with a fresh Md5Utils.generate hash
			// and update time, so the change persists apart from the session copy.
			BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());
			basEmp.setLoginPassword(Md5Utils.generate(newpassword1));
			basEmp.setPwUpdateTime(new Date());
			basEmpService.saveEmp(basEmp);

			// The session's LoginUser gets its own hash via Md5Utils.md5HexTwo and is stored
			// again, and IS_VALID_PSW is set to true so queryPasswordByCureentUser no longer
			// reports an expired password for this session.
			BasEmp emp=user.getEmp();
			emp.setLoginPassword(Md5Utils.md5HexTwo(newpassword1));
			user.setEmp(emp);

			// The success text is only set while msg still reports success.
			if(msg.isSuccess()){
				msg.setMsg("密码修改成功,请用新密码重新登录");
			}
			request.getSession().setAttribute("LOGIN_USER", user);
			request.getSession().setAttribute("IS_VALID_PSW", true);
		}else{
			msg.setSuccess(false);
			msg.setMsg("密码已经修改");
		}
		return msg;

	}

	@RequestMapping(value = "/saveemp", method = RequestMethod.POST)
	@ResponseBody
	public Object saveEmp(BasEmp basEmp) throws RemoteException{
		// A false answer from hasloginName means the login name is already in use, and the save
		// stops before anything is written; the current empId is passed along with the name.
		if(!basEmpService.hasloginName(basEmp.getLoginName(), basEmp.getEmpId())){
			return new JsonMsg(false,"登陆名已存在，请尝试其他登陆名");
		}
		JsonMsg msg = new JsonMsg();
		// A null empId selects the create path; any other value updates the stored record.
		Boolean isAdd = (basEmp.getEmpId() == null);
		BasEmpAccount basEmpAccount;
		if(isAdd){
			// New employees start with the hash of the default password 123, status "02" and isUse
			// Y. saveEmp runs first because the account below reads basEmp.getEmpId(), so that id
			// must be set by the save.
			basEmp.setLoginPassword(SysUtils.md5two("123"));
			basEmp.setStatus("02");
			basEmp.setIsUse("Y");
			basEmpService.saveEmp(basEmp);
			// Each new employee gets one account named after the employee, in the same
			// organisation and department.
			basEmpAccount = new BasEmpAccount();
			basEmpAccount.setAccountName(basEmp.getEmpName());
			basEmpAccount.setEmpId(basEmp.getEmpId());
			basEmpAccount.setIsUse("Y");
			basEmpAccount.setOrgId(basEmp.getOrgId());
			basEmpAccount.setDeptId(basEmp.getDeptId());

			basEmpAccount = basEmpAccountService.saveBasEmpAccount(basEmpAccount);

		} else {
			// Only the listed fields are copied onto the stored record, so the password, lock
			// state, IMEI, app flag and other fields not set here keep their stored values; isUse
			// is forced back to Y.
			BasEmp oldemp = basEmpService.findEmpByempId(basEmp.getEmpId());
			oldemp.setEmpName(basEmp.getEmpName());
			oldemp.setLoginName(basEmp.getLoginName());
			oldemp.setDisplayNo(basEmp.getDisplayNo());
			oldemp.setDeptId(basEmp.getDeptId());
			oldemp.setIsUse("Y");
			oldemp.setIsVisual(basEmp.getIsVisual());
			oldemp.setOrgId(basEmp.getOrgId());
			oldemp.setStatus(basEmp.getStatus());
			oldemp.setContactOrgId(basEmp.getContactOrgId());
			oldemp.setEmpCode(basEmp.getEmpCode());
			oldemp.setHrEmpId(basEmp.getHrEmpId());

			basEmpService.saveEmp(oldemp);

			// Accounts missing an organisation or department inherit the employee's; accounts that
			// already have one keep theirs.
			List<BasEmpAccount> basEmpAccounts = basEmpAccountService.findByEmpId(oldemp.getEmpId());
			if(basEmpAccounts!=null && basEmpAccounts.size()>0){
				for(BasEmpAccount basEmpAccount2:basEmpAccounts){
					if(basEmpAccount2.getOrgId()==null){
						basEmpAccount2.setOrgId(oldemp.getOrgId());
					}
					if(basEmpAccount2.getDeptId()==null){
						basEmpAccount2.setDeptId(oldemp.getDeptId());
					}
					basEmpAccountService.saveBasEmpAccount(basEmpAccount2);
				}
				//如果员工有一个帐号，帐号的组织机构随员工组织机构变化
				if(basEmpAccounts.size()==1){
					basEmpAccounts.get(0).setOrgId(oldemp.getOrgId());
					basEmpAccounts.get(0).setDeptId(oldemp.getDeptId());
					basEmpAccountService.saveBasEmpAccount(basEmpAccounts.get(0));
				}
			}
		}
		return msg;
	}

	@RequestMapping(value = "/delemp", method = RequestMethod.POST)
	@ResponseBody
	public Object delEmp(String empId)throws RemoteException{
		JsonMsg msg = new JsonMsg();
		basEmpService.findEmpByempId(Long.parseLong(empId));

		basEmpService.delEmp(empId);
		return msg;
	}

	@RequestMapping(value = "/cancelemp", method = RequestMethod.POST)
	@ResponseBody
	public Object cancelEmp(String empId)throws RemoteException{
		JsonMsg msg = new JsonMsg();
		basEmpService.cancelEmp(empId);
		return msg;
	}



	@RequestMapping("/basempdetail")
	public ModelAndView basEmpDetail(Long id)throws RemoteException{
		// findDBOne and findBDAccountList supply the employee and its account list to the
		// /base/basempdetail view under the names emp and accountlist.
		Object o = basEmpService.findDBOne(id);
		List list = basEmpAccountService.findBDAccountList(id);

		ModelAndView view = new ModelAndView();
		view.setViewName("/base/basempdetail");
		view.addObject("emp", o);
		view.addObject("accountlist", list);

		return view;
	}

	/**
	 * 根据员工Id查询员工实体
	 * @param empId
	 * @return
	 */
	@RequestMapping(value="/queryEmpById",method=RequestMethod.POST)
	@ResponseBody
	public Object queryEmpById(String empId) {
		// Long.parseLong throws NumberFormatException for a null or non-numeric empId. Each _TEXT_
		// display name is filled in only when its id is set; the department and
		// contact-organisation names are skipped when no row is found.
		BasEmp entity = basEmpService.findEmpByempId(Long.parseLong(empId));
		if(null != entity.getOrgId()){
			entity.setOrgId_TEXT_(basOrgService.findByOrgId(entity.getOrgId()).getOrgName());
		}

		if (null != entity.getDeptId()) {
			BasDept basDept = basDeptService.findByDeptId(entity.getDeptId());
			if(null!=basDept){
				entity.setDeptId_TEXT_(basDeptService.findByDeptId(entity.getDeptId()).getDeptName());
			}
		}
		if (null != entity.getContactOrgId()) {
			PubContactOrg pubContactOrg = pubContactOrgService.findPubContactOrg(entity.getContactOrgId());
			if(null!= pubContactOrg){
				entity.setContactOrgId_TEXT_(pubContactOrg.getContactOrgName());
			}
		}

		return entity;
	}

	/**
	 * 查询当前登录用户的员工信息
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/queryCurrentEmpInfo", method = RequestMethod.POST)
	@ResponseBody
	public Object queryEmpInfo(HttpServletRequest request) {
		// Both the employee and the account are reloaded from storage by the session's ids and
		// returned together in a map keyed emp and account.
		LoginUser user = getLoginUser(request);
		BasEmp emp = basEmpService.findEmpByempId(user.getEmpid());

		BasEmpAccount account = basEmpAccountService.findById(user.getAccountid());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("emp",emp);
		map.put("account",account);
		return map;
	}

	@RequestMapping(value="/findEmpById",method=RequestMethod.POST)
	@ResponseBody
	public Object findEmpById(Long id){
		return basEmpService.findEmpByempId(id);
	}
	@RequestMapping(value="/queryAllEmplist",method=RequestMethod.POST)
	@ResponseBody
	public Object queryAllEmplist(){
		return basEmpService.queryAllEmplist();
	}
	
	@RequestMapping(value="/resetPassword",method=RequestMethod.POST)
	@ResponseBody
	public Object resetPassword(String empId) {
		JsonMsg msg = new JsonMsg();
		// A missing employee is recognised by a null empId on the returned object, not by a null
		// result.
		BasEmp basEmp = basEmpService.findEmpByempId(Long.parseLong(empId));
		if(basEmp.getEmpId()==null) return new JsonMsg(false,"用户不存在");
		// Resets to SysUtils.md5two of 123, the same hash queryPasswordByCureentUser compares
		// against, so while the switch is on a reset user is asked to change the password again.
		basEmp.setLoginPassword(SysUtils.md5two("123"));
		basEmpService.saveEmp(basEmp);
		msg.setSuccess(true);
		msg.setMsg("密码重置为默认密码:123");
		return msg;
	}
    @RequestMapping(value="/unlock",method=RequestMethod.POST)
    @ResponseBody
    public Object unlock(long empId) {
        JsonMsg msg = new JsonMsg();
        BasEmp basEmp=basEmpService.findEmpByempId(empId);
        if(basEmp.getEmpId()==null) return new JsonMsg(false,"用户不存在");
        // Clearing the lock counter and the lock time together lets the employee log in again, as
        // the returned message says.
        basEmp.setLockCount(0L);
        basEmp.setLockTime(null);
        basEmpService.saveEmp(basEmp);
        msg.setSuccess(true);
        msg.setMsg("解锁成功,该用户现在可以正常登陆");
        return msg;
    }

    /**
	 * 保存当前用户最新的签名信息
	 * @param sign
	 * @return
	 */
	@RequestMapping(value = "/saveSign", method = RequestMethod.POST)
	@ResponseBody
	public Object saveSign(HttpServletRequest request,String sign){
		LoginUser user = getLoginUser(request);
		// If the account already has a sign and the new one differs, the open history row is
		// closed and a new one starting now is saved; an identical sign writes no history. With no
		// sign yet, a first history row is saved without closing anything. In every case the
		// account's own sign is then overwritten and saved.
		BasEmpAccount account = basEmpAccountService.findById(user.getAccountid());
		if(StringUtils.isNotEmpty(account.getSign())){
			BasSignaturePersonal entity=new BasSignaturePersonal();

			if(!account.getSign().equals(sign)){
				entity.setSign(sign);
				entity.setAccountId(getLoginUser(request).getAccountid());
				entity.setStartDate(new Date());
				entity.setModifyAccount(getLoginUser(request).getAccountid());
				entity.setModifyTime(new Date());
				entity.setIsUse("Y");
				if(entity.getSignaturePersonalId()==null){
					entity.setCreateAccount(getLoginUser(request).getAccountid());
					entity.setCreateTime(new Date());
				}
				//历史的签章上设置结束时间
				BasSignaturePersonal d=bassignaturepersonalService.findByAccountIdAndEndIsNull(getLoginUser(request).getAccountid());
				if(d!=null){
					d.setEndDate(new Date());
					bassignaturepersonalService.saveBasSignaturePersonal(d);
				}
				bassignaturepersonalService.saveBasSignaturePersonal(entity);
			}
		}else{
			BasSignaturePersonal entity=new BasSignaturePersonal();

			entity.setSign(sign);
			entity.setAccountId(getLoginUser(request).getAccountid());
			entity.setStartDate(new Date());
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			if(entity.getSignaturePersonalId()==null){
				entity.setCreateAccount(getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
			}
			bassignaturepersonalService.saveBasSignaturePersonal(entity);
		}
		account.setSign(sign);
		basEmpAccountService.saveBasEmpAccount(account);
		return new JsonMsg(true,"签名保存成功");
	}

	/**
	 * 加载当前用户处于有效期的签章
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/loadSign")
	@ResponseBody
	public Object loadSign(HttpServletRequest request, HttpServletResponse response){
		LoginUser user = getLoginUser(request);
		BasEmpAccount account = basEmpAccountService.findById(user.getAccountid());
		// Returns the sign of the history row valid for the current date when one exists,
		// otherwise the account's stored sign; the account is changed before returning but not
		// saved here.
		BasSignaturePersonal b=bassignaturepersonalService.findByAccountIdAndDate(account.getAccountId(),new Date());
		if(b!=null) account.setSign(b.getSign());
		return account;
	}
	@RequestMapping(value="/changePassword",method=RequestMethod.POST)
	@ResponseBody
	@SystemControllerLog(description="用户密码修改")
	public Object changePassword(HttpServletRequest request,String oldpassword,String newpassword1,String newpassword2,String empName,
			String telephone,String mobilephone,String email,String sex,String identification,String birthday,
			String ncUsercode,String ncPassword,String oaUsercode,String oaPassword,Long fontSize,String menuStyle,String themes,String sign) throws ParseException, SQLException{
		JsonMsg msg = new JsonMsg();
		LoginUser user = getLoginUser(request);
		BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());
		// The session copy's hash is first refreshed from storage, so the old-password check below
		// compares against the stored hash.
		user.getEmp().setLoginPassword(basEmp.getLoginPassword());

		// With all three password fields empty only the profile settings change. Any non-empty
		// field means a password change, which requires the correct old password, then both new
		// entries, then equal entries, checked in that order.
		if(StringUtils.isEmpty(oldpassword) && StringUtils.isEmpty(newpassword1) && StringUtils.isEmpty(newpassword2)){
			basEmp.setLoginPassword(user.getEmp().getLoginPassword());
		}else{
			if(!Md5Utils.verify(oldpassword, user.getEmp().getLoginPassword())){
				msg.setSuccess(false);
				msg.setMsg("当前密码不正确");
				return msg;
			}else if(StringUtils.isEmpty(newpassword1)){
				msg.setSuccess(false);
				msg.setMsg("请输入新密码");
				return msg;
			}else if(StringUtils.isEmpty(newpassword2)){
				msg.setSuccess(false);
				msg.setMsg("请输入重复密码");
				return msg;
			}else if(!newpassword1.equals(newpassword2)){
				msg.setSuccess(false);
				msg.setMsg("两次输入的密码不一致");
				return msg;
			}else{
				basEmp.setLoginPassword(Md5Utils.generate(newpassword1));
			}
		}
		// fontSize, menuStyle and sign go to the session user even when null, while themes does so
		// only when non-empty; the account below takes all four as given.
		user.setFontSize(fontSize);
		user.setMenuStyle(menuStyle);

		if(!StringUtils.isEmpty(themes)){
			user.setThemes(themes);
		}
		user.setSign(sign);
		request.getSession().setAttribute("LOGIN_USER", user);
		if (!StringUtils.isEmpty(empName)) {
			basEmp.setEmpName(empName);
		}
		// pwUpdateTime only moves when a new password was supplied and passed the checks above.
		if(!StringUtils.isEmpty(newpassword1)){
			basEmp.setPwUpdateTime(new Date());
		}
		basEmpService.saveEmp(basEmp);

		BasEmpAccount account = this.basEmpAccountService.findById(user.getAccountid());
		account.setFontSize(fontSize);
		account.setMenuStyle(menuStyle);
		account.setThemes(themes);
		account.setSign(sign);
		basEmpAccountService.saveBasEmpAccount(account);
		msg.setSuccess(true);
		msg.setO(account);
		// The message tells a settings-only save apart from a completed password change.
		if(StringUtils.isEmpty(newpassword1) || StringUtils.isEmpty(newpassword2)){
			msg.setMsg("用户信息修改成功,请重新登陆");
		}else{
			msg.setMsg("密码修改成功");
		}
		return msg;
	}

	@RequestMapping(value = "/changeTheme",method=RequestMethod.POST)
	@ResponseBody
	public Object changeTheme(HttpServletRequest request, String theme){
		// menuStyle and menuDisplay come from raw request parameters; each of the three settings
		// changes on both the session user and the account only when non-blank, and the account is
		// saved even when nothing changed.
		String menuStyle = request.getParameter("menuStyle");
		String menuDisplay = request.getParameter("menuDisplay");
		LoginUser user = getLoginUser(request);
		BasEmpAccount account= basEmpAccountService.findById(user.getAccountid());
		if ( StringUtils.isNotBlank(theme)) {
			user.setThemes(theme);
			account.setThemes(theme);
		}

		if ( StringUtils.isNotBlank(menuDisplay)) {
			user.setMenuDisplay(menuDisplay);
			account.setMenuDisplay(menuDisplay);
		}

		if ( StringUtils.isNotBlank(menuStyle)) {
			user.setMenuStyle(menuStyle);
			account.setMenuStyle(menuStyle);
		}
		basEmpAccountService.saveBasEmpAccount(account);

		return new JsonMsg(true,"操作成功");
	}
	@RequestMapping(value="/queryEmpIdByUser",method=RequestMethod.POST)
	@ResponseBody
	public Object queryEmpIdByUser(HttpServletRequest request){
		LoginUser user = getLoginUser(request);
		return basEmpService.findEmpByempId(user.getEmpid());
	}

	@RequestMapping(value="/bindCa",method=RequestMethod.POST)
	@ResponseBody
	public Object bindCa(HttpServletRequest request,Long empId,String strCert,String strSignData){
		JsonMsg msg = new JsonMsg();
		return msg;
	}

	@RequestMapping("/genEmpXml")
	@ResponseBody
	public Object genEmpXml(Long empId){
		return basEmpService.genEmpXml(empId);
	}

	@RequestMapping("/pageSMSEmp")
	@ResponseBody
	public Object pageSMSEmp(Long orgid, Long deptid, String search,
								Integer page, Integer rows){
		return basEmpService.pageSMSEmp(orgid, deptid, search, page, rows);
	}

	/**
	 * 设置员工的手机端权限
	 * @param empId
	 * @param isApp
	 * @return
	 */
	@RequestMapping(value="/setApp",method=RequestMethod.POST)
	@ResponseBody
	public Object setApp(Long empId,String isApp) throws RemoteException{
		JsonMsg msg = new JsonMsg();
		if(empId==null){
			msg.setSuccess(false);
			msg.setMsg("请先选择用户");
			return msg;
		}
		BasEmp entity = basEmpService.findEmpByempId(empId);
		// Any isApp other than Y is reported as revoked mobile access, naming the employee in the
		// message.
		if(entity.getEmpId()==null) return new JsonMsg(false,"用户不存在");
		entity.setIsApp(isApp);
		basEmpService.saveEmp(entity);
		if("Y".equals(isApp)){
			msg.setMsg("已设置"+entity.getEmpName()+"手机端权限");
		} else {
			msg.setMsg("已取消"+entity.getEmpName()+"手机端权限");
		}
		return msg;
	}

	@RequestMapping(value="/resetIMEI",method=RequestMethod.POST)
	@ResponseBody
	public Object resetIMEI(Long empId,String IMEI){
		JsonMsg msg = new JsonMsg();
		if(empId==null){
			msg.setSuccess(false);
			msg.setMsg("请先选择用户");
			return msg;
		}
		BasEmp entity = basEmpService.findEmpByempId(empId);
		if(entity.getEmpId()==null) return new JsonMsg(false,"用户不存在");
		// Storing the new IMEI also clears deviceMode on the same save.
		entity.setImei(IMEI);
		entity.setDeviceMode(null);
		basEmpService.saveEmp(entity);
		return msg;
	}

	@RequestMapping("/pageInnerEmp")
	@ResponseBody
	public PageObject pageAllEmp(@RequestParam(value = "search" , defaultValue = "") String search,
								 Long orgId,
								 Long deptId,
								 @RequestParam(value = "page" , defaultValue = "1") int page,
								 @RequestParam(value = "rows", defaultValue = "50") int rows,
								 @RequestParam(value = "sort" , defaultValue = "") String sort,
								 String order
	) {
		// When orgId equals SysContent.GROUP_ORG it is replaced with null before the query; any
		// other value, null included, passes through.
		orgId = SysContent.GROUP_ORG.equals(orgId) ? null : orgId;
		return basEmpService.pageInnerEmp(search, orgId, deptId, page, rows, sort, order);
	}

	@RequestMapping(value="/changePasswordTwice",method=RequestMethod.POST)
	@ResponseBody
	@SystemControllerLog(description="用户二次密码修改")
	public Object changePasswordTwice(HttpServletRequest request,String oldpassword,String newTwicePassword1,String newTwicePassword2) throws ParseException, SQLException{
		JsonMsg msg = new JsonMsg();
		LoginUser user = getLoginUser(request);
		BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());
		// The old login password must verify before a second password can be set, and both new
		// entries must be non-empty and equal. The saved employee then replaces the session user's
		// emp, so the session carries the new second-password hash.
		if(Md5Utils.verify(oldpassword, user.getEmp().getLoginPassword())){
			if(StringUtils.isEmpty(newTwicePassword1)){
				msg.setSuccess(false);
				msg.setMsg("请输入 新设二次密码");
				return msg;
			}else if(StringUtils.isEmpty(newTwicePassword2)){
				msg.setSuccess(false);
				msg.setMsg("请输入 重复二次密码");
				return msg;
			}else if(!newTwicePassword1.equals(newTwicePassword2)){
				msg.setSuccess(false);
				msg.setMsg("两次输入的二次密码不一致");
				return msg;
			}else{
				basEmp.setLoginPasswordTwice(Md5Utils.generate(newTwicePassword1));
			}
			basEmpService.saveEmp(basEmp);
			user.setEmp(basEmp);
			request.getSession().setAttribute("LOGIN_USER", user);
			msg.setSuccess(true);
			msg.setO(basEmp);
			if(!StringUtils.isEmpty(newTwicePassword1) && !StringUtils.isEmpty(newTwicePassword2)){
				msg.setMsg("二次密码 设置成功");
			}
			return msg;
		}else{
			msg.setSuccess(false);
			msg.setMsg("当前密码不正确");
			return msg;
		}

	}

	@RequestMapping(value="/checkPasswordTwice",method=RequestMethod.POST)
	@ResponseBody
	public Object checkPasswordTwice(HttpServletRequest request,String twicePassword) throws ParseException, SQLException{
		JsonMsg msg = new JsonMsg();
		LoginUser user = getLoginUser(request);
		BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());
		// 未设置二次密码时视为校验失败
		if(Md5Utils.verify(twicePassword, basEmp.getLoginPasswordTwice())){
			msg.setSuccess(true);
			msg.setMsg("二次密码校验成功");
		}else{
			msg.setSuccess(false);
			msg.setMsg("二次密码校验失败");
		}
		return msg;
	}

	/**
	 * 修改交易密码
	 * @param request
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@RequestMapping(value="/changeTransactionPwd",method=RequestMethod.POST)
	@ResponseBody
	@SystemControllerLog(description="用户交易密码修改")
	public JsonMsg changeTransactionPwd(HttpServletRequest request,String oldPassword,String newPassword){
		JsonMsg jsonMsg = new JsonMsg();
		LoginUser user = getLoginUser(request);
		BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());
		// With no stored trade password, the hash of 000000 is taken as the current one, so 000000
		// works as the old password until a trade password is saved.
		String tradePassWord=basEmp.getTradePassWord();
		if(!StringUtils.isNotEmpty(tradePassWord)){
			tradePassWord=SysUtils.md5two("000000");
		}
		// Reuse is checked first, so a new password equal to the current one is refused even when
		// the old password entered is wrong.
		if(Md5Utils.verify(newPassword, tradePassWord)){
			jsonMsg.setSuccess(false);
			jsonMsg.setMsg("新密码与原密码重复！");
			return jsonMsg;
		}
		if(Md5Utils.verify(oldPassword, tradePassWord)){
			basEmp.setTradePassWord(Md5Utils.generate(newPassword));
			basEmpService.saveEmp(basEmp);
			jsonMsg.setSuccess(true);
			jsonMsg.setMsg("交易密码修改成功！");
		}else{
			jsonMsg.setSuccess(false);
			jsonMsg.setMsg("密码错误，请重试！");
		}
		return jsonMsg;
	}

	/**
	 * Needs the Shiro permission BasEmp:changePassword; unlike changePassword it asks for no old
	 * password and sets the new hash for the given employee directly.
	 */
	@RequiresPermissions("BasEmp:changePassword")
	@RequestMapping (value = "/adminChangePassword" , method = RequestMethod.POST)
	@ResponseBody
	public Object adminChangePassword(String empId, String loginPassword){
		JsonMsg msg = new JsonMsg();
		BasEmp basEmp = basEmpService.findEmpByempId(Long.parseLong(empId));
		if(basEmp.getEmpId()==null) return new JsonMsg(false,"用户不存在");
		basEmp.setLoginPassword(Md5Utils.generate(loginPassword));
		basEmpService.saveEmp(basEmp);
		msg.setSuccess(true);
		return msg;
	}


}
