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
-- account 0 is the administrator account the code names), its super-admin role (role 1) and the
-- system menus. Ids generated later start above these (hi/lo blocks of 20 from hibernate_sequences);
-- departments count from a million up, as the org/department tree shares one id space.
INSERT IGNORE INTO hibernate_sequences (sequence_name, sequence_next_hi_value) VALUES
    ('BAS_ORG', 1), ('BAS_DEPT', 50000), ('BAS_EMP', 1), ('BAS_EMP_ACCOUNT', 1), ('BAS_ROLES', 1),
    ('BAS_ROLES_ACCOUNT', 1), ('BAS_MENU', 1), ('BAS_ROLES_MENU', 1)$$

INSERT IGNORE INTO BAS_ORG (ORG_ID, PORG_ID, ORG_CODE, ORG_NAME, ABBR, TYPE, STATUS, SORT, IS_USE)
    VALUES (1, 0, '001', '示例机构', '示例机构', 0, '1', 1, 'Y')$$

INSERT IGNORE INTO BAS_DEPT (DEPT_ID, PDEPT_ID, ORG_ID, DEPT_CODE, DEPT_NAME, ABBR, DISPLAY_NO, IS_USE)
    VALUES (2, 0, 1, '001001', '综合部', '综合部', 1, 'Y')$$

INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, IS_USE, LOCK_COUNT)
    VALUES (0, 'admin', '系统管理员', 'admin', MD5(MD5('123')), 1, 2, '1', 'Y', 0)$$

INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, DISPLAY_NO, IS_USE)
    VALUES (0, '系统管理员', 0, 1, 2, 'Y', 1, 'Y')$$

INSERT IGNORE INTO BAS_ROLES (ROLE_ID, ROLE_CODE, ROLE_NAME, ROLE_TYPE, ROLE_ORIGIN, DISPLAY_NO, IS_USE)
    VALUES (1, 'admin', '超级管理员', 'common', '1', 1, 'Y')$$

INSERT IGNORE INTO BAS_ROLES_ACCOUNT (ID, ROLE_ID, ACCOUNT_ID, ORG_ID, DEPT_ID) VALUES (1, 1, 0, 1, 2)$$

INSERT IGNORE INTO BAS_MENU (MENU_ID, PMENU_ID, MENU_NAME, MENU_ADDR, MENU_ICO, APP_CODE, MENU_TYPE, PERMISSION_CONTROL, DISPLAY_NO, ENABLE, IS_USE) VALUES
    (1, 0, '系统管理', '', 'icon-setting', '1', '1', 'Y', 1, 'Y', 'Y'),
    (2, 1, '机构管理', '/view/base/BasOrg', 'icon-org', '1', '2', 'Y', 1, 'Y', 'Y'),
    (3, 1, '人员管理', '/view/base/BasEmp', 'icon-user', '1', '2', 'Y', 2, 'Y', 'Y'),
    (4, 1, '角色管理', '/view/base/BasRoles', 'icon-role', '1', '2', 'Y', 3, 'Y', 'Y'),
    (5, 1, '菜单管理', '/view/base/BasMenu', 'icon-menu', '1', '2', 'Y', 4, 'Y', 'Y'),
    (6, 1, '数据字典', '/view/base/BasDic', 'icon-dic', '1', '2', 'Y', 5, 'Y', 'Y')$$

INSERT IGNORE INTO BAS_ROLES_MENU (ID, ROLE_ID, MENU_ID) VALUES (1, 1, 2), (2, 1, 3), (3, 1, 4), (4, 1, 5), (5, 1, 6)$$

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
