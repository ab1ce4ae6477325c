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
