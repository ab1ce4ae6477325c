/*
 * Gathers the platform's shared codes in one place as public static final fields. These include
 * cache-region keys, session attribute keys, fixed organisation, role, department and budget IDs,
 * and the status and type codes that other code compares against stored values. The class has no
 * methods and no mutable state, so callers read the fields directly. The String and int fields are
 * constant expressions, which javac copies into every class that uses them, so changing a value
 * means recompiling those classes. The Long fields are boxed objects read at run time and should
 * be compared with equals, because == only holds when both sides are the same object.
 */
package com.garvarel.imp.base.common.util;

/**
 * 系统常量工具类
 */
public class SysContent {
	/**
	 * 系统名称
	 */
	public static final String PROJECT_NAME = "城投快速开发平台";
	/**
	 * TB_ORG_INFO根节点
	 */
	public static final Long P_ORG = 0L;

	/**
	 * 缓存.缓存
	 */
	/**
	 * 字典缓存key
	 */
	public static final String CACHE_DIC = "DicCache";

	/**
	 * 地区缓存key
	 */
	public static final String CACHE_AREA = "AreaCache";

	/**
	 * 表单缓存key
	 */
	public static final String CACHE_FORM = "FormCache";
	/**
	 * 确认件模板缓存
	 */
	public static final String CACHE_CONFIRM = "ConfirmCache";
	/**
	 * 事项类型缓存key
	 */
	public static final String CACHE_ITEM_TYPE = "itemCache";
	/**
	 * 流程缓存 key
	 */
	public static final String CACHE_FLOW = "flowCache";

	/**
	 * Shares the value 0 with P_ORG, APP_TYPE_IOP, ADMIN_ACCOUNT_ID, EMP_ID_SUPER_ADMIN and
	 * SWITCH_N, so a bare 0 read from data only has meaning together with the field it is checked
	 * against.
	 */
	public static final Long SYSCODE_CUSTOM = 0L;

	/**
	 * 缓存.缓存-结束

	 *
	 */

	/**
	 * 公用
	 */
	/**
	 * 二维码
	 */
	public static final String QRCODE = "QRCODE";

	/**
	 * 集团组织ID
	 */
	public static final Long GROUP_ORG = 10000000L;
	/**
	 * 公司基础数据大种类根节点
	 */
	public static final Long ROOT_ORG = 10000L;

	/**
	 * 问题原因分类定位之软件问题，参数表：FG_DIC.PRO_TYPE
	 */
	public static final String IS_APP = "1";

	/**
	 * 记录最新数据
	 */
	public static final Long VERSION = 1L;

	/* 二维码操作类型 */

	/**
	 * 档案二维码
	 */
	public static final String QRCODE_FILE = "0";

	/**
	 * 业务二维码
	 */
	public static final String QRCODE_BIZ = "1";

	/**
	 * 占用
	 */
	public static final String BLOCK_USING = "1";
	/**
	 * 释放
	 */
	public static final String BLOCK_BLOCKDED = "2";
	/**
	 * 查看明细
	 */
	public static final String QRCODE_BIZ_DETAIL = "3";
	/**
	 * 审批
	 */
	public static final String QRCODE_BIZ_APPROVE = "4";

	/**
	 * IOP平台
	 */
	public static final Long APP_TYPE_IOP = 0L;
	/**
	 * TIMS平台
	 */
	public static final Long APP_TYPE_TIMS = 1L;

	/**
	 * OA平台
	 */
	public static final Long APP_TYPE_OA = 2L;

	/**
	 * session员工
	 */
	public static final String ACCOUNT_KEY = "LOGIN_USER";
	/**
	 * session是否移动端
	 */

	public static final String IS_MOBILE_KEY = "RESOURCE";
	/**
	 * session项目
	 */

	public static final String PROJECT_KEY = "bPmProject";

	public static final String DEFAULT_PSW = "123";

	public static final String IS_VALID_PSW = "IS_VALID_PSW";

	// 0:否、1:是、2:C(色带)、3:D(一般数据)
	public static final String IS_USE_Y = "Y";
	/**
	 * These flags are upper-case single letters rather than the digits the comment above lists,
	 * and String.equals is case-sensitive, so a stored "y" or "1" matches none of them.
	 */
	public static final String IS_USE_N = "N";
	/**
	 * C and D extend the yes/no pair with two more categories, so a test that only rules out
	 * IS_USE_N still lets C and D through as if they were yes.
	 */
	public static final String IS_USE_C = "C";
	public static final String IS_USE_D = "D";

	/**
	 * 有效 1，无效2
	 */
	public static final String IS_ENABLE_Y = "1";
	/**
	 * IS_ENABLE uses "2", not "0", for the disabled state, unlike IS_RECORD and SWITCH, where 0
	 * means no.
	 */
	public static final String IS_ENABLE_N = "2";

	/**
	 * 1：是，0：否
	 */
	public static final Long SWITCH_Y = 1L;
	/**
	 * A numeric Long switch, unlike the String-valued IS_ENABLE and STATUS flags. A Long never
	 * equals an Integer or a String, so SWITCH_Y.equals(1) is false because the literal 1 boxes to
	 * Integer.
	 */
	public static final Long SWITCH_N = 0L;

	/**
	 * 消息类型 1.基础消息，2.系统消息，3.报警消息,4.预警消息,5.复制消息
	 */
	public static final Long MSG_BASE = 1L;
	/**
	 * The five message types 1 to 5 are distinct from each other but overlap the MSG_LEVEL_ values
	 * 1 and 2, so a type and a level must not be compared with each other or stored
	 * interchangeably.
	 */
	public static final Long MSG_SYS = 2L;
	public static final Long MSG_ALERT = 3L;
	public static final Long MSG_WARN = 4L;
	public static final Long MSG_COPY = 5L;

	/**
	 * 消息等级 0.低，1.中，2.高
	 */
	public static final Long MSG_LEVEL_0 = 0L;
	/**
	 * Levels rise numerically from low 0 to high 2, so after unboxing a test such as level >=
	 * MSG_LEVEL_1 selects both medium and high.
	 */
	public static final Long MSG_LEVEL_1 = 1L;
	public static final Long MSG_LEVEL_2 = 2L;

	/**
	 * 状态：1.默认，2,.中间,3:通过 ，0:作废，-1:取消 ,-3:撤回
	 */
	/**
	 * 默认
	 */
	public static final Long DEFAULT_STATUS = 1L;
	/**
	 * 中间
	 */
	public static final Long MIDDLE_STATUS = 2L;
	/**
	 * 通过
	 */
	public static final Long PASS_STATUS = 3l;

	/**
	 * 作废或驳回
	 */
	public static final Long WORKFLOW_STATUS_CANCEL = 0l;
	/**
	 * 退回
	 */
	public static final Long WORKFLOW_STATUS_TH = 21l;
	/**
	 * 送签
	 */
	public static final Long WORKFLOW_STATUS_SQ = 43l;
	/**
	 * 撤销
	 */
	public static final Long WORKFLOW_STATUS_CN = 77l;

	/**
	 * 工程单独支出审批请示单状态
	 */
	public static final Long WORKFLOW_STATUS_DDSCZJSQ = 38L;

	/**
	 * 取消
	 */
	public static final Long CANCEL_STATUS = -1l;
	/**
	 * 撤回
	 */
	public static final Long BACK_STATUS = -3l;

	// 付款类型
	// 1.按月付款，2.一次性收付款
	public static final String PAY_TYPE_MONTH = "1";
	/**
	 * PAY_TYPE_PLAN, PAY_TYPE_PLAN_TOTAL, PAY_TYPE_APPAY and PAY_TYPE_ENSURE further down reuse
	 * the strings "1" to "4" under the same prefix. A code such as "3" therefore means different
	 * things depending on which column it came from.
	 */
	public static final String PAY_TYPE_HOUSE = "2";
    public static final String PAY_TYPE_DDBH = "3";
    public static final String PAY_TYPE_ZC = "4";

	// 资管放款状态
	// -1取消、0-计划、1-拟放款、2-通过、3-拟放款申请撤回、
	// 4-拟放款申请、5-拟放款申请通过、6-资管已放款未确认、7-已放款已到账、
	// 8-已放款未到账、9-放款对账失败、77-部分放款
	public static final String PAY_STATUS_CANCEL = "-1";
	/**
	 * Pay statuses are strings, so sorting them is lexicographic: "-1" sorts before "0", and "77"
	 * falls between "7" and "8". Match them with equals rather than by range.
	 */
	public static final String PAY_STATUS_PLAN = "0";
	public static final String PAY_STATUS_TOTAL = "1";
	public static final String PAY_STATUS_TOTAL_PASS = "2";
	public static final String PAY_STATUS_APPLY_TOTAL = "3";
	public static final String PAY_STATUS_APPLY = "4";
	public static final String PAY_STATUS_APPLY_PASS = "5";
	public static final String PAY_STATUS_PAY = "6";
	public static final String PAY_STATUS_PAY_INTO = "7";
	public static final String PAY_STATUS_PAY_SUCCESS = "8";
	public static final String PAY_STATUS_PAY_FAIL = "9";
	/**
	 * The only two-digit pay status. It has the same number as WORKFLOW_STATUS_CN, but it is a
	 * String rather than a Long, so the two never compare equal.
	 */
	public static final String PAY_STATUS_PAY_PART = "77";

	// repayType 还款方式，1.还本付息，2.分息还本，3.还息
	public static final String REPAY_TYPE_HB = "1";
	public static final String REPAY_TYPE_FX = "2";
	public static final String REPAY_TYPE_HF = "3";

	// 风控参数表字典关联字段分类
	public static final String RISK_LEVEL = "RISK_LEVEL";

	// bPmRiskPart表里的风险等级，1.A,2.B,3.C,4.D,5.无
	public static final String RISK_LEVEL_A = "1";
	/**
	 * Levels A to D map to "1" to "4" in order. Since all are single digits, string order matches
	 * letter order.
	 */
	public static final String RISK_LEVEL_B = "2";
	public static final String RISK_LEVEL_C = "3";
	public static final String RISK_LEVEL_D = "4";
	/**
	 * The no-rating level is the real string "5", distinct from a Java null, so a null check does
	 * not detect it.
	 */
	public static final String RISK_LEVEL_NULL = "5";

	// 质押冻结状态，1.冻结；2.已解冻；3. 部分冻结
	public static final String FREEZE_STATUS_FREEZE = "1";
	/**
	 * "3" marks a partial freeze, so a test for frozen funds that checks only FREEZE_STATUS_FREEZE
	 * misses partly frozen records.
	 */
	public static final String FREEZE_STATUS_UNFREEZE = "2";
	public static final String FREEZE_STATUS_PART = "3";

	// 项目是否抵押类型，0.否；1.房产；2.股权
	public static final String PLEDGE_TYPE_HOUSE = "1";

	// 下一次调整利率
	public static final String RATE_ADJUST_METHOD_NEXT = "1";

	// 固定加点
	public static final String RATE_ADJUST_METHOD_FIXED = "6";

	// 固定小数点
	public static final String RATE_ADJUST_METHOD_FIXED_AJUST = "8";

	// 固定年月日
	public static final String RATE_ADJUST_METHOD_FIXED_DAY = "5";

	/**
	 * 担当人字典为 对公项目主担当
	 */

	public static final String POSITION_NAME_ZR = "1";

	// planType 1，计划，2.累计
	public static final String PAY_TYPE_PLAN = "1";
	public static final String PAY_TYPE_PLAN_TOTAL = "2";

	// 出款类型 1,计划划款，2.累计，3.拟放款，31.出款管理拟放款，4.保证金
	public static final String PAY_TYPE_APPAY = "3";
	/**
	 * "31" is the only two-character value among these single digits. A prefix test such as
	 * startsWith("3") would match both APPAY and APPAY_JJ, so compare with equals.
	 */
	public static final String PAY_TYPE_APPAY_JJ = "31";
	public static final String PAY_TYPE_ENSURE = "4";
	/**
	 * 是否在职
	 */
	public static final String DATA_STATUS_Y = "1";
	public static final String DATA_STATUS_N = "2";

	/**
	 * 优先级等级默认
	 */
	public static final String PRIOR_LEVEL_DEFAULT = "5";
	/**
	 * 引用分类，银行资金
	 */
	public static final String REFER_CLASS_BANK_FUND = "2";
	/**
	 * 在职状态
	 * 01 试用 02  在册 03 在休 04 离职
	 */
	public static final String STAFF_STATUS_SY = "01";
	/**
	 * Staff status codes keep a leading zero, "01" to "04". "1".equals("01") is false, so they
	 * cannot be mixed with the one-digit USER_STATUS_ codes, and parsing them to a number drops
	 * the zero.
	 */
	public static final String STAFF_STATUS_ZC = "02";
	public static final String STAFF_STATUS_ZX = "03";
	public static final String STAFF_STATUS_TX = "04";
	/**
	 * 用工类型	1-正式、2-测聘、3-兼职、4-劳改
	 */
	public static final String USER_STATUS_ZZ = "1";
	public static final String USER_STATUS_CC = "2";
	public static final String USER_STATUS_XJ = "3";
	public static final String USER_STATUS_LZ = "4";

	/**
	 * 专业职称
	 * 1-无 2-初级、3-中级、4-高级
	 */
	public static final String PROFESSIONAL_TITLE_NULL = "1";
	/**
	 * Titles rise from "2" for junior to "4" for senior, and "1" stands for no title rather than
	 * the lowest rank.
	 */
	public static final String PROFESSIONAL_TITLE_CJ = "2";
	public static final String PROFESSIONAL_TITLE_ZJ = "3";
	public static final String PROFESSIONAL_TITLE_GJ = "4";

	/**
	 * 集团总部ID
	 */
	public static final Long ORG_ID_TFJT = 10000000L;
	/**
	 * 下属组织ID
	 */
	public static final Long ORG_ID_JTJT = 10000600L;
	/**
	 * 下属组织ID
	 */
	public static final Long ORG_ID_YKCT = 10000601L;
	/**
	 * 下属组织ID
	 */
	public static final Long ORG_ID_JTGS = 10000602L;
	/**
	 * 超级管理员ID
	 */
	public static final Long ADMIN_ACCOUNT_ID = 0L;
	/**
	 * 目录
	 */
	public static final String MODULE_TYPE_FOLDER = "1";
	/**
	 * 菜单
	 */
	public static final String MODULE_TYPE_WEB = "2";
	/**
	 * 超级管理员
	 */
	public static final Long ROLE_ID_SUPER_ADMIN = 1L;
	/**
	 * 超级管理员用户ID
	 */
	public static final Long EMP_ID_SUPER_ADMIN = 0L;
	/**
	 * 报表类型 表格
	 */
	public static final String REPORT_TYPE_GRID = "1";
	/**
	 * 报表类型 图形
	 */
	public static final String REPORT_TYPE_CHART = "2";
	/**
	 * 系统角色类型 sys：系统角色,org：组织角色,dept：部门角色,common：普通角色
	 */
	public static final String ROLE_TYPE_XT = "sys";

	/**
	 * 系统角色类型 sys：系统角色,org：组织角色,dept：部门角色,common：普通角色
	 */
	public static final String ROLE_TYPE_ZZ = "org";

	/**
	 * 系统角色类型 sys：系统角色,org：组织角色,dept：部门角色,common：普通角色
	 */
	public static final String ROLE_TYPE_BM = "dept";

	/**
	 * 系统角色类型 sys：系统角色,org：组织角色,dept：部门角色,common：普通角色
	 */
	public static final String ROLE_TYPE_GG = "common";

	/**
	 * 流转状态 0：起草 1.待补 2：流程 3：结册 4：贯档  5：上浪 6：报案 7：完成
	 */
	public static final int FLOW_STATUS_QC = 0;

	/**
	 * Flow statuses are int primitives, unlike most codes here. They compare directly with == and,
	 * as constant expressions, can serve as switch case labels.
	 */
	public static final int FLOW_STATUS_ZB = 1;

	public static final int FLOW_STATUS_LX = 2;

	public static final int FLOW_STATUS_JC = 3;

	public static final int FLOW_STATUS_MJ = 4;

	public static final int FLOW_STATUS_SL = 5;

	public static final int FLOW_STATUS_BA = 6;

	/**
	 * The last of eight consecutive values 0 to 7, so a valid flow status s satisfies
	 * FLOW_STATUS_QC <= s && s <= FLOW_STATUS_WC.
	 */
	public static final int FLOW_STATUS_WC = 7;

	/**
	 * 是否已回单 0：未 1：已
	 */
	public static final String IS_RECORD_N = "0";
	/**
	 * Here "0" means no and "1" means yes. STATUS_Y and STATUS_N further down use the reverse
	 * digits, with "0" for yes.
	 */
	public static final String IS_RECORD_Y = "1";

	/**
	 * 拨款状态（运营）
	 */
	public static final String FUND_STATUS_YY = "1";
	/**
	 * 拨款状态（资金）
	 */
	public static final String FUND_STATUS_TY = "2";


	/**
	 * 流程-类型
	 */
	public static final String TASK_TYPE_MEETING = "MEETING";

	/**
	 * 流程-类型
	 */
	public static final String TASK_TYPE_EDOC_APPLY = "EDOC_APPLY";

	/**
	 * 年度分解流程-类型
	 */
	public static final String TASK_TYPE_GM_TASK_RESOLVE_YEAR = "GM_TASK_RESOLVE_YEAR";
	/**
	 * 月度计划流程-类型
	 */
	public static final String TASK_TYPE_GM_TASK_LEADER_ASSIGN = "GM_TASK_LEADER_ASSIGN";

	/**
	 * 人力合同状态
	 */
	public static final String HRCON_STATUS_VALID = "1";//有效
	public static final String HRCON_STATUS_INVALID = "2";//无效

	/**
	 * 年度履职评价状态
	 */
	public static final String FILE_STATUS_N = "1";//当年无上传履职评价表
	/**
	 * This status stores "1" for the negative case, no evaluation uploaded that year, and "2" for
	 * the positive one.
	 */
	public static final String FILE_STATUS_Y = "2";//当年有上传履职评价表

	/**
	 * 履职评价等级
	 */
	public static final String HRCON_TYPE_GD = "1";//高单为1
	public static final String HRCON_TYPE_WGD = "2";//未高单为2

	/**
	 * 晋升状态
	 */
	public static final Long GRADE_STATUS_ZZ = 39L;//晋升状态-转正
	public static final Long GRADE_STATUS_YG = 40L;//晋升状态-越级

	/**
	 * 公司融资合同类型
	 */
	public static final String FMCON_TYPE_RZ = "1";
	public static final String FMCON_TYPE_GK = "2";

	public static final String FMCON_TYPE_CZ = "3";
	/**
	 * 资金池类型
	 */
	public static final String FUND_POOL_TYPE_GYD = "1";
	public static final String FUND_POOL_TYPE_PGYD = "2";
	public static final String FUND_POOL_TYPE_PSYD = "3";
	public static final String FUND_POOL_TYPE_CZ = "4";
	public static final String FUND_POOL_TYPE_PGYCZ = "5";
	public static final String FUND_POOL_TYPE_PSYCZ = "6";
	/**
	 * 进账类型
	 */
	public static final String FUND_TYPE_PUBLIC = "1";
	public static final String FUND_TYPE_PRIVATE = "2";
	/**
	 * 资金来源
	 */
	public static final Long FUND_SOURCE_CZ = 1L;//城投拨款
	/**
	 * FUND_SOURCE_ codes are Long, while FUND_TYPE_ and FUND_POOL_TYPE_ codes are Strings, so each
	 * must be compared against values of its own declared type.
	 */
	public static final Long FUND_SOURCE_ZC = 2L;//主承销商
	/**
	 * 预算科目
	 */
	public static final Long BUDGET_ID_TRAVEL = 97L;
	/**
	 * Budget subjects are referenced here by Long ID, while BUDGET_CODE_CLSYF below holds a dotted
	 * String code, so the two fields identify subjects in different ways.
	 */
	public static final Long BUDGET_ID_SF = 11L;
	public static final Long BUDGET_ID_HT = 40L;//运营费用之招待费
	/**
	 * 部门类型编号
	 */
	public static final Long DEPT_MARKET = 10000061L;//市场部门
	/**
	 * 分解状态
	 */
	public static final String DECOMPOSE_STATUS_BEFORE= "1";//分解前旧数据
	public static final String DECOMPOSE_STATUS_AFTER= "2";//分解后新数据
	/**
	 * 执行状态
	 */
	public static final String EXECUTION_STATUS_ZXZ = "1";//执行中
	/**
	 * Only "1" means the run is still in progress; "2", "3" and "4" are three different end
	 * states, so a test for finished must accept all three.
	 */
	public static final String EXECUTION_STATUS_ZCJS = "2";//正常结束
	public static final String EXECUTION_STATUS_YZZ = "3";//异常终止
	public static final String EXECUTION_STATUS_QDZ = "4";//强制结束

	public static final String EXECUTION_STATUS_FZCJS = "1";//非正常结束

	//租赁合同类型
	public static final String LEASE_TYPE_KX="1";
	public static final String LEASE_TYPE_DZZ="2";
	public static final String LEASE_TYPE_SY="3";
	public static final String LEASE_TYPE_CQ="4";
	public static final String LEASE_TYPE_ZZZ="6";
	public static final String LEASE_TYPE_ZLZ="7";
	public static final String LEASE_TYPE_WXZ="8";
	public static final String LEASE_TYPE_ZYZ="9";
	public static final String LEASE_TYPE_TY="66";

	//管理计划状态，2代表等待强制中
	public static final String PLAN_STATUS_DZZ="2";
	/**
	 * These plan statuses use the same strings, "2", "6" and "7", as LEASE_TYPE_DZZ,
	 * LEASE_TYPE_ZZZ and LEASE_TYPE_ZLZ above. The column being read decides which set applies.
	 */
	public static final String PLAN_STATUS_ZZZ="6";
	public static final String PLAN_STATUS_YZB="7";

	/**
	 * 检核模式
	 */
	public static final String CHECK_TYPE_RW = "1";
	public static final String CHECK_TYPE_GL = "2";
	public static final String CHECK_TYPE_GZ = "3";
	public static final String CHECK_TYPE_ZB = "4";

	/**
	 * 总经理
	 */
	public static final Long ROLE_ID_GSLD = 1000080L;

	/**
	 * 员工级别
	 */
	public static final String EMP_LV_JY = "1";	//普通员工
	/**
	 * Although it sits among the EMP_LV_ codes, this is a Long role ID, not an employee level, and
	 * it will never equal one of the String levels.
	 */
	public static final Long ROLE_ID_FG_LENDER = 1000044L;	//副经理及以上
	public static final String EMP_LV_ZC = "2";	//主管
	public static final String EMP_LV_YG = "3";	//院工
	/**
	 * Employee levels jump from "3" to "9", so code must not assume the levels run consecutively.
	 */
	public static final String EMP_LV_BC = "9";	//兼职

	/**
	 * 资产状态
	 */
	public static final String ASSETS_STATUS_YDJ="1";	//已登记
	/**
	 * The statuses follow a register, store, book and scrap sequence, but the awaiting-storage
	 * status "6" comes last numerically, so numeric order is not lifecycle order.
	 */
	public static final String ASSETS_STATUS_RKZ="2";	//入库中
	public static final String ASSETS_STATUS_YRK="3";	//已入库
	public static final String ASSETS_STATUS_YRZ="4";	//已入账
	public static final String ASSETS_STATUS_YBF="5";	//已报废
	public static final String ASSETS_STATUS_DRK="6";	//待入库

	/**
	 * 合同类型
	 */
	public static final Long SERCON_TYPE_HW = 480L;	//货物物资采购合同
	/**
	 * Contract types are Long IDs. QT_SK and QT_FK use 1 and 2, far below the three-digit IDs, and
	 * their comments place them under SERCON_TYPE_QT rather than beside the other types.
	 */
	public static final Long SERCON_TYPE_ZC = 920L;	//政采货物采购合同
	public static final Long SERCON_TYPE_FW_GC = 601L;	//服务合同
	/**
	 * SERCON_TYPE_FW_GC (601) and SERCON_TYPE_FW (484) carry the same label but different IDs, so
	 * matching one does not cover the other.
	 */
	public static final Long SERCON_TYPE_FW = 484L;	//服务合同
	public static final Long SERCON_TYPE_GH = 960L;	//其他工程物资类-观赏性苗木采购合同
	public static final Long SERCON_TYPE_QT = 680L;    //其他财务类合同
	public static final Long SERCON_TYPE_ZR =  820L;   //转让合同
	public static final Long SERCON_TYPE_QT_SK = 1L;	//其他财务类合同-收款合同
	public static final Long SERCON_TYPE_QT_FK = 2L;	//其他财务类合同-付款合同
	public static final Long SERCON_TYPE_AB = 800L;    //暗标保证金合同

	/**
	 * 收付方式
	 * 发票登记
	 */
	public static final String REFUND_TYPE_LY = "5"; //履约保证金

	/**
	 * 盘点结果
	 * 物品状态
	 */
	public static final String INVENTORY_STATUS_WP = "1";//	物品
	public static final String INVENTORY_STATUS_YP = "2";//	已盘
	/**
	 * The surplus result is "3" here but "1" in DISPOSAL_RESULTS_PY below, so the two fields
	 * cannot stand in for each other.
	 */
	public static final String INVENTORY_STATUS_PY ="3";//	盘盈
	public static final String INVENTORY_STATUS_PK = "4";//	盘亏

	/**
	 * 物品信息处理方式
	 */
	public static final String DISPOSAL_RESULTS_PY = "1";//	盘盈
	/**
	 * 还款计划分类共通
	 * 提前还款
	 */

	public static final String REPAY_PLAN_TYPE_TQ = "2";



	/**
	 * 组织管理几个资金相关的表用的共通
	 * 管理计划 12 增资 4 赎回 10
	 */

	public static final Long CURRENTSTATE_4 = 4L;//管理计划 增资

	/**
	 * These CURRENTSTATE_ values are shared by several tables, and 7 and 10 also carry a second,
	 * target-company meaning per their comments, so the table being read decides the meaning.
	 */
	public static final Long CURRENTSTATE_7 = 7L;//管理计划 成立 //目标公司 新注册; 实际出资

	public static final Long CURRENTSTATE_10 = 10L;//管理计划 赎回 //目标公司 清算

	public static final Long CURRENTSTATE_12 = 12L;//管理计划 成立已过审


	/**
	 * 我的事项流程标识
	 */
	public static final String MY_FLOW_FQ = "1";
	/**
	 * The four flags take "0" to "3", with MY_FLOW_CQ holding "0" even though it is declared last.
	 */
	public static final String MY_FLOW_YB = "2";
	public static final String MY_FLOW_WB = "3";
	public static final String MY_FLOW_CQ = "0";

	/**
	 * 人事管理费用审批签到签退
	 */
	public static final String HR_CHECK_IN = "checkIn";

	/**
	 * The check-in and check-out keys are camelCase words rather than numeric codes, and they
	 * match only by exact, case-sensitive text.
	 */
	public static final String HR_CHECK_OUT = "checkOut";

	/**
	 * 物资申购领用状态
	 */
	public static final String APPLY_STATUS_WLY = "1";//未领用
	public static final String APPLY_STATUS_DLY = "2";//待领用
	public static final String APPLY_STATUS_YLY = "3";//已领用

	/**
	 * 人事事务办事员角色
	 */
	public static final String HR_OFFICER = "1000078,1000079";

	/**
	 * 资产管理中拟入账台账导入流程的FORMCODE - 货物
	 */
	public static final String BID_APPLY_NEW_FORMCODE_HW = "PmBidApplyNew";
	/**
	 * 资产管理中拟入账台账导入流程的FORMCODE - 工程
	 */
	public static final String BID_APPLY_NEW_FORMCODE_GC = "PmBidApplyNew_GC";
	/**
	 * 资产管理中拟入账台账导入流程的FORMCODE - 服务
	 */
	public static final String BID_APPLY_NEW_FORMCODE_FW = "PmBidApplyNew_FW";

	/**
	 * 撤回删除流程的类型
	 */
	public static final String ROLL_TYPE_CH = "撤回";

	/**
	 * Roll types hold the Chinese label itself rather than a code, so a stored value matches only
	 * when the characters are identical.
	 */
	public static final String ROLL_TYPE_CX = "撤销";


	/*
	 * 资金收支类型 1：收款 2：付款
	 */
	public static final String REV_EXP_TYPES_SK = "1";

	public static final String REV_EXP_TYPES_FK = "2";

	/**
	 * 数据类型（资金）1： 质押资金 2：资产证券化资金 3：回流资金
	 */
	public static final String CAPITAL_TYPE_ZJ = "1";

	public static final String CAPITAL_TYPE_ZC = "2";

	public static final String CAPITAL_TYPE_HH = "3";

	/*
	 * 资产使用状态 1：可用 2：使用 3.租赁/借用 4：维修
	 */
	public static final String USED_STATUS_KX = "1";

	/**
	 * Usage status "3" covers both leasing and lending, so these four codes cannot tell a leased
	 * asset from a borrowed one.
	 */
	public static final String USED_STATUS_SY = "2";

	public static final String USED_STATUS_ZL = "3";

	public static final String USED_STATUS_WX = "4";

	/**
	 * 家具配备方式
	 */
	public static final String CONFIG_METHOD_CJ = "1"; //厂家
	public static final String CONFIG_METHOD_BM = "2"; //班眠

	/**
	 * 完工库存，完工台账-状态
	 */
	public static final String INVENTORY_STAUS_WG_QB = "1";//全部（定义虚拟字段，用于前台展示正常卡片查询）
	/**
	 * Per its comment, "1" is a virtual all-rows option used by queries, while the stored stock
	 * states are "2" and "3".
	 */
	public static final String INVENTORY_STAUS_WG_YKC = "2";//已库存
	public static final String INVENTORY_STAUS_WG_WKC = "3";//未库存

	/**
	 * 物品类型01.01科研支出与材料领用EAS关联，用于实现材料领用单推送费用报销单
	 */
	public static final String TA_EAS_CODE = "01.01";

	/**
	 * 专项资金类别编码
	 * 货物
	 */
	public static final String SPECIAL_TYPE_HW = "1";
	/**
	 * 电道
	 */
	public static final String SPECIAL_TYPE_DD = "2";
	/**
	 * 勿注
	 */
	public static final String SPECIAL_TYPE_WZ = "3";
	/**
	 * 服务
	 */
	public static final String SPECIAL_TYPE_FW = "4";
	/**
	 * 工程
	 */
	public static final String SPECIAL_TYPE_GC = "5";


	/**
	 * 我的采购任务-公告类型(卡片号)
	 */
	//暗标保证金
	public static final Long PM_BID_SECON_XS_SP = 862L;
	//保证金
	public static final Long PM_BID_SECON_XS_FW = 863L;
	//购置价金
	public static final Long IM_INVEN_JJ =  861L;
	//国企专项/一般公示
	public static final Long IM_INVEN_GQ =  860L;

	/**
	 * 状态
	 *
	 * 0-是
	 * 1-不是
	 */

	public static final String STATUS_Y = "0";
	/**
	 * "0" is yes and "1" is no here, the opposite of IS_RECORD and SWITCH, so the yes value must
	 * be taken from this field, not assumed from the digit.
	 */
	public static final String STATUS_N = "1";


	/*
	 * 流转方式 1-股权 2-土地
	 *
	 */
	public static final String BID_TRANSFER_TYPE_GQ = "1";
	public static final String BID_TRANSFER_TYPE_TD = "2";
	/**
	 * 保证金支付方式
	 * (1-汇总付款、2-一次性付款、3-按中标行付款)
	 */
	public static final String SERCON_PAY_TYPE_FJD = "1";	//汇总付款
	public static final String SERCON_PAY_TYPE_YCX = "2";	//一次性付款
	public static final String SERCON_PAY_TYPE_ASJ= "3";	//按中标行付款

	/**
	 * 保证金计提方式(1-按月计提)
	 */
	public static final String PROVISION_WAY_CY = "1";

	/**
	 * 保证金计提状态
	 */
	public static final String PROVISION_STATUS_WJT = "1";
	public static final String PROVISION_STATUS_YJT = "2";
	public static final String PROVISION_STATUS_FJT = "3";

	/**
	 * 保证金结转处理方式(1-未解付-涉及资产/工程类 2-已解付)
	 */
	public static final String CHECKOUT_STATUS_WJZ = "1";
	public static final String CHECKOUT_STATUS_YJZ = "2";

	/**
	 * 固定资产卡片类别
	 */
	public static final Long CATEGORY_ID_GDZC = 34L;

	/**
	 * 折旧结束判断是否停用
	 */
	public static final String END_TYPE_WZZ = "3"; //0 待修订 1 待审批 2 已审批 3 流程中 4 已删除 5 终止 6 目标公司设立中 7 注册成功 8 准备运作 9 管理备案中 10 还款期 11 公司清算中 12 增资 13 目标公司已注册 14 增设
	/**
	 *  折旧方法
	 */
	public static final String DEPRECIATION_WAY_PJNX = "1"; //平均年限法
	public static final String DEPRECIATION_WAY_QZ = "2"; //工作量法（强制设置为平均法处理）
	public static final String DEPRECIATION_WAY_BZ = "3"; //不折旧

	/**
	 * 出库方式
	 */
	public static final String OUT_TYPE_BGYP = "1";				//办公用品申领
	public static final String OUT_TYPE_BGPJ = "2";					//办公配件
	public static final String OUT_TYPE_WZHT = "3";					//外借合同
	public static final String OUT_TYPE_WZLS = "4";					//临时需求
	public static final String OUT_TYPE_BGZCLY = "5";				//办公资产领用
	public static final String OUT_TYPE_WZLY = "6";					//办公物资领用




	/**
	 * 审批状态  1：已到期 2：已续费 3：已完成
	 */
	public static final String CHECK_STATUS_YXF = "2";

	public static final String CHECK_STATUS_YWC = "3";

	/**
	 * 资金来源-利息
	 */
	public static final Long FUND_SOURCE_ID_LX = 24L;

	/**
	 * 预算科目编码
	 */
	public static final String BUDGET_CODE_CLSYF = "6602.03";//差旅费用

	/**
	 * 保函保押类别
	 */
	public static final String ENSURE_TYPE_LYBH = "2";	//履约保函
	/**
	 * Guarantee codes are not declared in numeric order: credit "5" comes before other "4", and no
	 * "1" is defined among them.
	 */
	public static final String ENSURE_TYPE_LYBZJ = "3";	//履约保证金
	public static final String ENSURE_TYPE_XZ = "5"; //信誉/诚信
	public static final String ENSURE_TYPE_W = "4"; //其他

	/**
	 *主体类型
	 * 主体单位类型：01 母公司 02 总公司 03 集团公司 04 重大专项指挥部
	 */
	public static final String UNIT_TYPE_MAIN = "1";

	/**
	 * 母单位标记
	 * Y--是
	 * C--否
	 */
	public static final String APPLY_TYPE_C = "C";
	/**
	 * The parent-unit flag pairs "Y" with "C" rather than "N", so a comparison with IS_USE_N never
	 * matches the no case.
	 */
	public static final String APPLY_TYPE_Y = "Y";


	/**
	 * 基础数据-数据来源EAS同步
	 * 1-来自EAS的同步数据  2-平台手工录入数据  3-集团内部企业共享更新
	 */
	public static final Long HT_JL = 85L;	//货物-客户-结欠-合同结欠-session登录用户信息
	public static final Long PROJECT_SETUP_FILE_ID = 1003300L;
	public static final String ACCOUNT_TYPE_CON = "conAccount"; //银行账户-账户类型-合同以外
	public static final Long CONTRACT_TYPE_JS = 80L; //合同-工程类别-结算合同
	public static final Long CONTRACT_TYPE_SG = 84L; //合同-工程类别-施工合同
	public static final Long GROUP_ID_LD = 1000201L; //小组-小组类型-领导班子

	/**
	 * Department IDs mix five-digit and seven-digit values, so a department cannot be classified
	 * by the length or range of its ID.
	 */
	public static final Long DEPT_ID_GC = 10010L; //部门-工程部
	public static final Long DEPT_ID_RZ = 10009L; //部门-融资部
	public static final Long DEPT_ID_XM = 10100L; //部门-施工单位-项目部
	public static final Long DEPT_ID_JC = 1000004L; //部门-基础建设事业部

	/**
	 * The factor between 万 and 亿: 3 亿 expressed in 万 is 3 * YI_WAN = 30000. As an int, the product
	 * overflows past 2147483647 once the amount exceeds 214748, unless it is widened to long
	 * first.
	 */
	public static final int YI_WAN = 10000; //单位：亿=万*1万

	public static final String PARTICIPAT_MODE = "0";//计算业务数量默认为参与
	/**
	 * An int 1, not the String "1", so it compares equal only to numeric values.
	 */
	public static final int EXIST_FLAG = 1;

	/**
	 * 最后查询时间KEY
	 */
	public static final String LAST_QUERY_VERIFY_TIME_KEY = "LAST_QUERY_VERIFY_TIME";


	/**
	 * 动态菜单模型类型
	 */
	public static final String MODEL_TYPE_01 = "workspace";
	/**
	 * Model types are lower camelCase words matched as exact, case-sensitive text. The suffixes 01
	 * to 08 only number them in declaration order.
	 */
	public static final String MODEL_TYPE_02 = "theme";
	public static final String MODEL_TYPE_03 = "mainTable";
	public static final String MODEL_TYPE_04 = "sublistTable";
	public static final String MODEL_TYPE_05 = "tableRelationship";
	public static final String MODEL_TYPE_06 = "dataColumn";
	public static final String MODEL_TYPE_07 = "computedColumn";
	public static final String MODEL_TYPE_08 = "condition";



	/**
	 * 文件服务器接口参数
	 */
	public static final String FILE_MARK_TEMP_PATH_CONFIG = "fileserver.waterMarkTemp"; //临时文件保存根目录


}
