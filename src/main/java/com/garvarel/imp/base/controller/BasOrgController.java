/*
 * Serves the organisation and department data behind the "/basorg" URLs as JSON, for tree and
 * combobox widgets, paged grids, org detail lookups, saving and soft deletion. Nearly every
 * handler hands its parameters to BasOrgService, and ViewBasOrgDeptService is used for one name
 * lookup. Many tree handlers first check whether the request already carries selected ids in
 * detailId; if so they return one checked node naming that selection and load no tree. Several
 * handlers fall back to the logged-in user's org or dept, read either through BaseController's
 * getLoginUser(request) or through SysUtils.getLoginUser().
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxCheckNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.base.req.GetBasOrgCombotreeReq;
import com.garvarel.imp.base.service.BasOrgService;
import com.garvarel.imp.base.service.ViewBasOrgDeptService;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 组织机构Controller
 */
@Controller
@RequestMapping("/basorg")
public class BasOrgController extends BaseController {

    /**
     * Injected service that every handler except getRetrieveCodeById calls for its data.
     */
    @Autowired
    private BasOrgService basOrgService;

    /**
     * Read only by queryOrgAndDeptTreeWithoutRoot, to get the display text for a single selected
     * id.
     */
    @Autowired
    private ViewBasOrgDeptService viewbasorgdeptService;

    /**
     * 获取组织机构树级结构,是否显示详细部门
     *
     */
    @RequestMapping(value = "/getOrgDeptTree")
    @ResponseBody
    public Object getOrgDeptTree(@RequestParam(value = "pid", defaultValue = "0") Long pid, String detailId,
                                 Integer level, @RequestParam(value = "fullName", defaultValue = "false") boolean fullName,
                                 @RequestParam(value = "showDept", defaultValue = "false") boolean showDept,
                                 @RequestParam(value = "withLogin", defaultValue = "false") boolean withLogin,
                                 @RequestParam(value = "withOut", defaultValue = "false") boolean withOut,
                                 @RequestParam(value = "withSelf", defaultValue = "true") boolean withSelf,
                                 @RequestParam(value = "showCancel", defaultValue = "false")boolean showCancel) {
        // The list and root node are filled only in the detailId branch below.
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // The literal text "null" counts as no selection, so such a request goes on to load the
        // real tree.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            // Each comma-separated piece goes through Long.parseLong, so a blank or non-numeric
            // piece, as in "1,,2", throws NumberFormatException.
            String[] ids = detailId.split(",");
            String orgName = "";
            for (String id : ids) {
                BasOrg org = basOrgService.findByOrgId(Long.parseLong(id));
                // Ids with no matching org are skipped without error, and each name found is added
                // with a leading comma.
                if (org != null) {
                    orgName += "," + (fullName ? org.getOrgName() : org.getAbbr());
                }
            }
            // Drops the first comma. For ids "3,7" whose abbreviations are A and B, ",A,B" becomes
            // "A,B". If no id matched, the text stays empty.
            if (StringUtils.isNotBlank(orgName)) {
                orgName = orgName.substring(1);
            }
            // The node id is the raw detailId, commas included, so one checked node stands for the
            // whole selection.
            root.setId(detailId.toString());
            root.setText(orgName);
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // No selection, so the tree comes from the service. pid defaults to 0, and level has no
        // default and may be null.
        List<ComBoxTreeNode> treelist =  basOrgService.getOrgDeptTree(fullName, showDept,level,withLogin,withOut,withSelf,pid,showCancel);
        return treelist;

    }

    /**
     * 获取组织机构树级结构,是否显示详细部门
     *
     */
    @RequestMapping(value = "/getOrgDeptComb")
    @ResponseBody
    public Object getOrgDeptComb(@RequestParam(value = "pid", defaultValue = "0") Long pid, String detailId,
                                 Integer level, @RequestParam(value = "fullName", defaultValue = "false") boolean fullName,
                                 @RequestParam(value = "showDept", defaultValue = "false") boolean showDept,
                                 @RequestParam(value = "withLogin", defaultValue = "false") boolean withLogin,
                                 @RequestParam(value = "withOut", defaultValue = "false") boolean withOut,
                                 @RequestParam(value = "withSelf", defaultValue = "true") boolean withSelf,
                                 @RequestParam(value = "showCancel", defaultValue = "false")boolean showCancel) {

        // detailId is bound here but never read, so this handler has no selection branch and
        // always asks the service for the combo data.
        return basOrgService.getOrgDeptComb(fullName, showDept,level,withLogin,withOut,withSelf,pid,showCancel);

    }

    /**
     * 根据ID递归获取树菜单
     *
     */
    @RequestMapping(value = "/queryOrgTreeReal", method = RequestMethod.POST)
    @ResponseBody
    public Object queryOrgMenu(Long id,Long orgId) {
        // With only orgId given, the handler returns that single org as a top-level node and does
        // not walk the tree.
        if (id == null && orgId != null){
            List<ComBoxTreeNode> list = new ArrayList<>(1);
            BasOrg org = basOrgService.findByOrgId(orgId);
            // An unknown orgId yields an empty list rather than an error.
            if (org == null) {
                return list;
            }
            ComBoxTreeNode node = new ComBoxTreeNode();
            node.setId(org.getOrgId().toString());
            node.setText(org.getAbbr());
            // The org code travels in the node's attributes next to its id and abbreviation.
            node.addAttributes("orgCode",org.getOrgCode());
            // State "closed" marks the node as collapsed rather than expanded.
            node.setState("closed");
            list.add(node);
            return list;
        }
        // With neither id given, the menu starts from root id 0.
        if (id == null) {
            id = 0L;
        }

        return basOrgService.getOrgMenu(id);
    }

    /**
     * 办交业务转发受理加入部门为当前组织机构(流程上使用)
     *
     */
    @RequestMapping(value = "/queryOrgTreeRealNew")
    @ResponseBody
    public Object queryOrgTreeRealNew(@RequestParam(value = "pid", defaultValue = "0") Long pid, String detailId,String type,String showFullName,
                                      @RequestParam(value = "showCancel", defaultValue = "N")String showCancel) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same selection branch as getOrgDeptTree.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            String[] ids = detailId.split(",");
            String orgName = "";
            for (String id : ids) {
                BasOrg org = basOrgService.findByOrgId(Long.parseLong(id));
                if (org != null) {
                    // The full name is used only when showFullName is exactly "Y". Any other
                    // value, null included, gives the abbreviation.
                    orgName += "," + ("Y".equals(showFullName) ? org.getOrgName() : org.getAbbr());
                }
            }
            if (StringUtils.isNotBlank(orgName)) {
                orgName = orgName.substring(1);
            }
            root.setId(detailId.toString());
            root.setText(orgName);
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // showCancel defaults to "N", and type and showFullName are passed on as sent, possibly
        // null.
        List<ComBoxTreeNode> treelist = basOrgService.treeBasOrg(pid, type, showFullName,showCancel);
        return treelist;
    }

    /**
     * 办交业务转发受理加入部门为当前组织机构 TF
     * @return
     */
    @Deprecated
    @RequestMapping(value = "/queryOrgTreeRealNewForTf")
    @ResponseBody
    public Object queryOrgTreeRealNewForTf() {
        // The id is a fixed value, and no request input affects the result.
        Long tfLong = 10000000L;
        List<ComBoxTreeNode> treelist = basOrgService.findBasOrgByOne(tfLong);
        return treelist;
    }

    /**
     * 机构信息转换树形以及自维护机构加第一部门
     * @return
     */
    @RequestMapping(value = "/constructOrgAndFirstDept")
    @ResponseBody
    public List<Map<String,Object>> constructOrgAndFirstDept() {
        // Takes no parameters; the service builds the whole list.
        return basOrgService.constructOrgAndFirstDept();
    }

    /**
     * 根据单位id与部门类型查询其下级已建部门的树
     * @return
     */
    @RequestMapping(value = "/findAssessmentOrg")
    @ResponseBody
    @Deprecated
    public List<ComboxNode> findAssessmentOrg() {
        // Takes no parameters and returns the service's combo nodes unchanged.
        return basOrgService.findAssessmentOrg();
    }

    /**
     * 根据ID递归获取树菜单 已弃用
     *
     */
    @RequestMapping(value = "/queryOrgmenu", method = RequestMethod.POST)
    @ResponseBody
    @Deprecated
    public Object queryOrgmenu(String detailId) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Unlike the handlers above, the whole detailId string goes to getOrgName in one call and
        // is not split here.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // Always asks for the tree with the flag set to true.
        return basOrgService.getOrgTree(true);
    }

    /**
     * 不含村委的
     *
     * @return
     */

    @Deprecated
    @RequestMapping(value = "/queryOrgTree", method = RequestMethod.POST)
    @ResponseBody
    public Object queryOrgTree(String detailId, boolean isContainOutside) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same single-node selection branch as queryOrgmenu.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // isContainOutside is a primitive boolean, so when the parameter is missing Spring binds
        // false.
        return basOrgService.getOrgTree(isContainOutside);
    }

    /**
     * 根据ID递归获取树菜单（新版）
     *
     */
    @RequestMapping(value = "/queryOrgAndDeptTree")
    @ResponseBody
    public Object queryOrgAndDeptTree(String id, HttpServletRequest request, String detailId, String orgId,String type,
                                      @RequestParam(value = "showCancel", defaultValue = "N")String showCancel) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // The name comes from getOrgDeptName, so the selection may name departments as well as
        // orgs.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // These two values are read straight from the request and are not bound as method
        // parameters.
        String parameter = request.getParameter("excludeExternal");
        String deptId = request.getParameter("deptId");
        // Any non-blank excludeExternal, even "false", chooses the exclude-external query. A blank
        // orgId then becomes "0".
        if(StringUtils.isNotBlank(parameter)){
           return basOrgService.queryOrgAndDeptTreeExcludeExternal(StringUtils.isNotBlank(orgId) ? orgId : "0",deptId);
        }
        // id and orgId are passed as strings and may be null.
        return basOrgService.queryOrgAndDeptTree(id, orgId,type,showCancel);
    }

    /**
     * 七县
     * @param id
     * @param request
     * @param detailId
     * @param orgId
     * @return
     */
    @RequestMapping(value = "/queryOrgAndDeptTreeQx")
    @ResponseBody
    public Object queryOrgAndDeptTreeQx(String id, HttpServletRequest request, String detailId, String orgId) {
        // The login user is looked up on every call, before the detailId branch runs.
        LoginUser loginUser = getLoginUser(request);
        // Any orgId sent by the client is overwritten with the login user's org. A null org id
        // becomes the text "null" through String.valueOf.
        orgId = String.valueOf(loginUser.getOrgid());
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }
        return basOrgService.queryOrgAndDeptTreeQx(id, orgId);
    }

    /**
     * 七县
     * @param id
     * @param request
     * @param detailId
     * @return
     */
    @RequestMapping(value = "/queryOrgAndDeptTreeWithoutRoot")
    @ResponseBody
    public Object queryOrgAndDeptTreeWithoutRoot(String id, HttpServletRequest request, String detailId) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            // detailId is parsed as one Long, so unlike getOrgDeptTree this branch takes a single
            // id, not a comma list.
            root.setText(viewbasorgdeptService.findById(Long.parseLong(detailId)).getText());
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // Without a selection, only id decides the subtree.
        return basOrgService.queryOrgAndDeptTreeWithoutRoot(id);
    }


    @RequestMapping(value = "/queryOrgAndDeptTreeNew")
    @ResponseBody
    public Object queryOrgAndDeptTreeNew(String id, HttpServletRequest request, String infoType) {
        // The login org is read before the branch, so both service calls are scoped to the
        // caller's org.
        LoginUser loginUser = getLoginUser(request);
        Long orgId = loginUser.getOrgid();
        // Any non-blank infoType selects the variant that takes both id and the org as a Long.
        // Otherwise id is ignored and the org is passed as a string.
        if(StringUtils.isNotBlank(infoType)){
            return basOrgService.queryOrgAndDeptTreeNew1(id, orgId);
        }
        return basOrgService.queryOrgAndDeptTreeNew(String.valueOf(orgId));
    }

    @RequestMapping(value = "/queryOrgAndDeptTreeByOrg")
    @ResponseBody
    public Object queryOrgAndDeptTreeByOrg(String id, HttpServletRequest request) {
        LoginUser loginUser = getLoginUser(request);
        Long orgId = loginUser.getOrgid();
        // id picks the node, and the login org is always passed with it.
        return basOrgService.queryOrgAndDeptTreeByOrg(id, orgId);
    }

    @RequestMapping(value = "/pageBasOrg", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasOrg(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
                             @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort,
                             String order) {

        // search defaults to "", page to 1 and rows to 50. sort and order are passed on as sent
        // and may be null.
        return basOrgService.PageAll(search, page, rows, sort, order);
    }

    /**
     * 加载组织机构树
     *
     */
    @RequestMapping(value = "/pageBasOrgSelect", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasOrgSelect() {

        // Takes no parameters and returns the service result as is.
        return basOrgService.allEasOrg();
    }

    /**
     * 机构详情
     *
     */
    @RequestMapping(value = "/queryOrgInfo")
    @ResponseBody
    public Object queryOrgInfo(String orgId) throws FileStoreException {
        // Long.parseLong throws NumberFormatException when orgId is missing or not numeric. An
        // unknown id returns whatever findByOrgId gives.
        return basOrgService.findByOrgId(Long.parseLong(orgId));
    }

    /**
     * 查询组织机构及其如果是当前登陆机构则查询部门
     *
     */
    @Deprecated
    @RequestMapping(value = "/longUserOrgAndDeptTree")
    @ResponseBody
    public Object longUserOrgAndDeptTree(HttpServletRequest request, String detailId,String type ,
                                         @RequestParam(value = "showCancel", defaultValue = "N")String showCancel) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same getOrgDeptName selection branch as queryOrgAndDeptTree.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }

        // The login org id goes in the id slot and orgId is null. queryOrgAndDeptTreeByOwn instead
        // puts the login org in the orgId slot.
        return basOrgService.queryOrgAndDeptTree(getLoginUser(request).getOrgid().toString(), null,type,showCancel);
    }

    /**
     * 通讯录使用
     * @param request
     * @param detailId
     * @param id
     * @return
     */
    @RequestMapping(value = "/longUserOrgAndDeptTreeForContact")
    @ResponseBody
    public Object longUserOrgAndDeptTreeForContact(HttpServletRequest request, String detailId,String id) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same selection branch, followed by the contact-list tree for id.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }

        return basOrgService.queryOrgAndDeptTreeForContact(id);
    }


    /**
     * 查询机构和联系人（双击相应节点为机构时加载该机构联系人）
     *
     */
    @RequestMapping(value = "/queryEmpOrgTree")
    @ResponseBody
    public Object queryEmpOrgTree(Long id, String showCancel,String nameSort,HttpServletRequest request) {
        // A missing id falls back to the current user's org from SysUtils, not from the request.
        if (id == null){
           id = SysUtils.getLoginUser().getOrgid();
        }

        // showCancel and nameSort have no defaults and may reach the service as null.
        return basOrgService.queryEmpOrgTree(id,showCancel,nameSort);
    }
    /**
     * 查询机构和联系人（双击相应节点为机构时加载该机构联系人），特殊情况 上一个节点和下一个节点一样
     *
     */
    @RequestMapping(value = "/queryEmpOrgTreeForTime")
    @ResponseBody
    public Object queryEmpOrgTreeForTime(Long pid, String showCancel,String nameSort,HttpServletRequest request) {

        // pid is passed as is, with no login-org fallback, so it may be null.
        return basOrgService.queryEmpOrgTreeForTime(pid,showCancel,nameSort);
    }

    /**
     * 查询机构和联系人（双击相应节点为机构时加载该机构联系人） 带兼岗，以及自己的
     *
     */
    @RequestMapping(value = "/queryEmpOrgTreeForTimeMultiJob")
    @ResponseBody
    public Object queryEmpOrgTreeForTimeMultiJob(Long pid, String showCancel,String nameSort,HttpServletRequest request) {

        // Same arguments as queryEmpOrgTreeForTime, sent to the multi-job variant.
        return basOrgService.queryEmpOrgTreeForTimeMultiJob(pid,showCancel,nameSort);
    }

    @RequestMapping(value = "/queryOrgTreeMap")
    @ResponseBody
    public Object queryOrgTreeMap(Long id, HttpServletRequest request) {
        // Same login-org fallback as queryEmpOrgTree.
        if (id == null){
            id = SysUtils.getLoginUser().getOrgid();
        }
        return basOrgService.queryOrgTreeMap(id);
    }


    /**
     * 查询机构和联系人（双击相应节点为机构时加载该机构联系人）
     *
     */
    @RequestMapping(value = "/queryOrgAndDeptList")
    @ResponseBody
    public Object queryOrgAndDeptList(String id, HttpServletRequest request) {
        // Each row is handled as a Map, and the code changes the rows in place before returning
        // them.
        List list = basOrgService.queryOrgAndDeptList(id);
        for (Object ob:
                list
                ) {
            Map map = (Map)ob;
            // Every row must carry a non-null PID, because toString is called on it. The string
            // form is compared, so a numeric 0 and the text "0" both match.
            if("0".equals(map.get("PID").toString())){
                // A PID of 0 marks a top-level row, so _parentId is null. A row with PID 15 gets
                // _parentId 15.
                map.put("_parentId",null);
            }else{
                map.put("_parentId",map.get("PID"));
            }
        }

        // The total is the list size, so the whole list is returned as one page.
        return new PageObject<>(list,new Long(list.size()));
    }


    /**
     * 查询机构和联系人（默认只查询一层）
     *
     */
    @RequestMapping(value = "/queryOrgAndDeptListDefaultZero")
    @ResponseBody
    public Object queryOrgAndDeptList() {
        // Starts from parent id "0" and turns the rows into combobox nodes with ComboxUtils.
        List list = basOrgService.queryOrgAndDeptList("0");
        return ComboxUtils.buildComboxNodes(list);
    }


    /**
     * 保存修改机构信息
     *
     */
    @RequestMapping(value = "/saveOrg")
    @ResponseBody
    public Object saveOrg(BasOrg basOrg) {
        // The duplicate check runs before saving. On a clash nothing is written and a failure
        // JsonMsg is returned.
        if (basOrgService.hasRepeat(basOrg)){
            return new JsonMsg(false,"机构名称、编码、简称和助记码不能重复，请核对后重新录入");
        }
        return basOrgService.saveOrg(basOrg);
    }

    /**
     * 根据ID删除一条组织机构信息，皮划一下
     *
     */
    @RequestMapping(value = "/deleOrg", method = RequestMethod.POST)
    @ResponseBody
    public Object deleOrg(String orgId) {

        // Long.parseLong throws on a missing or non-numeric orgId. An unknown id returns a failure
        // message.
        BasOrg basOrg = basOrgService.findByOrgId(Long.parseLong(orgId));
        if (basOrg == null) {
            return new JsonMsg(false, "操作失败");
        }
        // The row stays in place. It is only flagged isUse "N" and stored through saveOrg, which
        // skips the hasRepeat check that /saveOrg applies.
        basOrg.setIsUse("N");
        return basOrgService.saveOrg(basOrg);
    }

    /**
     * 根据ID删除一条组织机构信息
     *
     */
    @RequestMapping(value = "/deleOrgs", method = RequestMethod.POST)
    @ResponseBody
    public Object deleOrgs(String orgId) {
        Long searchId = Long.parseLong(orgId);
        // The org is loaded before delOrgs runs, so the entity is in hand for the final save.
        BasOrg basOrg = basOrgService.findByOrgId(searchId);
        if (basOrg == null) {
            return new JsonMsg(false, "操作失败");
        }
        basOrg.setIsUse("N");
        // The isUse flag is saved only when delOrgs returns true. Otherwise the handler returns a
        // failure message and saveOrg is not called.
        if(basOrgService.delOrgs(searchId)){
            return basOrgService.saveOrg(basOrg);
        }else{
            return new JsonMsg(false, "操作失败");
        }
    }

    /**
     * 查询所有(FINANCE为Y)的机构（该机构为已建账机构),弃用（前期用来给“资金额度分解”模块-二维码使用）
     *
     */
    @RequestMapping(value = "/allFinanceOrg")
    @ResponseBody
    @Deprecated
    public Object allFinanceOrg() {
        // Takes no parameters and returns the service list unchanged.
        return basOrgService.allFinanceOrg();
    }


    /**
     * 查询第一步同级机构（已建账）返回帐务ID,发展中心编码
     *
     */
    @RequestMapping(value = "/getComboOrg")
    @ResponseBody
    public Object getComboOrg(String type) {
        // type is passed on as sent and may be null.
        return basOrgService.getComboOrg(type);
    }

    /**
     * 查询第一步同级机构（已建账）返回帐务ID,发展中心编码
     *
     */
    @RequestMapping(value = "/getComboOrgByType")
    @ResponseBody
    @Deprecated
    public Object getComboOrgByType(String type) {
        // Calls the same service method with the same argument as /getComboOrg, so both URLs give
        // the same result.
        return basOrgService.getComboOrg(type);
    }

    /**
     * 根据组织机构查询所有下级的所有部门
     *
     */
    @RequestMapping(value = "/getComboDeptForGroup")
    @ResponseBody
    @Deprecated
    public Object getComboDeptForGroup() {
        // Takes no parameters; the service decides which org it works from.
        return basOrgService.getComboDeptForGroup();
    }

    /**
     *  根据登陆账户所属机构，查询其下所有的部门
     *
     */
    @RequestMapping(value = "/getComboDeptForLogin")
    @ResponseBody
    public Object getComboDeptForLogin(HttpServletRequest request) {
        // The departments come from the org of the user bound to this request.
        Long orgId = getLoginUser(request).getOrgid();
        return basOrgService.getComboDeptForLogin(orgId);
    }


    /**
     *  根据登陆账户所属部门，查询所有的下级部门
     *
     *
     */
    @RequestMapping(value = "/getNextDept")
    @ResponseBody
    public Object getNextDept() {
        // Uses the current user's dept id from SysUtils, not an id from the request.
        Long deptid =SysUtils.getLoginUser().getDeptid();
        return basOrgService.getNextDept(deptid);
    }

    /**
     * 查询第一步同级机构（未建账）返回发展中心编码
     *
     */
    @RequestMapping(value = "/getComboOrgNew")
    @ResponseBody
    @Deprecated
    public Object getComboOrgNew(String type) {
        // The same getComboOrg call again, so the result matches /getComboOrg for the same type.
        return basOrgService.getComboOrg(type);
    }

    /**
     * 查询同级机构（未建账）返回机构orgid
     *
     */
    @RequestMapping(value = "/getComboOrgTop")
    @ResponseBody
    public Object getComboOrgTop(HttpServletRequest request,Long orgId) {
        // An explicit orgId wins. Without one, the login user's org is used.
        if (orgId == null){
            orgId = getLoginUser(request).getOrgid();
        }
        return basOrgService.getComboOrgTop(orgId);
    }

    /**
     * 返回空的JsonMsg
     *
     */
    @RequestMapping(value = "/getRetrieveCodeById")
    @ResponseBody
    public Object getRetrieveCodeById(Long orgId) {
        // orgId is not read. Every call returns a new JsonMsg built with no arguments.
        return new JsonMsg();
    }

    /**
     * 根据ID查询TAXTYPE(纳税人)
     *
     */
    @RequestMapping(value = "/findTaxTypeByOrgId")
    @ResponseBody
    public Object findTaxTypeByOrgId(Long orgId) {
        JsonMsg msg = new JsonMsg();
        // A null entity is still wrapped and returned inside the message.
        BasOrg entity = basOrgService.findTaxTypeByOrgId(orgId);
        msg.setO(entity);
        return msg;
    }

    /**
     * 工贸，房交，城中，水业第一步申请单位选择
     *
     */
    @RequestMapping(value = "/getComboxListForApplyOrg")
    @ResponseBody
    public List<ComboxNode> getComboxListForApplyOrg(Long orgId, String level) {
        JsonMsg msg = new JsonMsg();
        // orgId and level are passed on unchanged. The JsonMsg built above does not reach the
        // response.
        return basOrgService.getComboxListForApplyOrg(orgId, level);
    }

    /**
     * 查询下级单位
     */
    @RequestMapping(value = "/querySubUnit")
    @ResponseBody
    public Object querySubUnit(Long id,String excludeids, HttpServletRequest request, String detailId) {
        // The root node is built on every call but is returned only in the selection branch.
        ComBoxTreeNode root = new ComBoxTreeNode();
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            List<ComBoxTreeNode> list = new ArrayList<>();
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }

        // excludeids reaches the service as the raw string and is not split here.
        return basOrgService.querySubUnit(id,excludeids);
    }

    /**
     * 通过机构orgId查询该机构下级单位和部门
     *
     * @param orgId
     * @return
     */
    @RequestMapping(value = "/getSubUnitAndSeptByOrg")
    @ResponseBody
    public List<ComboxNode> getComboxListForApplyOrg(Long orgId,Boolean isdetail, String detailId) {
        // A missing isdetail is turned into false, so the service always gets a non-null flag.
        if("null".equals(isdetail) || isdetail == null){
            isdetail = false;
        }
        JsonMsg msg = new JsonMsg();
        // detailId is bound but not used. This method overloads getComboxListForApplyOrg with
        // other parameters under a different URL.
        return basOrgService.getSubUnitAndSeptByOrg(orgId,isdetail);
    }

    /**
     * 查询所有机构，简单版
     *
     */
    @RequestMapping(value = "/getComboOrgSimple")
    @ResponseBody
    public Object getComboOrgSimple()
    {
        // Takes no parameters and returns the service result directly.
        return basOrgService.getComboOrgSimple();
    }

    /**
     * 证照使用领用人
     */
    @RequestMapping(value = "/queryOrgAndDeptTreeWb")
    @ResponseBody
    public Object queryOrgAndDeptTreeWb(String id, HttpServletRequest request, String detailId, String orgId) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same selection branch, followed by the tree for id and orgId.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }
        return basOrgService.queryOrgAndDeptTreeWb(id, orgId);
    }
    /**
     * 根据用户所属机构查询（多机构多部门）控件
     */
    @Deprecated
    @RequestMapping(value = "/queryOrgAndDeptTreeByOwn")
    @ResponseBody
    public Object queryOrgAndDeptTreeByOwn(String id, HttpServletRequest request, String detailId,String type,String orgId,
                                           @RequestParam(value = "showCancel", defaultValue = "N")String showCancel) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same getOrgDeptName selection branch as the other tree handlers.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }

        // An orgId from the client takes priority. Otherwise the login org id is joined with "" to
        // make a string.
        if(StringUtil.isNotEmpty(orgId)){
            return basOrgService.queryOrgAndDeptTree(id, orgId,type,showCancel);
        }else{
            return basOrgService.queryOrgAndDeptTree(id, getLoginUser(request).getOrgid() + "",type,showCancel);
        }
    }

    /**
     * 根据数据权限dataPerm，创建机构控件树
     */
    @RequestMapping(value = "/getOrgTreeByDataPerm")
    @ResponseBody
    public List<ComBoxTreeNode> getOrgTreeByDataPerm(String dataPerm) {

        // dataPerm is passed on unchanged, and the service builds the tree from it.
        return basOrgService.getOrgTreeByDataPerm(dataPerm);
    }

    /**
     * 根据ID递归获取树菜单(只需要根节点即可)
     *
     */
    @RequestMapping(value = "/queryOrgAndDeptTreeRoot")
    @ResponseBody
    public Object queryOrgAndDeptTreeRoot(String detailId) {
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same selection branch. Without a selection, the service returns only the root level.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            root.setId(detailId.toString());
            root.setText(basOrgService.getOrgDeptName(detailId));
            root.setChecked(true);
            list.add(root);
            return list;
        }

        return basOrgService.queryOrgAndDeptTreeRoot();
    }

    /**
     * Accepts POST only. The list is wrapped in a successful JsonMsg with an empty message.
     */
    @PostMapping(value = "/findInsideOrgList")
    @ResponseBody
    public JsonMsg findInsideOrgList() {
        List<Map<String, Object>> insideOrgList = basOrgService.findInsideOrgList();
        return new JsonMsg(true, "", insideOrgList);
    }


    /**
     * 根据ID查询部门（交易资金管理使用）
     *
     */
    @RequestMapping(value = "/queryOrgTreeByEscrow")
    @ResponseBody
    public Object queryOrgTreeByEscrow(@RequestParam(value = "pid", defaultValue = "0") Long pid, String detailId, String type){
        List<ComBoxTreeNode> list = new ArrayList<>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same comma-list selection as getOrgDeptTree, but it always shows abbreviations, whatever
        // flags are sent.
        if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
            String[] ids = detailId.split(",");
            String orgName = "";
            for (String id : ids) {
                BasOrg org = basOrgService.findByOrgId(Long.parseLong(id));
                if (org != null) {
                    orgName += "," + org.getAbbr();
                }
            }
            if (StringUtils.isNotBlank(orgName)) {
                orgName = orgName.substring(1);
            }
            root.setId(detailId.toString());
            root.setText(orgName);
            root.setChecked(true);
            list.add(root);
            return list;
        }
        // pid defaults to 0, and type is passed on as sent.
        List<ComBoxTreeNode> treelist =  basOrgService.queryOrgTreeByEscrow(pid,type);
        return treelist;
    }

    /**
     * 获取机构树，加载下级单位和以及所有部门
     * @param checkValue
     * @return
     */
    @RequestMapping(value = "/getSubUnitAndSOrg")
    @ResponseBody
    public List<ComboxCheckNode> getSubUnitAndSOrg(String checkValue){
        // checkValue is passed on unchanged, and the service returns checkable nodes.
        return basOrgService.getSubUnitAndSOrg(checkValue);
    }


    /**
     * 从查询参数遍历所选机构及其下级机构并添加
     *
     * @param orgId
     * @param isTree
     * @return
     */
    @RequestMapping(value = "/queryThisUnitAndItsSubsidiaries")
    @ResponseBody
    public List<ComBoxTreeNode> queryThisUnitAndItsSubsidiaries(String orgId,Boolean isTree) {

        // isTree is a Boolean object, so a missing value reaches the service as null.
        return basOrgService.queryThisUnitAndItsSubsidiaries(orgId,isTree);
    }

    /**
     * 根据登陆人的机构，查询该机构及其所有下级机构（各级单位，各级辖区所在地等）的人数
     * getAll 默认是不过滤是不是人大主任，如果是true, 那么所有在岗非居间人事都查询
     *
     * @param orgId 机构ID
     *
     */
    @RequestMapping(value = "/getOrgEmpNums")
    @ResponseBody
    public Long getOrgEmpNums(Long orgId,String showCancel,boolean getAll){
        // Same login-org fallback as queryEmpOrgTree.
        if (orgId == null){
            orgId = SysUtils.getLoginUser().getOrgid();
        }

        // getAll is a primitive boolean, so when the parameter is missing Spring binds false.
        return basOrgService.getOrgEmpNums(orgId,showCancel,getAll);
    }

    /**
     * 获取组织机构树级结构，discard 是否排除的机构orgId deptId为 下级机构orgId和deptId
     *
     */
    @RequestMapping(value = "/getBasOrgCombotree")
    @ResponseBody
    public List<ComBoxTreeNode> getBasOrgCombotree( GetBasOrgCombotreeReq combotreeReq){
        // Spring fills the request object's fields from the same-named request parameters.
        return basOrgService.getBasOrgCombotree(combotreeReq);
    }

}
