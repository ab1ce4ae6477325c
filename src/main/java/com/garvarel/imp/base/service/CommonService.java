/*
 * Shared Spring service that turns dictionary codes stored in data rows into display text and
 * builds dropdown and tree options from the dictionary tables. It also assembles the logged-in
 * user object at login, stores it in the HTTP session and writes a login log row; setLogOutLog
 * later closes that row. Process-wide static maps track open sessions by session id and online
 * users by account id, so every instance and every caller sees the same state. Two static flags
 * loaded from configuration control password rules and sign display. At startup it sets
 * process-wide date-format and locale defaults.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.dao.BasDicDao;
import com.garvarel.imp.base.dao.BasDicTypeDao;
import com.garvarel.imp.base.dao.BasOrgDao;
import com.garvarel.imp.base.dao.BasSysLoginlogDao;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasDicType;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.base.entity.BasSysLoginlog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Component("CommonService")
public class CommonService {

    /**
     * Used only where a failed lookup or encoding step must be logged without aborting the login.
     */
    Logger loger = Logger.getLogger(CommonService.class);

    @Autowired private NativeSqlHelper sqlHelper;
    @Autowired private BeetlSQLHelper bSqlHelper;
    @Autowired private BasDicDao basDicDao;
    @Autowired private BasDicTypeDao basDicTypeDao;
    @Autowired private BasOrgService basOrgService;
    @Autowired private BasDeptService basDeptService;
    @Autowired private BasSysLoginlogDao basSysLoginlogDao;
    @Autowired private BasEmpAccountService basEmpAccountService;
    /**
     * Static but filled by the instance setter below, so the configured value applies JVM-wide;
     * isPasswordValid reads it to decide whether the complexity rule is enforced.
     */
    public static boolean initPassword = false;
    public static boolean showSign = true;

    @Autowired private BasOrgDao basOrgDao;
    /**
     * Copied into every LoginUser built at login.
     */
    @Value("${WebIMServer}") private String WebIMServer; //聊天工具


    /**
     * Session registry keyed by session id; it holds both servlet and Shiro sessions, and every
     * access goes through the synchronized static methods below because HashMap is not
     * thread-safe.
     */
    private static HashMap mymap = new HashMap();
    public static synchronized void AddSession(HttpSession session){
        if(session!=null) {
            mymap.put(session.getId(), session);
        }
    }

    public String getWebIMServer() {
        return WebIMServer;
    }

    /**
     * Spring calls this setter with the configured property, and it writes the static field, so
     * the last injected value wins for all instances.
     */
    @Value("${initPassword}")
    public void setInitPassword(boolean initPassword) {
        this.initPassword = initPassword;
    }
    @Value("${showSign}")
    public void setShowSign(boolean showSign) {
        this.showSign = showSign;
    }


    /**
     * Removes by id only, so any session object with the same id removes the stored entry.
     */
    public static synchronized  void DelSession(HttpSession session){
        if(session!=null) {
            mymap.remove(session.getId());
        }
    }

    public static synchronized  void AddSession(Session session){
        if(session!=null) {
            mymap.put(session.getId(), session);
        }
    }
    public static synchronized  void DelSession(org.apache.shiro.session.Session session){
        if(session!=null) {
            mymap.remove(session.getId());
        }
    }

    /**
     * The cast means an id registered through the servlet-session overload makes this throw
     * ClassCastException; a null or unknown id returns null.
     */
    public static synchronized  Session getSession(String session_id){
        if(session_id==null)return null;
        return (Session)mymap.get(session_id);
    }


    /**
     * Runs once after injection; both settings are global to the JVM, so every fastjson
     * serialization without its own format prints dates as yyyy-MM-dd.
     */
    @PostConstruct
    public void init(){
        //设置fastjson的默认日期转换格式
        JSON.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd";
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     *
     * 根据传入的字典表,将数据集List中的特定字段,翻译为字典文本,放到原来的字段名+_TEXT_后缀的同名字段的map中
     * 譬如 status=1,代表状态,那么list的每行map 从含有 status的键,变成同时含有 status_TEXT_的键,值为具体的字典值信息如"在职"/"离职"等
     *
     * Map<String,String> dicmapper:  key 是 需要同步实体字段名称   value 对应字典code的唯一标识
     * 举个例子
     * List<Map<String, Object>> bas_demo --> -----e.put("MARRIED",married) ------>    bas_demo  el.put("MARRIED_TEXT_",married_TEXT_)
     *
     * 注意开发的时候一定要将数据库中字段名称设置为大写
     *
     * */
    public List<Object> fmtListWithDic(List<Object> list , Map<String, String> dicmapper) {
        // Rows are changed in place and the same list is returned; each element must be a Map or
        // the cast throws ClassCastException.
        for (Object o : list) {
            Map row = (Map) o;
            for (String column : dicmapper.keySet()) {
                if(row.containsKey(column)){
                    // A null cell stays null, and getDicText hands a blank value back unchanged,
                    // so the _TEXT_ key is still added, holding null.
                    String value = row.get(column)==null ? null : row.get(column).toString();
                    String dicCode = dicmapper.get(column);
                    // getDicText queries the dictionary table again for every mapped cell of every
                    // row.
                    String text = getDicText(dicCode, value);
                    row.put(column+ "_TEXT_", text);
                }

            }
        }
        return list;
    }


    /**
     * Single-row form of the list method: same _TEXT_ suffix, same in-place change, same per-cell
     * query.
     */
    public Object fmtListWithDic(Object o , Map<String, String> dicmapper) {
            Map row = (Map) o;
            for (String column : dicmapper.keySet()) {
                if(row.containsKey(column)){
                    String value = row.get(column)==null ? null : row.get(column).toString();
                    String dicCode = dicmapper.get(column);
                    String text = getDicText(dicCode, value);
                    row.put(column+ "_TEXT_", text);
                }

            }
        return o;
    }

    /**
     * Unlike fmtListWithDic, this reads text from MemCache instead of the DAO and writes the
     * result under the suffix "Text" (status becomes statusText), not "_TEXT_".
     */
    public List<Map<String, Object>> formatListWithDic(List<Map<String,Object>> list , Map<String, String> dicmapper) {
        for (Map<String, Object> row : list) {
            for (String column : dicmapper.keySet()) {
                if(row.containsKey(column)){
                    String value = row.get(column)==null ? null : row.get(column).toString();
                    String dicCode = dicmapper.get(column);
                    String text = MemCache.getDicText(dicCode, value);
                    row.put(column+ "Text", text);
                }

            }
        }
        return list;
    }


    /**
     * @param diccode
     * <br>根据diccode 获取对应的 字典表list <br>
     * @return {Map<String,String> dicMap}
     **/
    public Map<String,String> getDicMap(String diccode){
        // LinkedHashMap keeps the DAO ordering (display number, then code, then value); if two
        // rows share a value, the later text replaces the earlier one but the key keeps its first
        // position.
        Map<String,String> dicMap = new LinkedHashMap<String,String>();

        List<BasDic> diclist = basDicDao.findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(diccode);
        for (BasDic dic : diclist) {
            dicMap.put(dic.getDicValue(),dic.getDicText());
        }
        return dicMap;

    }

    /**
     * @param diccode
     * @param value
     * <br>根据diccode和value 获取对应字典表的名称信息 <br>
     * @return 字典文本,多个值以逗号分隔
     **/
    public String getDicText(String diccode,String value){
        List<BasDic> diclist = basDicDao.findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(diccode);
        // With no dictionary rows for the code, the raw value is returned unchanged.
        if(diclist==null || diclist.size()<1)return value;

        if(StrKit.notBlank(value)){
            // Comma-separated values are translated one by one and rejoined with commas, e.g. with
            // 1→在职 defined and 3 undefined, "1,3" becomes "在职,3".
            String[] valArr = value.split(",");
            String[] textArr = new String[valArr.length];
            for(int i=0;i<valArr.length;i++){
                String thisdictext = valArr[i];//不一定匹配到字典的情况,比如水果为苹果,葡萄,显示值就显示未匹配上后台传来的实际值
                for(BasDic dic : diclist){
                    // The first row whose value matches wins; dicValue must be non-null or equals
                    // throws.
                    if(dic.getDicValue().equals(valArr[i])){
                        thisdictext = dic.getDicText();
                        break;
                    }

                }
                textArr[i] = thisdictext;
            }
            return StringUtils.join(textArr,",");
        }else{
            return value;
        }
    }


    /**
     * <br>获取所有diccode</br>
     * */
    public List<ComboxNode> getAllDicCode(){

        // Only types flagged "Y" are listed; each node shows "CODE(Name)" and carries the bare
        // code as its value.
        List<BasDicType> alldiclist = basDicTypeDao.findByIsUseOrderByOrdByAscDicCodeAsc("Y");
        List<ComboxNode> list = new ArrayList<ComboxNode>();
        for (BasDicType type : alldiclist) {
            ComboxNode node = new ComboxNode();
            node.setText(type.getDicCode()+"("+type.getDicName()+")");
            node.setValue(type.getDicCode());
            list.add(node);
        }
        return list;
    }


    /**
     * 这个方法一般作为整个程序的树节点还有combox节点初次加载的时候需要的方法
     * @param dicCode
     *            字典分类唯一标识
     * @return List<ComboxNode>
     */
    public List<ComboxNode> getDicCombo(String dicCode) {
        // Only entries flagged enabled ("1") are returned, in display order.
        return ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
    }

    /**
     * 这个方法一般作为整个程序的树节点还有combox节点初次加载的时候需要的方法
     * @param dicCode
     *            字典分类唯一标识
     * @return List<ComBoxTreeNode>
     */
    public List<ComBoxTreeNode> getDicComboTree(String dicCode){
        List<BasDic> list = basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1");
        // Collectors.toMap throws IllegalStateException if two enabled rows share a dicId.
        Map<String, String> valueMap = list.stream().collect(Collectors.toMap(p -> p.getDicId().toString(), p -> p.getDicValue()));
        List<Map<String, Object>> mapList = list.stream().map(this::dicMap).collect(Collectors.toList());
        mapList.stream().forEach(map -> {
            if(map.get("pid") != null){
                map.put("pid", map.get("pid").toString());
                // Parent pointers arrive as the parent's dicId but node ids are dicValues (see
                // dicMap), so the pid is rewritten to the parent's value; e.g. parent dicId 5 with
                // value "A" makes a child's pid "A". A parent that is not in the enabled list maps
                // to null.
                map.put("pid",valueMap.get(map.get("pid").toString()));
            }
        });
        List<ComBoxTreeNode> treeList = CommTreeUtils.buildTreeNode(mapList);
        return treeList;
    }

    /**
     * Builds the id/pid/text map that CommTreeUtils.buildTreeNode consumes; pid still holds the
     * raw parent dicId until getDicComboTree rewrites it.
     */
    public Map<String, Object>  dicMap(BasDic dic){
        Map<String, Object> map = new HashMap<>();
        map.put("id", dic.getDicValue());  //dicValue为code，dicId并非唯一，指向树关系时，改为value
        map.put("dicId", dic.getDicId());
        map.put("pid", dic.getPdicId());
        map.put("text", dic.getDicText());
        return map;
    }


    /**
     * Variant that links nodes by dicId and pdicId directly, with no value remapping, so the node
     * ids are dictionary ids rather than codes.
     */
    public List<ComBoxTreeNode> getDicComboTreeWithId(String dicCode){
        List<BasDic> list = basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1");
        List<Map<String, Object>> mapList = list.stream().map(this::dicMapWithId).collect(Collectors.toList());
        List<ComBoxTreeNode> treeList = CommTreeUtils.buildTreeNode(mapList);
        return treeList;
    }

    public Map<String, Object>  dicMapWithId(BasDic dic){
        Map<String, Object> map = new HashMap<>();
        map.put("id", dic.getDicId());
        map.put("pid", dic.getPdicId());
        map.put("text", dic.getDicText());
        return map;
    }

    /**
     * 有默认选中的字典值
     * @param dicCode
     *            字典分类唯一标识
     * @return List<ComboxNode>
     */
    public List<ComboxNode> getDicComboWithDefault(String dicCode) {
        return ComboxUtils.dictoComboWithDefault(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
    }

    /**
     * 加一个不选中，状态为空的字典
     * @param dicCode
     * @return
     */
    public List<ComboxNode> getDicComboWithEmpty(String dicCode) {
        // The placeholder has text only, no value, and goes first so an unselected entry leads the
        // list.
        ComboxNode rootnode = new ComboxNode();
        rootnode.setText("---请选择---");
        List<ComboxNode> list = ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
        list.add(0, rootnode);
        return list;
    }

    /**
     * 加一个选中，状态为全部的字典
     * @param dicCode
     * @return
     */
    public List<ComboxNode> getDicComboWithAll(String dicCode) {
        // A pre-selected "全部" (all) entry without a value is put first, so the default choice is
        // no filter.
        ComboxNode rootnode = new ComboxNode();
        rootnode.setText("全部");
        rootnode.setSelected(true);
        List<ComboxNode> list = ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
        list.add(0, rootnode);
        return list;
    }

    public List<ComboxNode> getTopData(String typeCode){
        // Returns at most two entries of the type, ordered by dicValue, with no enabled filter.
        List<BasDic> list = basDicDao.findTop2ByDicCodeOrderByDicValueAsc(typeCode);
        return ComboxUtils.dictoCombo(list);
    }

    /**
     * 传入多个字典typecode（dicTypes）,返回 每个字典typecode对应的list字典信息
     * <p/>
     * @param dicTypes 数组型的由多个 字典typecode 组成
     * @return Map<String,List<ComboxNode>>
     *        比如传入{ZL_ZCLX,ZL_YSZL」 返回MAP的key 就是 ZL_ZCLX,ZL_YSZL 依次对应的 LIST即各自的字典总集合
     *
     */
    public Map<String,List<ComboxNode>> getDictionary(String[] dicTypes) {

        // Result is a HashMap, so key order is not the input order; a type passed twice is queried
        // twice and stored once.
        Map<String,List<ComboxNode>> map = new HashMap();
        for (String type : dicTypes) {
            List<ComboxNode> lbdv = ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(type, "1"));
            map.put(type, lbdv);
        }
        return map;
    }

    /**
     * 传入多个字典typecode（dicTypes）,返回一个集合
     * @param dicTypes
     * @return
     */
    public List<ComboxNode> multdics(String[] dicTypes) {
        // Nodes from all types are concatenated in input order; a type listed twice appears twice.
        List<ComboxNode> list=new ArrayList<ComboxNode>();
        for (String type : dicTypes) {
           list.addAll(ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(type, "1")));
        }
        return list;
    }


    public String getPK(String tablename){
    		// Runs the named BeetlSQL statement "gen.db.getPk" with the table name as parameter
    		// and returns its single string result.
    		String pk = bSqlHelper.getStringValue("gen.db.getPk", MapUtil.of("tableName", tablename));
        return pk;
    }
    public boolean isColumnExsit(String tablename,String column){
        // Any blank argument returns false without querying.
        if(!StrKit.notBlank(tablename,column))return false;

        tablename = tablename.toUpperCase().trim();

        // schema() limits the lookup to the current database, and the query returns a single count
        // row.
        String sql= "select count(*)\n"+
                "  from INFORMATION_SCHEMA.`COLUMNS` t\n"+
                " where  t.TABLE_SCHEMA=schema() and t.column_name=?1\n"+
                "   and t.table_name = ?2";
        Object object = sqlHelper.getSingal(sql,new Object[]{column.toUpperCase(),tablename.toUpperCase()});
        int count = Integer.parseInt(object.toString());
        // Any nonzero count means the column exists.
        return count ==0 ? false : true;
    }

    /** 存储在线用户，key为账号id */
    private static ConcurrentHashMap<Long, LoginUser> onlineMaps = new ConcurrentHashMap<Long, LoginUser>();

    /**
     * 获取在线用户Map
     * @return
     */
    public static ConcurrentHashMap<Long, LoginUser> getOnlineUsers(){
        return onlineMaps;
    }


    public static void updateOnlineUser(LoginUser loginUser){
        // putIfAbsent keeps an existing entry for the account, so a second login does not replace
        // the first user object; addOnlineUser is the overwriting form.
        onlineMaps.putIfAbsent(loginUser.getAccountid(), loginUser);
    }

    /**
     * 移除在线user
     * @param loginUser
     */
    public static void delOnlineUser(LoginUser loginUser){

        if(onlineMaps!=null&& loginUser!=null){
            // Two-argument remove deletes only while the stored value still equals this user, so a
            // newer entry for the same account survives the logout of an older one.
            onlineMaps.remove(loginUser.getAccountid(), loginUser);//当key和value均匹配时才移除

        }
    }



    public static void addOnlineUser(LoginUser loginUser){
        onlineMaps.put(loginUser.getAccountid(), loginUser);
    }

    /**
     * Despite the parameter name, the lookup uses the map key, which is the account id; it behaves
     * exactly like getLoginUserByAccountId.
     */
    public static LoginUser getLoginUserById(Long empId){

        LoginUser user = onlineMaps.get(empId);

        return user;
    }

    public static List<Long> getOnlineUserAccount(){
        List<Long> accountIdList = new ArrayList<Long>();
        for(Map.Entry<Long,LoginUser> entry:CommonService.getOnlineUsers().entrySet()){
            Long accountId = entry.getValue().getAccountid();
            // The administrator account from SysContent is left out of the returned ids.
            if(!SysContent.ADMIN_ACCOUNT_ID.equals(accountId))
                accountIdList.add(accountId);
        }
        return accountIdList;
    }

    public static LoginUser getLoginUserByAccountId(Long accountId){
        LoginUser user = onlineMaps.get(accountId);
        return user;
    }

    public static boolean containsKey(Long accountId){
        boolean isLogin  = onlineMaps.containsKey(accountId);
        return isLogin ;
    }

    public void setLogOutLog(String sessionId,Long accountid) {
        //修改登入日志的登出时间
        List<BasSysLoginlog> basSysLoginlogs = basSysLoginlogDao.findBySessionIdAndAccountIdAndLogoutTimeIsNull(sessionId, accountid);
        if(!basSysLoginlogs.isEmpty()){
            for(BasSysLoginlog basSysLoginlog : basSysLoginlogs){
                Date now = new Date();
                basSysLoginlog.setLogoutTime(now);
                basSysLoginlogDao.save(basSysLoginlog);
            }

        }
    }


    /**
     * Builds the LoginUser, stores it in the session under LOGIN_USER and saves a login log row.
     * findById must return an account, since its theme, menu, org and dept fields are read without
     * a null check.
     */
    public LoginUser setSessionAndLogInLog(HttpSession session, BasEmp emp, Long loginAccountid, String ip){
        BasEmpAccount empaccount = basEmpAccountService.findById(loginAccountid);
        List<BasEmpAccount> accountList = basEmpAccountService.findByEmpId(emp.getEmpId());
        LoginUser loginUser = new LoginUser();
        //加入员工档案基础信息
        //---begin
        if(emp.getHrEmpId() != null) {
            // Failures loading the HR profile, station and job level are caught, even Errors, and
            // only logged, so login proceeds without those fields.
            try {
                loginUser.setHrEmp(bSqlHelper.getMap("business.workflow.common.getHrEmp", MapUtil.of("empId", emp.getHrEmpId())));
                loginUser.setStation(Objects.toString(loginUser.getHrEmp().get("station"), "")); //设置职位
                loginUser.setJobLevel(bSqlHelper.getStringValue("business.hr.HrEmp.getMaxJobLevel", MapUtil.of("accountId", loginAccountid)));   //职级MaxJobLevel
            } catch (Throwable e) {
                loger.warn("获取员工档案信息失败", e);
            }

        }
        //----end

        loginUser.setEmp(emp);
        loginUser.setEmpAccount(empaccount);

        // The platform comes from a session attribute set before this call; only the string "1"
        // counts as mobile.
        if("1".equals(session.getAttribute("mobile"))){
            loginUser.setPlatform("mobile");
        }else{
            loginUser.setPlatform("pc");
        }
        // Blank preferences fall back to defaults: theme "default", menu style "4", menu display
        // "float".
        if(StringUtils.isNotBlank(empaccount.getThemes())){
            loginUser.setThemes(empaccount.getThemes());
        }else{
            loginUser.setThemes("default");
        }
        if(StringUtils.isNotBlank(empaccount.getMenuStyle())){
            loginUser.setMenuStyle(empaccount.getMenuStyle());
        }else{
            loginUser.setMenuStyle("4");
        }
        if(StringUtils.isNotBlank(empaccount.getMenuDisplay())){
            loginUser.setMenuDisplay(empaccount.getMenuDisplay());
        }else{
            loginUser.setMenuDisplay("float");
        }

        // The org abbreviation becomes the short name and the full name is kept separately; an
        // unknown org id leaves these fields unset.
        if(empaccount.getOrgId() != null){
            BasOrg org = basOrgService.findByOrgId(empaccount.getOrgId());
            if(org!=null){
                loginUser.setOrgName(org.getAbbr());
                loginUser.setOrgFullName(org.getOrgName());
                loginUser.setOrgCode(org.getOrgCode());
                loginUser.setOrgRetrieveCode(org.getRetrieveCode());
            }
        }
        if(empaccount.getDeptId()!=null){
            BasDept dept = basDeptService.findByDeptId(empaccount.getDeptId());
            if(dept!=null) {
                loginUser.setDeptName(basDeptService.findByDeptId(empaccount.getDeptId()).getDeptName());
            }
        }

        //拓展员工信息
        //---begin
        loginUser.setEmpDeptId(empaccount.getDeptId());
        if(loginUser.getEmpDeptId() !=null){
            BasDept empDept = basDeptService.findByDeptId(loginUser.getEmpDeptId());
            if(empDept!=null) {
                loginUser.setEmpDeptName(empDept.getDeptName());
            }
        }

        loginUser.setEmpOrgId(empaccount.getOrgId());
        if(loginUser.getEmpOrgId() !=null){
            BasOrg org = basOrgService.findByOrgId(loginUser.getEmpOrgId());
            if(org != null) {
                loginUser.setEmpOrgName(org.getOrgName());
            }
            // The business unit is the org's belonging department and that department's org when
            // one is set; otherwise it falls back to the user's own department and org values.
            if(org != null && org.getBelongDept() != null){
                loginUser.setBusinessUnitId(org.getBelongDept());
                BasDept belongedept=basDeptService.findByDeptId(org.getBelongDept());
                if(belongedept!=null){
                    loginUser.setBusinessUnitOrgId(belongedept.getOrgId());
                }
            }else{
                loginUser.setBusinessUnitId(loginUser.getDeptid());
                loginUser.setBusinessUnitOrgId(loginUser.getOrgid());
            }
            // isGroup is true only when the account's org id equals the literal 10000000, and it
            // is set only when the account has an org.
            session.setAttribute("isGroup",loginUser.getEmpOrgId().equals(10000000L));
        }

        //拓展人员信息
        //---end


        //注入所有账号信息
        loginUser.setAccountList(accountList);




        loginUser.setWebIMServer(WebIMServer);//聊天工具
        try {
            // ErpUser is the Base64 of the account id's decimal text; e.g. id 42 gives bytes of
            // "42" and the string "NDI=".
            byte[] textByte = String.valueOf(loginAccountid).getBytes("UTF-8");
            loginUser.setErpUser(Base64.getEncoder().encodeToString(textByte));
        } catch (UnsupportedEncodingException e) {
            loger.error("erp转码失败");
        }

        // The user is in the session before the log row is saved, so a failed save still leaves
        // the session populated, though the surrounding transaction rolls back the write.
        session.setAttribute("LOGIN_USER", loginUser);

        //记录登录信息
        BasSysLoginlog basSysLoginlog = new BasSysLoginlog();
        basSysLoginlog.setSessionId(session.getId());
        basSysLoginlog.setAccountId(loginUser.getAccountid());
        basSysLoginlog.setEmpId(loginUser.getEmpid());
        basSysLoginlog.setLoginTime(new Date());
        // Login type "1" is written for every login made through this method.
        basSysLoginlog.setLoginType("1");
        basSysLoginlog.setLoginIp(ip);

        basSysLoginlogDao.save(basSysLoginlog);

        return loginUser;
    }


    /**
     * 密码验证
     * @param password
     * @return
     */
    public boolean isPasswordValid(String password) {
        // When the flag is off, any password is accepted, including an empty one; when on, a null
        // password throws NullPointerException.
        if(getInitPassword()){
            //首先判断是否是8到16位,然后(数字 字母 特殊字符)有两种才符合
            String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\W+$)\\S{8,16}$";
            return password.matches(reg);
        }
        return true;
    }

    private boolean getInitPassword(){
        return initPassword;
    }

    public List<ComboxNode> getDicComboWithPart(String typeCode, String includeValue){
        Map<String,Object> params = new HashMap<>();
        // Blank arguments are left out of the parameter map, so the named SQL sees them as absent
        // rather than empty.
        if (!StringUtils.isEmpty(typeCode)){
            params.put("typeCode",typeCode);
        }
        if(!StringUtils.isEmpty(includeValue)){
            params.put("includeValue",includeValue);
        }
        List<Map<String, Object>> list = bSqlHelper.getMapList("sys.BasDic.getDicComboWithPart", params);
        return ComboxUtils.buildComboxNodes(list);
    }

    public List<ComboxNode> findPayAndReceiveBills(){
        Map<String,Object> params = new HashMap<>();
        // Runs the named query with no parameters and converts its rows to combo nodes.
        List<Map<String, Object>> list = bSqlHelper.getMapList("sys.BasDic.findPayAndReceiveBills", params);
        return ComboxUtils.buildComboxNodes(list);
    }


}
