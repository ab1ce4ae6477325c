-- What no entity carries: stored functions the project's SQL calls, tables that only SQL uses,
-- views, and the rows a new install needs. Runs at every start after Hibernate has created the
-- entity tables, so every statement here can run again. Statements end with $$.

CREATE TABLE IF NOT EXISTS HR_EMP (
    HR_EMP_ID BIGINT PRIMARY KEY,
    EMP_ID BIGINT,
    EMP_NAME VARCHAR(100),
    EMP_CODE VARCHAR(100),
    ORG_ID BIGINT,
    DEPT_ID BIGINT,
    SEX VARCHAR(10),
    BIRTHDAY DATETIME,
    MOBILEPHONE VARCHAR(50),
    TELEPHONE VARCHAR(50),
    ID_CARD VARCHAR(50),
    ENTRY_DATE DATETIME,
    PRESENT_JOB VARCHAR(100),
    VICE_STATION VARCHAR(100),
    ORDER_NUM BIGINT,
    PHOTO_VERSION_ID BIGINT,
    IS_USE VARCHAR(2) DEFAULT 'Y'
)$$

CREATE TABLE IF NOT EXISTS HR_POST (
    POST_ID BIGINT PRIMARY KEY,
    POST_NAME VARCHAR(100),
    POST_CODE VARCHAR(50),
    ORG_ID BIGINT,
    DEPT_ID BIGINT,
    ORDER_NUM BIGINT,
    JOB_LEVEL INT,
    STATION VARCHAR(10),
    IS_USE VARCHAR(2) DEFAULT 'Y'
)$$

CREATE TABLE IF NOT EXISTS EDOC_ACT (
    ID BIGINT PRIMARY KEY,
    ACT_NAME VARCHAR(100),
    ACT_ATTITUDE VARCHAR(500),
    DISAGREE_CHOOSE VARCHAR(100),
    CHOOSE_OPTIONS VARCHAR(500)
)$$

CREATE TABLE IF NOT EXISTS PUB_FLOW_SEND_LOG (
    ID BIGINT PRIMARY KEY,
    SEND_DATE DATETIME,
    IS_USE VARCHAR(2) DEFAULT 'Y'
)$$

CREATE TABLE IF NOT EXISTS SYS_ROW (ID INT PRIMARY KEY)$$

INSERT IGNORE INTO SYS_ROW (ID)
SELECT a.n + b.n * 10 + c.n * 100 FROM
    (SELECT 0 n UNION SELECT 1 UNION SELECT 2 UNION SELECT 3 UNION SELECT 4 UNION SELECT 5 UNION SELECT 6 UNION SELECT 7 UNION SELECT 8 UNION SELECT 9) a,
    (SELECT 0 n UNION SELECT 1 UNION SELECT 2 UNION SELECT 3 UNION SELECT 4 UNION SELECT 5 UNION SELECT 6 UNION SELECT 7 UNION SELECT 8 UNION SELECT 9) b,
    (SELECT 0 n UNION SELECT 1 UNION SELECT 2 UNION SELECT 3 UNION SELECT 4 UNION SELECT 5 UNION SELECT 6 UNION SELECT 7 UNION SELECT 8 UNION SELECT 9) c$$

-- The name of an account
CREATE OR REPLACE FUNCTION getaccountname(p_account_id BIGINT) RETURNS VARCHAR(200)
    READS SQL DATA
    RETURN (SELECT ACCOUNT_NAME FROM BAS_EMP_ACCOUNT WHERE ACCOUNT_ID = p_account_id)$$

-- The names of a comma-separated list of organisations, comma-separated
CREATE OR REPLACE FUNCTION GETORGNAME(p_org_ids VARCHAR(4000)) RETURNS VARCHAR(4000)
    READS SQL DATA
    RETURN (SELECT GROUP_CONCAT(o.ORG_NAME ORDER BY FIND_IN_SET(o.ORG_ID, REPLACE(p_org_ids, ' ', '')) SEPARATOR ',')
            FROM BAS_ORG o WHERE FIND_IN_SET(o.ORG_ID, REPLACE(p_org_ids, ' ', '')) > 0)$$

-- The name of a department
CREATE OR REPLACE FUNCTION GETDEPTNAME(p_dept_id BIGINT) RETURNS VARCHAR(200)
    READS SQL DATA
    RETURN (SELECT DEPT_NAME FROM BAS_DEPT WHERE DEPT_ID = p_dept_id)$$

-- The text of a dictionary value
CREATE OR REPLACE FUNCTION GETDICNAME(p_dic_code VARCHAR(100), p_value VARCHAR(200)) RETURNS VARCHAR(200)
    READS SQL DATA
    RETURN (SELECT MAX(DIC_TEXT) FROM BAS_DIC WHERE DIC_CODE = p_dic_code AND DIC_VALUE = p_value)$$

-- The organisation of an account
CREATE OR REPLACE FUNCTION getorgid(p_account_id BIGINT) RETURNS BIGINT
    READS SQL DATA
    RETURN (SELECT ORG_ID FROM BAS_EMP_ACCOUNT WHERE ACCOUNT_ID = p_account_id)$$

-- How many items of the comma-separated list p_values stand in the comma-separated list p_list
CREATE OR REPLACE FUNCTION comparestr(p_list VARCHAR(4000), p_values VARCHAR(4000)) RETURNS INT
    DETERMINISTIC
BEGIN
    DECLARE found INT DEFAULT 0;
    DECLARE i INT DEFAULT 1;
    DECLARE n INT;
    IF p_list IS NULL OR p_values IS NULL OR p_values = '' THEN
        RETURN 0;
    END IF;
    SET n = LENGTH(p_values) - LENGTH(REPLACE(p_values, ',', '')) + 1;
    WHILE i <= n DO
        IF FIND_IN_SET(TRIM(SUBSTRING_INDEX(SUBSTRING_INDEX(p_values, ',', i), ',', -1)), p_list) > 0 THEN
            SET found = found + 1;
        END IF;
        SET i = i + 1;
    END WHILE;
    RETURN found;
END$$

-- USER_NAME -> userName
CREATE OR REPLACE FUNCTION underlineToCamel(p_name VARCHAR(200)) RETURNS VARCHAR(200)
    DETERMINISTIC
BEGIN
    DECLARE result VARCHAR(200) DEFAULT '';
    DECLARE i INT DEFAULT 1;
    DECLARE upper_next BOOLEAN DEFAULT FALSE;
    DECLARE c CHAR(1);
    SET p_name = LOWER(p_name);
    WHILE i <= CHAR_LENGTH(p_name) DO
        SET c = SUBSTRING(p_name, i, 1);
        IF c = '_' THEN
            SET upper_next = TRUE;
        ELSEIF upper_next THEN
            SET result = CONCAT(result, UPPER(c));
            SET upper_next = FALSE;
        ELSE
            SET result = CONCAT(result, c);
        END IF;
        SET i = i + 1;
    END WHILE;
    RETURN result;
END$$

-- Organisations and their departments as one tree (orgs DTYPE 0, departments DTYPE 1)
CREATE OR REPLACE VIEW VIEW_BAS_ORG_DEPT AS
SELECT o.ORG_ID AS ID, IFNULL(o.PORG_ID, 0) AS PID, o.ORG_NAME AS TEXT, o.TYPE AS TYPE, '0' AS DTYPE,
       o.ORG_ID AS ORG_ID, NULL AS DEPT_ID, o.ORG_NAME AS ORG_NAME, IFNULL(o.STATUS, '1') AS STATUS,
       o.IS_USE AS IS_USE, o.SORT AS DISPLAY_NO
  FROM BAS_ORG o
 WHERE o.IS_USE = 'Y'
UNION ALL
SELECT d.DEPT_ID, CASE WHEN IFNULL(d.PDEPT_ID, 0) = 0 THEN d.ORG_ID ELSE d.PDEPT_ID END, d.DEPT_NAME, o.TYPE, '1',
       d.ORG_ID, d.DEPT_ID, o.ORG_NAME, '1', d.IS_USE, d.DISPLAY_NO
  FROM BAS_DEPT d
  LEFT JOIN BAS_ORG o ON o.ORG_ID = d.ORG_ID
 WHERE d.IS_USE = 'Y'$$

-- A new install: one organisation and department, the administrator (login admin, password 123;
-- account 0 is the administrator account the code names; staff status 02, in post), its super-admin
-- role (role 1, a common role held without organisation/department, as moveBasRolesAccount stores
-- common roles) and the system menus. Ids generated later start above these (hi/lo blocks of 20 from hibernate_sequences);
-- departments count from a million up, as the org/department tree shares one id space.
INSERT IGNORE INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES
    ('BAS_ORG', 1), ('BAS_DEPT', 50000), ('BAS_EMP', 1), ('BAS_EMP_ACCOUNT', 1), ('BAS_ROLES', 1),
    ('BAS_ROLES_ACCOUNT', 1)$$

INSERT IGNORE INTO BAS_ORG (ORG_ID, PORG_ID, ORG_CODE, ORG_NAME, ABBR, TYPE, STATUS, SORT, IS_USE)
    VALUES (1, 0, '001', '示例机构', '示例机构', 0, '1', 1, 'Y')$$

INSERT IGNORE INTO BAS_DEPT (DEPT_ID, PDEPT_ID, ORG_ID, DEPT_CODE, DEPT_NAME, ABBR, DISPLAY_NO, IS_USE)
    VALUES (2, 0, 1, '001001', '综合部', '综合部', 1, 'Y')$$

INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, IS_USE, LOCK_COUNT, HR_EMP_ID)
    VALUES (0, 'admin', '系统管理员', 'admin', MD5(MD5('123')), 1, 2, '02', 'Y', 0, 0)$$

INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, DISPLAY_NO, IS_USE)
    VALUES (0, '系统管理员', 0, 1, 2, 'Y', 1, 'Y')$$

INSERT IGNORE INTO BAS_ROLES (ROLE_ID, ROLE_CODE, ROLE_NAME, ROLE_TYPE, ROLE_ORIGIN, DISPLAY_NO, IS_USE)
    VALUES (1, 'admin', '超级管理员', 'common', '1', 1, 'Y')$$

INSERT IGNORE INTO BAS_ROLES_ACCOUNT (ID, ROLE_ID, ACCOUNT_ID) VALUES (1, 1, 0)$$

INSERT IGNORE INTO BAS_MENU (MENU_ID, PMENU_ID, MENU_NAME, MENU_ADDR, MENU_ICO, APP_CODE, MENU_TYPE, PERMISSION_CONTROL, DISPLAY_NO, ENABLE, IS_USE) VALUES
    (1, 0, '系统管理', '', 'icon-setting', '1', '1', 'Y', 1, 'Y', 'Y'),
    (2, 1, '机构管理', '/view/base/BasOrg', 'icon-org', '1', '2', 'Y', 1, 'Y', 'Y'),
    (3, 1, '人员管理', '/view/base/BasEmp', 'icon-user', '1', '2', 'Y', 2, 'Y', 'Y'),
    (4, 1, '角色管理', '/view/base/BasRoles', 'icon-role', '1', '2', 'Y', 3, 'Y', 'Y'),
    (5, 1, '菜单管理', '/view/base/BasMenu', 'icon-menu', '1', '2', 'Y', 4, 'Y', 'Y'),
    (6, 1, '数据字典', '/view/base/BasDic', 'icon-dic', '1', '2', 'Y', 5, 'Y', 'Y')$$

INSERT IGNORE INTO BAS_ROLES_MENU (ID, ROLE_ID, MENU_ID) VALUES (1, 1, 2), (2, 1, 3), (3, 1, 4), (4, 1, 5), (5, 1, 6)$$

-- A menu for every screen of the program: a first-level menu per module (the base module by its
-- areas, its system screens under 系统管理), each menu granted to the administrator role (grant id =
-- menu id + 100). Menu ids generated later start at 180, grant ids at 280.
INSERT IGNORE INTO BAS_MENU (MENU_ID, PMENU_ID, MENU_NAME, MENU_ADDR, MENU_ICO, APP_CODE, MENU_TYPE, PERMISSION_CONTROL, DISPLAY_NO, ENABLE, IS_USE) VALUES
    (7, 0, '群组管理', '', 'icon-default', '1', '1', 'Y', 2, 'Y', 'Y'),
    (8, 0, '个人办公', '', 'icon-default', '1', '1', 'Y', 3, 'Y', 'Y'),
    (9, 0, '系统设置', '', 'icon-default', '1', '1', 'Y', 4, 'Y', 'Y'),
    (10, 0, '日志统计', '', 'icon-default', '1', '1', 'Y', 5, 'Y', 'Y'),
    (11, 0, '消息中心', '', 'icon-default', '1', '1', 'Y', 6, 'Y', 'Y'),
    (12, 0, '预警管理', '', 'icon-default', '1', '1', 'Y', 7, 'Y', 'Y'),
    (13, 0, '门户空间', '', 'icon-default', '1', '1', 'Y', 8, 'Y', 'Y'),
    (14, 0, '信息发布', '', 'icon-default', '1', '1', 'Y', 9, 'Y', 'Y'),
    (15, 0, '银行资金', '', 'icon-default', '1', '1', 'Y', 10, 'Y', 'Y'),
    (16, 0, '流程配置', '', 'icon-default', '1', '1', 'Y', 11, 'Y', 'Y'),
    (17, 0, '签章管理', '', 'icon-default', '1', '1', 'Y', 12, 'Y', 'Y'),
    (18, 0, '接口管理', '', 'icon-default', '1', '1', 'Y', 13, 'Y', 'Y'),
    (19, 0, '移动应用', '', 'icon-default', '1', '1', 'Y', 14, 'Y', 'Y'),
    (20, 0, '公共信息', '', 'icon-default', '1', '1', 'Y', 15, 'Y', 'Y'),
    (21, 0, '表单定制', '', 'icon-default', '1', '1', 'Y', 16, 'Y', 'Y'),
    (22, 0, '文档管理', '', 'icon-default', '1', '1', 'Y', 17, 'Y', 'Y'),
    (23, 0, '流程管理', '', 'icon-default', '1', '1', 'Y', 18, 'Y', 'Y'),
    (24, 0, '报表管理', '', 'icon-default', '1', '1', 'Y', 19, 'Y', 'Y'),
    (25, 0, '系统应用', '', 'icon-default', '1', '1', 'Y', 20, 'Y', 'Y'),
    (26, 0, '接口日志', '', 'icon-default', '1', '1', 'Y', 21, 'Y', 'Y'),
    (27, 1, '部门管理', '/view/base/BasDept', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (28, 1, '账号管理', '/view/base/BasEmpAccount', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (29, 1, '岗位管理', '/view/base/BasPost', 'icon-default', '1', '2', 'Y', 8, 'Y', 'Y'),
    (30, 1, '曾用名', '/view/base/BasNameUsed', 'icon-default', '1', '2', 'Y', 9, 'Y', 'Y'),
    (31, 1, '人员档案查询授权', '/view/base/BasEmprecordQuery', 'icon-default', '1', '2', 'Y', 10, 'Y', 'Y'),
    (32, 1, '角色成员', '/view/base/BasRolesAccount', 'icon-default', '1', '2', 'Y', 11, 'Y', 'Y'),
    (33, 1, '角色授权', '/view/base/BasRolesMenu', 'icon-default', '1', '2', 'Y', 12, 'Y', 'Y'),
    (34, 1, '顶部菜单', '/view/base/BasRolesMenuTop', 'icon-default', '1', '2', 'Y', 13, 'Y', 'Y'),
    (35, 1, '菜单按钮', '/view/base/BasMenuButton', 'icon-default', '1', '2', 'Y', 14, 'Y', 'Y'),
    (36, 1, '字典类型', '/view/base/BasDicType', 'icon-default', '1', '2', 'Y', 15, 'Y', 'Y'),
    (37, 7, '群组', '/view/base/BasGroup', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (38, 7, '群组成员', '/view/base/BasGroupAccountRelate', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (39, 7, '群组范围', '/view/base/BasGroupScope', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (40, 7, '基本组', '/BasUserGroup/toBasUserGroup', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (41, 7, '基本组成员', '/view/base/BasUserGroupMember', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (42, 8, '个人设置', '/view/base/BasEmpSetting', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (43, 8, '常用菜单', '/BasMenu/personSetting', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (44, 8, '快捷链接', '/view/base/BasMenuLink', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (45, 8, '常用功能', '/view/base/BasUsedFunction', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (46, 8, '功能地图', '/BasMenu/sitemap', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (47, 8, '功能地图(新)', '/BasMenu/sitemapNew', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (48, 8, '需求申请', '/view/base/BasDemandApply', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (49, 9, '系统配置', '/view/base/BasSystemConfig', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (50, 9, '系统信息', '/view/base/BasSystemInfo', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (51, 9, '登录页面配置', '/loginPage/config', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (52, 9, '编码规则', '/view/base/BasSysCode', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (53, 9, '编码流水', '/view/base/BasSysCodeSeq', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (54, 9, '查询设置', '/view/base/BasQuerySetting', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (55, 9, '查询设置数据权限', '/view/base/BasQuerySettingd', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (56, 9, '节假日', '/view/base/BasHoliday', 'icon-default', '1', '2', 'Y', 8, 'Y', 'Y'),
    (57, 9, '节假日登录背景', '/view/base/BasHolidayBackgroud', 'icon-default', '1', '2', 'Y', 9, 'Y', 'Y'),
    (58, 9, '计量单位', '/view/base/BasMeasureUnit', 'icon-default', '1', '2', 'Y', 10, 'Y', 'Y'),
    (59, 9, '二维码', '/view/base/BasQrcode', 'icon-default', '1', '2', 'Y', 11, 'Y', 'Y'),
    (60, 9, '定时任务', '/view/base/BasTimedTask', 'icon-default', '1', '2', 'Y', 12, 'Y', 'Y'),
    (61, 9, '定时任务日志', '/view/base/BasTimedTaskLog', 'icon-default', '1', '2', 'Y', 13, 'Y', 'Y'),
    (62, 9, 'UKey管理', '/view/base/BasUkey', 'icon-default', '1', '2', 'Y', 14, 'Y', 'Y'),
    (63, 10, '登录日志', '/view/base/BasSysLoginlog', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (64, 10, '操作记录', '/view/base/BasOpRecord', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (65, 10, '登录统计', '/view/base/BasEmpLoginStatistics', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (66, 10, '本月登录统计', '/basEmpLoginStatistics/reportMonthlyStatistics', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (67, 10, '登录设备', '/view/base/BasEmpDevice', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (68, 11, '我的消息', '/view/base/BasMessage', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (69, 11, '消息管理', '/view/base/BasMessageManage', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (70, 11, '消息类型', '/view/base/BasMessageType', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (71, 11, '消息接收人', '/view/base/BasMessageReceive', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (72, 11, '消息提醒设置', '/view/base/BasMeassageSetting', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (73, 11, '待办折叠设置', '/view/base/BasMessageCollapse', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (74, 11, '待办时限设置', '/view/base/BasMessageDeadline', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (75, 11, '待办时限个人设置开关', '/view/base/BasMessageDeadlineConfig', 'icon-default', '1', '2', 'Y', 8, 'Y', 'Y'),
    (76, 11, '流程待阅', '/view/base/BasProcessForwarding', 'icon-default', '1', '2', 'Y', 9, 'Y', 'Y'),
    (77, 11, '短信通知', '/view/base/BasSendSms', 'icon-default', '1', '2', 'Y', 10, 'Y', 'Y'),
    (78, 11, '用户反馈', '/view/base/BasUserFeedback', 'icon-default', '1', '2', 'Y', 11, 'Y', 'Y'),
    (79, 12, '预警等级', '/view/base/BasEarlyWarningLevel', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (80, 12, '预警设置', '/view/base/BasEarlyWarningSetting', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (81, 12, '预警信息', '/basEarlyWarningSetting/toWarnList', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (82, 12, '数据模型', '/view/base/BasModelManage', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (83, 13, '空间定义', '/view/base/BasSpaceDefine', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (84, 13, '空间组件', '/view/base/BasSpaceComponentDefinition', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (85, 13, '商务管理驾驶舱', '/BasSpaceDefine/getBaCockpit', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (86, 13, '注册登记驾驶舱', '/BasSpaceDefine/getZcCockpit', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (87, 13, '资金管理驾驶舱', '/BasSpaceDefine/getFundCockpit', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (88, 13, '合同管理驾驶舱', '/BasSpaceDefine/getConCockpit', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (89, 14, '信息发布', '/view/business/gm/GmInfoContent', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (90, 14, '信息栏目', '/view/base/GmInfoType', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (91, 14, '信息阅读与点赞', '/view/business/gm/GmInfoRecords', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (92, 14, '信息列表', '/GmInfoContent/previewList', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (93, 14, '信息搜索', '/GmInfoContent/gmInfoContentSearch', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (94, 15, '银行管理', '/view/base/BasBank', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (95, 15, '银行类型', '/view/base/BasBankMaintain', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (96, 15, '银行账户', '/view/base/BasBankAccount', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (97, 15, '银行账户对应科目', '/view/base/BasAccountBaccount', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (98, 15, '会计科目', '/view/base/BasAccount', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (99, 15, '资金渠道', '/view/base/BasFundSource', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (100, 16, '业务流程', '/view/base/BasBusinessProcess', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (101, 16, '业务流程展示', '/BasBusinessProcess/businessFlow', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (102, 16, '表单地图', '/BasMenu/formmap', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (103, 16, '表单流程关联', '/view/base/BasFormLink', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (104, 16, '流程打印定义', '/view/base/BasFlowPrint', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (105, 16, '流程打印卡', '/view/base/BasFlowActPrint', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (106, 17, '电子签名授权', '/view/base/BasSignature', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (107, 17, '个人签章', '/view/base/BasSignaturePersonal', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (108, 17, '签章模板', '/view/base/BasTemplate', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (109, 17, '模板数据源', '/view/base/BasTemplateDs', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (110, 17, '模板使用人', '/view/base/BasTemplateUser', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (111, 18, '接口配置', '/view/base/BasInterfaceInfo', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (112, 18, '接口分类', '/view/base/BasInterfaceType', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (113, 18, '接口调用日志', '/view/base/BasInterfaceLog', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (114, 19, 'APP菜单', '/view/base/BasAppMenu', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (115, 19, 'APP首页菜单', '/view/base/BasAppHomeMenu', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (116, 19, 'APP角色授权', '/view/base/BasAppRolesMenu', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (117, 19, 'APP版本', '/view/base/BasAppVersion', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (118, 19, 'APP更新包', '/view/base/BasAppUpdate', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (119, 19, '推送设备', '/view/base/BasDeviceUser', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (120, 20, '往来单位', '/view/pub/PubContactOrg', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (121, 20, '往来单位类型', '/view/pub/PubContactOrgType', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (122, 20, '往来单位联系人', '/view/pub/PubContact', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (123, 20, '联系人银行账户', '/view/pub/PubContactAccount', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (124, 20, '往来单位银行账号', '/view/pub/PubContactOrgAccount', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (125, 20, '账号适用合同', '/view/pub/PubOrgConAccountRelation', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (126, 20, '往来单位黑名单', '/view/pub/PubContactOrgBlock', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (127, 20, '往来单位评价', '/view/pub/PubContactOrgScore', 'icon-default', '1', '2', 'Y', 8, 'Y', 'Y'),
    (128, 20, '往来单位曾用名', '/view/pub/PubNameUsed', 'icon-default', '1', '2', 'Y', 9, 'Y', 'Y'),
    (129, 20, '往来单位联络函', '/view/pub/PubContactAlt', 'icon-default', '1', '2', 'Y', 10, 'Y', 'Y'),
    (130, 20, '客商同步中间表', '/view/pub/PubContactOrgMiddle', 'icon-default', '1', '2', 'Y', 11, 'Y', 'Y'),
    (131, 20, '客商同步日志', '/view/pub/PubContactOrgMiddleLog', 'icon-default', '1', '2', 'Y', 12, 'Y', 'Y'),
    (132, 20, '客商账号同步中间表', '/view/pub/PubContactOrgAccountMiddle', 'icon-default', '1', '2', 'Y', 13, 'Y', 'Y'),
    (133, 20, '客商账号同步日志', '/view/pub/PubContactOrgAccountMiddleLog', 'icon-default', '1', '2', 'Y', 14, 'Y', 'Y'),
    (134, 20, '合同台账', '/view/pub/PubContract', 'icon-default', '1', '2', 'Y', 15, 'Y', 'Y'),
    (135, 20, '地区管理', '/view/pub/PubArea', 'icon-default', '1', '2', 'Y', 16, 'Y', 'Y'),
    (136, 20, '资产分类', '/view/pub/PubAssetsCategory', 'icon-default', '1', '2', 'Y', 17, 'Y', 'Y'),
    (137, 20, '资产扩展属性', '/view/pub/PubAssetsAttr', 'icon-default', '1', '2', 'Y', 18, 'Y', 'Y'),
    (138, 20, '资产来源', '/view/pub/PubAssetsSource', 'icon-default', '1', '2', 'Y', 19, 'Y', 'Y'),
    (139, 20, '常用工具', '/view/pub/PubCommonTool', 'icon-default', '1', '2', 'Y', 20, 'Y', 'Y'),
    (140, 20, '坐标系管理', '/view/pub/PubCoordinateSystem', 'icon-default', '1', '2', 'Y', 21, 'Y', 'Y'),
    (141, 20, '相关审批', '/view/pub/PubFlowRelate', 'icon-default', '1', '2', 'Y', 22, 'Y', 'Y'),
    (142, 20, '意见反馈', '/view/pub/PubAdviceFeedback', 'icon-default', '1', '2', 'Y', 23, 'Y', 'Y'),
    (143, 20, '发票识别开关', '/view/pub/PubAipOcrCilent', 'icon-default', '1', '2', 'Y', 24, 'Y', 'Y'),
    (144, 21, '表单设计', '/view/gen/GenForm', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (145, 21, '表单流程配置', '/view/gen/GenFormFlow', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (146, 21, '表单打印模板', '/view/gen/GenFormPrint', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (147, 21, '控件类型', '/view/gen/GenPanleItemType', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (148, 21, '表单办理意见', '/view/gen/GenFormAdvices', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (149, 21, '代码生成', '/gen/alltable', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (150, 22, '资料目录', '/view/doc/DocCatalog', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (151, 22, '资料', '/view/doc/DocFile', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (152, 22, '资料版本', '/view/doc/DocFileVersion', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (153, 22, '文件类型', '/view/doc/DocFileType', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (154, 22, '资料访问日志', '/view/doc/DocFileLog', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (155, 22, '票据文件', '/view/doc/DocFormFile', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (156, 22, '文档查询', '/file/docQuery', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (157, 23, '流程定义', '/view/workflow/ProcessDefine', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (158, 23, '流程目录', '/view/workflow/StfBusinessType', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (159, 23, '业务流程', '/view/workflow/StfBusinessProcess', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (160, 23, '流程代理', '/view/workflow/WfAgent', 'icon-default', '1', '2', 'Y', 4, 'Y', 'Y'),
    (161, 23, '常用语', '/view/workflow/WfCommonphrase', 'icon-default', '1', '2', 'Y', 5, 'Y', 'Y'),
    (162, 23, '审核人设置', '/view/workflow/WfConfirmPersons', 'icon-default', '1', '2', 'Y', 6, 'Y', 'Y'),
    (163, 23, '业务关联流程', '/view/workflow/WfProcessinstBiz', 'icon-default', '1', '2', 'Y', 7, 'Y', 'Y'),
    (164, 23, '撤回撤销记录', '/view/workflow/WfProcessinstRoll', 'icon-default', '1', '2', 'Y', 8, 'Y', 'Y'),
    (165, 23, '加签记录', '/view/workflow/WfWorkitemAdd', 'icon-default', '1', '2', 'Y', 9, 'Y', 'Y'),
    (166, 23, '流程移交', '/view/workflow/WfWorkitemTransfer', 'icon-default', '1', '2', 'Y', 10, 'Y', 'Y'),
    (167, 24, '自定义报表', '/view/report/ReportBase', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (168, 25, '法院管理', '/view/sys/BasCourt', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (169, 25, '外部账号申请', '/view/sys/SysExternalAccountApply', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (170, 25, '编辑器上传', '/view/sys/UEditor', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y'),
    (171, 26, '合同信息接口日志', '/view/business/cn/ConInfoApiLog', 'icon-default', '1', '2', 'Y', 1, 'Y', 'Y'),
    (172, 26, '收款汇总接口日志', '/view/business/cn/FmReceiveTotalApiLog', 'icon-default', '1', '2', 'Y', 2, 'Y', 'Y'),
    (173, 26, '租金返还接口日志', '/view/business/cn/MaLeaseRentRebateLog', 'icon-default', '1', '2', 'Y', 3, 'Y', 'Y')$$
INSERT IGNORE INTO BAS_ROLES_MENU (ID, ROLE_ID, MENU_ID) VALUES
    (107, 1, 7), (108, 1, 8), (109, 1, 9), (110, 1, 10), (111, 1, 11), (112, 1, 12), (113, 1, 13), (114, 1, 14),
    (115, 1, 15), (116, 1, 16), (117, 1, 17), (118, 1, 18), (119, 1, 19), (120, 1, 20), (121, 1, 21), (122, 1, 22),
    (123, 1, 23), (124, 1, 24), (125, 1, 25), (126, 1, 26), (127, 1, 27), (128, 1, 28), (129, 1, 29), (130, 1, 30),
    (131, 1, 31), (132, 1, 32), (133, 1, 33), (134, 1, 34), (135, 1, 35), (136, 1, 36), (137, 1, 37), (138, 1, 38),
    (139, 1, 39), (140, 1, 40), (141, 1, 41), (142, 1, 42), (143, 1, 43), (144, 1, 44), (145, 1, 45), (146, 1, 46),
    (147, 1, 47), (148, 1, 48), (149, 1, 49), (150, 1, 50), (151, 1, 51), (152, 1, 52), (153, 1, 53), (154, 1, 54),
    (155, 1, 55), (156, 1, 56), (157, 1, 57), (158, 1, 58), (159, 1, 59), (160, 1, 60), (161, 1, 61), (162, 1, 62),
    (163, 1, 63), (164, 1, 64), (165, 1, 65), (166, 1, 66), (167, 1, 67), (168, 1, 68), (169, 1, 69), (170, 1, 70),
    (171, 1, 71), (172, 1, 72), (173, 1, 73), (174, 1, 74), (175, 1, 75), (176, 1, 76), (177, 1, 77), (178, 1, 78),
    (179, 1, 79), (180, 1, 80), (181, 1, 81), (182, 1, 82), (183, 1, 83), (184, 1, 84), (185, 1, 85), (186, 1, 86),
    (187, 1, 87), (188, 1, 88), (189, 1, 89), (190, 1, 90), (191, 1, 91), (192, 1, 92), (193, 1, 93), (194, 1, 94),
    (195, 1, 95), (196, 1, 96), (197, 1, 97), (198, 1, 98), (199, 1, 99), (200, 1, 100), (201, 1, 101), (202, 1, 102),
    (203, 1, 103), (204, 1, 104), (205, 1, 105), (206, 1, 106), (207, 1, 107), (208, 1, 108), (209, 1, 109), (210, 1, 110),
    (211, 1, 111), (212, 1, 112), (213, 1, 113), (214, 1, 114), (215, 1, 115), (216, 1, 116), (217, 1, 117), (218, 1, 118),
    (219, 1, 119), (220, 1, 120), (221, 1, 121), (222, 1, 122), (223, 1, 123), (224, 1, 124), (225, 1, 125), (226, 1, 126),
    (227, 1, 127), (228, 1, 128), (229, 1, 129), (230, 1, 130), (231, 1, 131), (232, 1, 132), (233, 1, 133), (234, 1, 134),
    (235, 1, 135), (236, 1, 136), (237, 1, 137), (238, 1, 138), (239, 1, 139), (240, 1, 140), (241, 1, 141), (242, 1, 142),
    (243, 1, 143), (244, 1, 144), (245, 1, 145), (246, 1, 146), (247, 1, 147), (248, 1, 148), (249, 1, 149), (250, 1, 150),
    (251, 1, 151), (252, 1, 152), (253, 1, 153), (254, 1, 154), (255, 1, 155), (256, 1, 156), (257, 1, 157), (258, 1, 158),
    (259, 1, 159), (260, 1, 160), (261, 1, 161), (262, 1, 162), (263, 1, 163), (264, 1, 164), (265, 1, 165), (266, 1, 166),
    (267, 1, 167), (268, 1, 168), (269, 1, 169), (270, 1, 170), (271, 1, 171), (272, 1, 172), (273, 1, 173)$$
INSERT INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES ('BAS_MENU', 9), ('BAS_ROLES_MENU', 14)
    ON DUPLICATE KEY UPDATE sequence_next_hi_value = GREATEST(sequence_next_hi_value, VALUES(sequence_next_hi_value))$$

-- The same tree, with each business unit (an organisation with BELONG_DEPT) hung under the
-- department it belongs to
CREATE OR REPLACE VIEW VIEW_BAS_ORG_BIZDEPT AS
SELECT o.ORG_ID AS ID, IFNULL(o.BELONG_DEPT, IFNULL(o.PORG_ID, 0)) AS PID
  FROM BAS_ORG o
 WHERE o.IS_USE = 'Y'
UNION ALL
SELECT d.DEPT_ID, CASE WHEN IFNULL(d.PDEPT_ID, 0) = 0 THEN d.ORG_ID ELSE d.PDEPT_ID END
  FROM BAS_DEPT d
 WHERE d.IS_USE = 'Y'$$

-- Tables of the cockpit pages (contracts, houses, rents, funds, income, assets, documents) that
-- only SQL reads
CREATE TABLE IF NOT EXISTS CON_INFO (CON_ID BIGINT PRIMARY KEY, CON_CODE VARCHAR(100), CON_NAME VARCHAR(500), CON_TYPE VARCHAR(50), SIGN_DATE DATETIME, START_DATE DATETIME, END_DATE DATETIME, CON_AMOUNT DECIMAL(20,2), RECEIVED_AMOUNT DECIMAL(20,2), IS_RENEWAL VARCHAR(2) DEFAULT 'N', STATUS VARCHAR(20), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS MA_HOUSE (HOUSE_ID BIGINT PRIMARY KEY, HOUSE_NAME VARCHAR(200), HOUSE_TYPE VARCHAR(50), AREA DECIMAL(20,2), LEASE_STATUS VARCHAR(2), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS MA_LEASE_RENT (ID BIGINT PRIMARY KEY, HOUSE_ID BIGINT, RENT_MONTH VARCHAR(7), RECEIVABLE_AMOUNT DECIMAL(20,2), RECEIVED_AMOUNT DECIMAL(20,2), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS FM_RECEIVE_TOTAL (ID BIGINT PRIMARY KEY, RECEIVE_MONTH VARCHAR(6), ORG_ID BIGINT, RECEIVE_AMOUNT DECIMAL(20,2), PAY_AMOUNT DECIMAL(20,2), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS BA_INCOME (ID BIGINT PRIMARY KEY, INCOME_YEAR VARCHAR(4), ITEM_TYPE VARCHAR(20), ITEM_NAME VARCHAR(200), PLAN_VALUE DECIMAL(20,2), ACTUAL_VALUE DECIMAL(20,2), DISPLAY_NO INT, IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS GM_ASSETS_INVENTORY (ID BIGINT PRIMARY KEY, CATEGORY_NAME VARCHAR(200), ASSETS_NAME VARCHAR(200), SOURCE_TYPE VARCHAR(10), QUANTITY DECIMAL(20,2), AMOUNT DECIMAL(20,2), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS EDOC_APPLY (ID BIGINT PRIMARY KEY, SUBJECT VARCHAR(500), CONTENT VARCHAR(100), DOC_TYPE VARCHAR(20), PROCESSINSTID BIGINT, CREATE_ACCOUNT BIGINT, CREATE_TIME DATETIME, IS_USE VARCHAR(2) DEFAULT 'Y')$$

-- Fund channels allotted to an organisation per month ('YYYY-MM'), read by the fund-source trees
CREATE TABLE IF NOT EXISTS BAS_FUND_SOURCE_ALLOT (
    ALLOT_ID BIGINT PRIMARY KEY,
    ORG_ID BIGINT,
    FUND_SOURCE_ID BIGINT,
    ALLOT_MONTH VARCHAR(7),
    ALLOT_MONEY DECIMAL(18,2),
    IS_USE VARCHAR(1) DEFAULT 'Y'
)$$

-- Staff records of the HR module that the staff, account and contact-book SQL reads besides the
-- columns above (STATUS: 01/02 in service, 03 left; GROUP_STATISTICS 1: counted in head counts)
ALTER TABLE HR_EMP ADD COLUMN IF NOT EXISTS STATUS VARCHAR(10) DEFAULT '01',
    ADD COLUMN IF NOT EXISTS GROUP_STATISTICS VARCHAR(2) DEFAULT '1',
    ADD COLUMN IF NOT EXISTS ENTRY_TIME DATETIME, ADD COLUMN IF NOT EXISTS WORK_DATE DATETIME,
    ADD COLUMN IF NOT EXISTS NATION VARCHAR(50), ADD COLUMN IF NOT EXISTS NATIVE_PLACE VARCHAR(100),
    ADD COLUMN IF NOT EXISTS TOP_EDUCATION VARCHAR(50), ADD COLUMN IF NOT EXISTS RANK_LEVEL VARCHAR(50),
    ADD COLUMN IF NOT EXISTS `RANK` VARCHAR(50)$$

CREATE TABLE IF NOT EXISTS HR_LABOR_CONTRACT (
    HRCON_ID BIGINT PRIMARY KEY,
    EMP_ID BIGINT,
    HRCON_START DATETIME,
    HRCON_END DATETIME,
    IS_USE VARCHAR(2) DEFAULT 'Y'
)$$

-- The org/department tree with business units under their department, all columns of
-- VIEW_BAS_ORG_DEPT (the tree pickers read them)
CREATE OR REPLACE VIEW VIEW_BAS_ORG_BIZDEPT AS
SELECT o.ORG_ID AS ID, IFNULL(o.BELONG_DEPT, IFNULL(o.PORG_ID, 0)) AS PID, o.ORG_NAME AS TEXT, o.TYPE AS TYPE,
       '0' AS DTYPE, o.ORG_ID AS ORG_ID, NULL AS DEPT_ID, o.ORG_NAME AS ORG_NAME, IFNULL(o.STATUS, '1') AS STATUS,
       o.IS_USE AS IS_USE, o.SORT AS DISPLAY_NO
  FROM BAS_ORG o
 WHERE o.IS_USE = 'Y'
UNION ALL
SELECT d.DEPT_ID, CASE WHEN IFNULL(d.PDEPT_ID, 0) = 0 THEN d.ORG_ID ELSE d.PDEPT_ID END, d.DEPT_NAME, o.TYPE, '1',
       d.ORG_ID, d.DEPT_ID, o.ORG_NAME, '1', d.IS_USE, d.DISPLAY_NO
  FROM BAS_DEPT d
  LEFT JOIN BAS_ORG o ON o.ORG_ID = d.ORG_ID
 WHERE d.IS_USE = 'Y'$$

-- The org/department tree for pickers that also offer outside units (every org type)
CREATE OR REPLACE VIEW VIEW_BAS_ORG_DEPT_WB AS SELECT * FROM VIEW_BAS_ORG_DEPT$$

-- The contact book: orgs (TYPE 0), departments (1) and the HR staff (3, id 'emp' + HR_EMP_ID)
-- under their department, or their org when they have none
CREATE OR REPLACE VIEW VIEW_BAS_ORG_EMP AS
SELECT CAST(o.ORG_ID AS CHAR) AS ID, CAST(IFNULL(o.PORG_ID, 0) AS CHAR) AS PID, o.ABBR AS TEXT, o.ORG_CODE AS CODE,
       o.SORT AS DISPLAY_NO, 0 AS TYPE, o.ORG_ID AS PKID, IFNULL(o.STATUS, '1') AS STATUS, NULL AS HR_EMP_ID, o.IS_USE AS IS_USE
  FROM BAS_ORG o
 WHERE o.IS_USE = 'Y'
UNION ALL
SELECT CAST(d.DEPT_ID AS CHAR), CAST(CASE WHEN IFNULL(d.PDEPT_ID, 0) = 0 THEN d.ORG_ID ELSE d.PDEPT_ID END AS CHAR),
       d.DEPT_NAME, d.DEPT_CODE, d.DISPLAY_NO, 1, d.DEPT_ID, '1', NULL, d.IS_USE
  FROM BAS_DEPT d
 WHERE d.IS_USE = 'Y'
UNION ALL
SELECT CONCAT('emp', h.HR_EMP_ID), CAST(IFNULL(h.DEPT_ID, h.ORG_ID) AS CHAR), h.EMP_NAME, h.EMP_CODE, h.ORDER_NUM, 3,
       h.HR_EMP_ID, IFNULL(h.STATUS, '01'), h.HR_EMP_ID, h.IS_USE
  FROM HR_EMP h
 WHERE h.IS_USE = 'Y'$$

-- HR staff who have an account in use
CREATE OR REPLACE VIEW VIEW_HAS_NORMAL_ACCOUNT_EMP AS
SELECT h.HR_EMP_ID, h.EMP_NAME, h.EMP_CODE, h.ORDER_NUM, IFNULL(h.STATUS, '01') AS STATUS, h.PHOTO_VERSION_ID,
       h.IS_USE, IFNULL(h.GROUP_STATISTICS, '1') AS GROUP_STATISTICS, h.ORG_ID
  FROM HR_EMP h
 WHERE h.IS_USE = 'Y'
   AND EXISTS (SELECT 1 FROM BAS_EMP e JOIN BAS_EMP_ACCOUNT a ON a.EMP_ID = e.EMP_ID AND a.IS_USE = 'Y'
                WHERE e.HR_EMP_ID = h.HR_EMP_ID AND e.IS_USE = 'Y' AND IFNULL(e.STATUS, '01') <> '03')$$

-- Control types of the form designer: GEN_PANEL_ITEM.ITEM_TYPE holds the id, the ids are the
-- codes BuildType names (generated types count from 80 up)
INSERT IGNORE INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES ('GEN_PANLE_ITEM_TYPE', 4)$$

INSERT IGNORE INTO GEN_PANLE_ITEM_TYPE (ID, ITEM_NAME, ITEM_CODE, FTL_NAME, IS_USE) VALUES
    (0, '流程意见框', 'flowopinionbox', 'flowopinionbox', 'Y'), (1, '普通文本框', 'textbox', 'textbox', 'Y'),
    (2, '下拉框', 'combobox', 'combobox', 'Y'), (3, '数字框', 'numberbox', 'numberbox', 'Y'),
    (4, '日期框', 'datebox', 'datebox', 'Y'), (5, '日期时间框', 'datetimebox', 'datetimebox', 'Y'),
    (6, '字典框', 'dicbox', 'dicbox', 'Y'), (7, '弹出选择框', 'choosebox', 'choosebox', 'Y'),
    (8, '文件上传框', 'choosefilebox', 'choosefilebox', 'Y'), (9, '多行文本框', 'textareabox', 'textareabox', 'Y'),
    (10, '年份选择框', 'yearbox', 'yearbox', 'Y'), (11, '年月选择框', 'monthbox', 'monthbox', 'Y'),
    (12, '金额框', 'moneybox', 'moneybox', 'Y'), (13, '下拉搜索选择框', 'selectchoosebox', 'selectchoosebox', 'Y'),
    (14, '下拉树', 'combotree', 'combotree', 'Y'), (15, '人员选择框', 'empchoosebox', 'empchoosebox', 'Y'),
    (16, '部门弹窗', 'deptchoosebox', 'deptchoosebox', 'Y'), (17, '项目弹窗', 'prochoosebox', 'prochoosebox', 'Y'),
    (18, '评分', 'gradebox', 'gradebox', 'Y'), (19, '图片上传框', 'imagechoosebox', 'imagechoosebox', 'Y'),
    (20, '往来单位选择框', 'conorgchoosebox', 'conorgchoosebox', 'Y'), (21, '季度选择框', 'quarterbox', 'quarterbox', 'Y'),
    (22, '时间框', 'timebox', 'timebox', 'Y'), (23, '颜色选择框', 'colorpicker', 'colorpicker', 'Y'),
    (24, '人事人员选择框', 'hrempchoosebox', 'hrempchoosebox', 'Y'), (25, '富文本框', 'richbox', 'richbox', 'Y'),
    (26, '分组标题', 'grouptitle', 'grouptitle', 'Y'), (27, '空白列', 'blankcol', 'blankcol', 'Y'),
    (28, '数字微调框', 'numberspinner', 'numberspinner', 'Y'), (29, '级联下拉框', 'cascadecombobox', 'cascadecombobox', 'Y'),
    (61, '字典单选', 'dicradiobox', 'dicradiobox', 'Y'), (62, '字典多选', 'diccheckbox', 'diccheckbox', 'Y'),
    (63, '其他单选', 'otherradiobox', 'otherradiobox', 'Y'), (64, '其他多选', 'othercheckbox', 'othercheckbox', 'Y'),
    (65, '选单位框', 'depttextbox', 'depttextbox', 'Y'), (66, '其他下拉多选', 'othercombobox', 'othercombobox', 'Y')$$

-- The administrator's first-level menu granted with its children (the role-menu tree saves parents
-- too), and its HR record
INSERT IGNORE INTO BAS_ROLES_MENU (ID, ROLE_ID, MENU_ID) VALUES (6, 1, 1)$$
INSERT IGNORE INTO HR_EMP (HR_EMP_ID, EMP_ID, EMP_NAME, EMP_CODE, ORG_ID, DEPT_ID, ORDER_NUM, IS_USE)
    VALUES (0, 0, '系统管理员', 'admin', 1, 2, 1, 'Y')$$

-- Top menus per account: the list and its search read IS_USE and MEMO besides the entity's columns
ALTER TABLE BAS_ROLES_MENU_TOP ADD COLUMN IF NOT EXISTS IS_USE VARCHAR(2) DEFAULT 'Y',
    ADD COLUMN IF NOT EXISTS MEMO VARCHAR(500)$$

-- First-level ancestor (parent id 0) of a menu, an app menu and a business type: what the
-- CONNECT BY walks towards the root give in the menu SQL
CREATE OR REPLACE FUNCTION GETMENUROOTID(p_id BIGINT) RETURNS BIGINT
    READS SQL DATA
BEGIN
    DECLARE v_pid BIGINT;
    DECLARE n INT DEFAULT 0;
    WHILE n < 100 DO
        SET v_pid = (SELECT PMENU_ID FROM BAS_MENU WHERE MENU_ID = p_id);
        IF v_pid IS NULL OR v_pid = 0 THEN RETURN p_id; END IF;
        SET p_id = v_pid, n = n + 1;
    END WHILE;
    RETURN NULL;
END$$

CREATE OR REPLACE FUNCTION GETAPPMENUROOTID(p_id BIGINT) RETURNS BIGINT
    READS SQL DATA
BEGIN
    DECLARE v_pid BIGINT;
    DECLARE n INT DEFAULT 0;
    WHILE n < 100 DO
        SET v_pid = (SELECT PMENU_ID FROM BAS_APP_MENU WHERE MENU_ID = p_id);
        IF v_pid IS NULL OR v_pid = 0 THEN RETURN p_id; END IF;
        SET p_id = v_pid, n = n + 1;
    END WHILE;
    RETURN NULL;
END$$

CREATE OR REPLACE FUNCTION GETBUSINESSTYPEROOTID(p_id BIGINT) RETURNS BIGINT
    READS SQL DATA
BEGIN
    DECLARE v_pid BIGINT;
    DECLARE n INT DEFAULT 0;
    WHILE n < 100 DO
        SET v_pid = (SELECT PARENT_ID FROM STF_BUSINESS_TYPE WHERE RES_ID = p_id);
        IF v_pid IS NULL OR v_pid = 0 THEN RETURN p_id; END IF;
        SET p_id = v_pid, n = n + 1;
    END WHILE;
    RETURN NULL;
END$$

-- Messages: a receiver may hide a message from its list (BasMessageService.clearMessageList); to-do
-- lists show the business type's category and title style
ALTER TABLE BAS_MESSAGE_RECEIVE ADD COLUMN IF NOT EXISTS IS_SHOW VARCHAR(2)$$
ALTER TABLE STF_BUSINESS_TYPE ADD COLUMN IF NOT EXISTS BIZ_TYPE VARCHAR(50),
    ADD COLUMN IF NOT EXISTS TITLE_STYLE VARCHAR(200)$$

-- Task feedback records that the inbox lists as "my records" (only SQL reads them)
CREATE TABLE IF NOT EXISTS GM_TASK_CONTENT (TASK_ID BIGINT PRIMARY KEY, TASK_NAME VARCHAR(500), TASK_TYPE VARCHAR(20), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS GM_TASK_FEEDBACK (FEEDBACK_ID BIGINT PRIMARY KEY, TASK_ID BIGINT, FEEDBACK_MAN BIGINT, RECORD_DATE DATETIME, PROCESSINSTID BIGINT, WORKFLOW_STATUS BIGINT, IS_USE VARCHAR(2) DEFAULT 'Y')$$

-- Tables of other modules (projects, official documents, knowledge documents) that the file
-- pickers and file search only read
CREATE TABLE IF NOT EXISTS B_PM_PROJECT (PROJECT_ID BIGINT PRIMARY KEY, PROJECT_NAME VARCHAR(500), PROJECT_MGR BIGINT, IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS EDOC_FILE_RELATE (ID BIGINT PRIMARY KEY, FILE_ID VARCHAR(100), VERSION_ID BIGINT)$$
CREATE TABLE IF NOT EXISTS GM_DOC_CATALOG (CATALOG_ID VARCHAR(32) PRIMARY KEY, CATALOG_NAME VARCHAR(200), PCATALOG_ID VARCHAR(32), IS_USE VARCHAR(2) DEFAULT 'Y')$$
CREATE TABLE IF NOT EXISTS GM_DOC_FILE (ID BIGINT PRIMARY KEY, CATALOG_ID VARCHAR(32), VERSION_ID BIGINT, IS_USE VARCHAR(2) DEFAULT 'Y')$$

-- Numbering rules: the key is a generated uuid (36 characters); sequences are listed by IS_USE
ALTER TABLE BAS_SYS_CODE MODIFY SYS_CODE_ID VARCHAR(64) NOT NULL$$
ALTER TABLE BAS_SYS_CODE_SEQ ADD COLUMN IF NOT EXISTS IS_USE VARCHAR(2) DEFAULT 'Y'$$

-- Accounting subject types (assets, liabilities, ...) that bank accounts bind subjects under
CREATE TABLE IF NOT EXISTS B_FM_ACCOUNT_TYPE (
    PK_SUBJTYPE VARCHAR(20) PRIMARY KEY,
    SUBJTYPENAME VARCHAR(100),
    GROUP_INDEX INT DEFAULT 0
)$$
INSERT IGNORE INTO B_FM_ACCOUNT_TYPE (PK_SUBJTYPE, SUBJTYPENAME, GROUP_INDEX) VALUES
    ('1', '资产', 0), ('2', '负债', 0), ('3', '共同', 0), ('4', '权益', 0), ('5', '成本', 0), ('6', '损益', 0)$$

-- The login page settings a new install starts from (type 'admin'; the settings page saves a
-- 'custom' copy); no theme, so the default login page shows
INSERT INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES ('BAS_LOGIN_PAGE_CONFIG', 2)
    ON DUPLICATE KEY UPDATE sequence_next_hi_value = GREATEST(sequence_next_hi_value, 2)$$
INSERT IGNORE INTO BAS_LOGIN_PAGE_CONFIG (ID, TYPE, BG_PIC_ALIGN, PIC_SWITCH_SPEED, LOGIN_FORM_LEFT_MARGIN, LOGIN_FORM_TOP_MARGIN)
    SELECT 1, 'admin', 1, 5, 60, 20 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM BAS_LOGIN_PAGE_CONFIG WHERE TYPE = 'admin')$$

-- The numbering-rule dictionary (BAS_SYS_CODE.GENCODE_RULE): ids 1001.. kept below the ids
-- generated later
INSERT INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES ('BAS_DIC_TYPE', 100), ('BAS_DIC', 100)
    ON DUPLICATE KEY UPDATE sequence_next_hi_value = GREATEST(sequence_next_hi_value, 100)$$
INSERT IGNORE INTO BAS_DIC_TYPE (ID, DIC_CODE, DIC_NAME, DATA_ATTR, USER_EDIT, ORD_BY, IS_USE)
    SELECT 1001, 'SYS_CODE', '编码规则', 'list', 'N', 1, 'Y' FROM DUAL
     WHERE NOT EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE DIC_CODE = 'SYS_CODE' AND IS_USE = 'Y')$$
INSERT IGNORE INTO BAS_DIC (DIC_ID, TYPE_ID, DIC_CODE, DIC_NAME, DIC_TEXT, DIC_VALUE, PDIC_ID, DISPLAY_NO, IS_DEFAULT, IS_ENABLE)
    SELECT v.ID, 1001, 'SYS_CODE', '编码规则', v.TXT, v.VAL, 0, v.ID - 1000, 0, '1'
      FROM (SELECT 1001 ID, '自定义' TXT, '0' VAL UNION ALL SELECT 1002, '两位流水号', '2' UNION ALL SELECT 1003, '三位流水号', '3'
            UNION ALL SELECT 1004, '四位流水号', '4' UNION ALL SELECT 1005, '按日(年月日+三位流水号)', '5'
            UNION ALL SELECT 1006, '按月(年月+三位流水号)', '6' UNION ALL SELECT 1007, '六位流水号', '7') v
     WHERE EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE ID = 1001)
       AND NOT EXISTS (SELECT 1 FROM BAS_DIC WHERE DIC_CODE = 'SYS_CODE')$$

-- Date an organisation was annulled (the organisation search matches it)
ALTER TABLE BAS_ORG ADD COLUMN IF NOT EXISTS ANNUL_DATE DATETIME$$

-- The staff page's "set password" button (permission BasEmp:changePassword), granted to the
-- administrator role
INSERT IGNORE INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES ('BAS_MENU_BUTTON', 1)$$
INSERT IGNORE INTO BAS_MENU_BUTTON (BUTTON_ID, MENU_ID, BUTTON_HTMLID, BUTTON_TEXT, BUTTON_TYPE, IS_CONTROL, DISPLAY_NO, IS_USE)
    VALUES (1, 3, 'BasEmp:changePassword', '设置密码', '1', 'Y', 1, 'Y')$$
INSERT IGNORE INTO BAS_ROLES_MENU (ID, ROLE_ID, MENU_ID, BUTTON_ID, ORG_ID, DEPT_ID) VALUES (19, 1, 3, 1, NULL, NULL)$$
ALTER TABLE EDOC_APPLY ADD COLUMN IF NOT EXISTS WORKFLOW_STATUS BIGINT$$

-- The app's own page of a form (the app inbox opens a to-do there when the form has one)
ALTER TABLE GEN_FORM ADD COLUMN IF NOT EXISTS APP_URL VARCHAR(500)$$

-- Columns of the form fields that the field search still reads
ALTER TABLE GEN_PANEL_ITEM ADD COLUMN IF NOT EXISTS NULLABLE VARCHAR(10)$$
ALTER TABLE GEN_PANEL_ITEM ADD COLUMN IF NOT EXISTS ENABLE VARCHAR(10)$$

-- Workflow: the primary key of the row of business table p_table that holds process instance
-- p_processinstid (FlowUtilService calls it to find a form's record; no row for an unknown table)
CREATE OR REPLACE PROCEDURE getbusimainid(IN p_table VARCHAR(64), IN p_processinstid BIGINT)
BEGIN
    DECLARE v_pk VARCHAR(64);
    SELECT MAX(k.COLUMN_NAME) INTO v_pk FROM information_schema.KEY_COLUMN_USAGE k
     WHERE k.TABLE_SCHEMA = DATABASE() AND k.TABLE_NAME = p_table AND k.CONSTRAINT_NAME = 'PRIMARY';
    IF v_pk IS NULL THEN
        SELECT NULL AS ID FROM DUAL WHERE 1 = 0;
    ELSE
        SET @getbusimainid_sql = CONCAT('SELECT `', v_pk, '` AS ID FROM `', p_table, '` WHERE PROCESSINSTID = ? LIMIT 1');
        SET @getbusimainid_inst = p_processinstid;
        PREPARE getbusimainid_stmt FROM @getbusimainid_sql;
        EXECUTE getbusimainid_stmt USING @getbusimainid_inst;
        DEALLOCATE PREPARE getbusimainid_stmt;
    END IF;
END$$

-- Workflow status of business records (WORKFLOW_STATUS columns, SysContent): ids 1201..
INSERT IGNORE INTO BAS_DIC_TYPE (ID, DIC_CODE, DIC_NAME, DATA_ATTR, USER_EDIT, ORD_BY, IS_USE)
    SELECT 1201, 'WORKFLOW_STATUS', '流程状态', 'list', 'N', 1, 'Y' FROM DUAL
     WHERE NOT EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE DIC_CODE = 'WORKFLOW_STATUS' AND IS_USE = 'Y')$$
INSERT IGNORE INTO BAS_DIC (DIC_ID, TYPE_ID, DIC_CODE, DIC_NAME, DIC_TEXT, DIC_VALUE, PDIC_ID, DISPLAY_NO, IS_DEFAULT, IS_ENABLE)
    SELECT v.ID, 1201, 'WORKFLOW_STATUS', '流程状态', v.TXT, v.VAL, 0, v.ID - 1200, 0, '1'
      FROM (SELECT 1201 ID, '草稿' TXT, '1' VAL UNION ALL SELECT 1202, '审批中', '2' UNION ALL SELECT 1203, '审批通过', '3'
            UNION ALL SELECT 1204, '退回发起人', '21' UNION ALL SELECT 1205, '已作废', '0' UNION ALL SELECT 1206, '已撤销', '77'
            UNION ALL SELECT 1207, '已终止', '99') v
     WHERE EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE ID = 1201)
       AND NOT EXISTS (SELECT 1 FROM BAS_DIC WHERE DIC_CODE = 'WORKFLOW_STATUS')$$

-- The codes of a report column and of its parent columns upwards (PARENT_FIELD names the parent's
-- COLUMN_CODE in the same report), comma-separated, the column's own code first
CREATE OR REPLACE FUNCTION report_parent_fields(p_id BIGINT) RETURNS VARCHAR(4000)
    READS SQL DATA
BEGIN
    DECLARE result VARCHAR(4000) DEFAULT NULL;
    DECLARE v_code VARCHAR(200);
    DECLARE v_parent VARCHAR(200);
    DECLARE v_report BIGINT;
    DECLARE depth INT DEFAULT 0;
    SELECT COLUMN_CODE, PARENT_FIELD, REPORT_ID INTO v_code, v_parent, v_report
      FROM REPORT_BASE_COLUMN WHERE ID = p_id;
    WHILE v_code IS NOT NULL AND depth < 20 DO
        SET result = IF(result IS NULL, v_code, CONCAT(result, ',', v_code));
        SET depth = depth + 1;
        SET v_code = NULL;
        IF v_parent IS NOT NULL AND v_parent <> '' THEN
            SELECT MAX(COLUMN_CODE), MAX(PARENT_FIELD) INTO v_code, v_parent
              FROM REPORT_BASE_COLUMN WHERE REPORT_ID = v_report AND COLUMN_CODE = v_parent;
        END IF;
    END WHILE;
    RETURN result;
END$$

-- p_value when p_key equals p_match, otherwise p_default (the chart series of the reports turn
-- rows into columns with it)
CREATE OR REPLACE FUNCTION DECODE_VARCHAR(p_key VARCHAR(4000), p_match VARCHAR(4000), p_value DOUBLE, p_default DOUBLE) RETURNS DOUBLE
    DETERMINISTIC
    RETURN IF(p_key = p_match, p_value, p_default)$$

-- Counterparty intake log types (PUB_CONTACT_ORG_MIDDLE_LOG / _ACCOUNT_MIDDLE_LOG.LOG_TYPE) and the
-- counterparty bank-account status (PUB_CONTACT_ORG_ACCOUNT.STATUS): ids 1901.., 1911..
INSERT IGNORE INTO BAS_DIC_TYPE (ID, DIC_CODE, DIC_NAME, DATA_ATTR, USER_EDIT, ORD_BY, IS_USE)
    SELECT 1901, 'MIDDLE_LOG', '客商同步日志类型', 'list', 'N', 1, 'Y' FROM DUAL
     WHERE NOT EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE DIC_CODE = 'MIDDLE_LOG' AND IS_USE = 'Y')$$
INSERT IGNORE INTO BAS_DIC (DIC_ID, TYPE_ID, DIC_CODE, DIC_NAME, DIC_TEXT, DIC_VALUE, PDIC_ID, DISPLAY_NO, IS_DEFAULT, IS_ENABLE)
    SELECT v.ID, 1901, 'MIDDLE_LOG', '客商同步日志类型', v.TXT, v.VAL, 0, v.ID - 1900, 0, '1'
      FROM (SELECT 1901 ID, '新建' TXT, 'XZ' VAL UNION ALL SELECT 1902, '修改', 'XG' UNION ALL SELECT 1903, '完全匹配', 'PP') v
     WHERE EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE ID = 1901)
       AND NOT EXISTS (SELECT 1 FROM BAS_DIC WHERE DIC_CODE = 'MIDDLE_LOG')$$
INSERT IGNORE INTO BAS_DIC_TYPE (ID, DIC_CODE, DIC_NAME, DATA_ATTR, USER_EDIT, ORD_BY, IS_USE)
    SELECT 1911, 'pub_contact_org_account_status', '往来单位账号状态', 'list', 'N', 1, 'Y' FROM DUAL
     WHERE NOT EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE DIC_CODE = 'pub_contact_org_account_status' AND IS_USE = 'Y')$$
INSERT IGNORE INTO BAS_DIC (DIC_ID, TYPE_ID, DIC_CODE, DIC_NAME, DIC_TEXT, DIC_VALUE, PDIC_ID, DISPLAY_NO, IS_DEFAULT, IS_ENABLE)
    SELECT v.ID, 1911, 'pub_contact_org_account_status', '往来单位账号状态', v.TXT, v.VAL, 0, v.ID - 1910, 0, '1'
      FROM (SELECT 1911 ID, '有效' TXT, '1' VAL UNION ALL SELECT 1912, '无效', '0') v
     WHERE EXISTS (SELECT 1 FROM BAS_DIC_TYPE WHERE ID = 1911)
       AND NOT EXISTS (SELECT 1 FROM BAS_DIC WHERE DIC_CODE = 'pub_contact_org_account_status')$$

-- A tab group title of a form panel (databases made with the one-character column)
ALTER TABLE GEN_FORM_PANEL MODIFY PANEL_GROUPTITLE VARCHAR(100)$$
