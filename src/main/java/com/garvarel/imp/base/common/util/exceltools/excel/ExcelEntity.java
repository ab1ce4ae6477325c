/*
 * Describes one detail row of an expense-plan sheet for easypoi export. Lists of these sit in
 * SecClass.entities, and SecClass lists sit in TopClass.secClasses, forming a two-level grouping
 * above each row. Three fields (topClass, secClass, systemName) carry the same header text 支出项目,
 * and deptName and receiveUnit both carry 申报部门. The amounts are Strings, so cells hold the text as
 * set, and these annotations add no numeric formatting or totals.
 */
package com.garvarel.imp.base.common.util.exceltools.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import java.io.Serializable;

public class ExcelEntity implements Serializable {

    /**
     * Only topClass and secClass merge vertically. For example, three consecutive rows with the
     * same topClass value become one tall cell in that column, while systemName and every later
     * column keep one cell per row. topClass is 10 wide, and the other columns are 30.
     */
    @Excel(name = "支出项目", mergeVertical = true,width = 10,height = 20)
    private String topClass;

    @Excel(name = "支出项目", mergeVertical = true,width = 30,height = 20)
    private String secClass;

    @Excel(name = "支出项目",width = 30,height = 20)
    private String systemName;

    @Excel(name = "事项说明",width = 30,height = 20)
    private String planRmk;

    /**
     * applyMoney, checkMoney and subtractMoney are text. Any arithmetic, such as a reduction of
     * 200 derived from an applied 1000 and an approved 800, must be done before the setters are
     * called.
     */
    @Excel(name = "申报金额(元)",width = 30,height = 20)
    private String applyMoney;

    @Excel(name = "申报部门",width = 30,height = 20)
    private String deptName;

    @Excel(name = "申报部门",width = 30,height = 20)
    private String receiveUnit;

    @Excel(name = "预算依据",width = 30,height = 20)
    private String budgetBase;

    @Excel(name = "备注",width = 30,height = 20)
    private String remark;

    @Excel(name = "批复金额",width = 30,height = 20)
    private String checkMoney;

    @Excel(name = "核减",width = 30,height = 20)
    private String subtractMoney;

    public String getPlanRmk() {
        return planRmk;
    }

    public void setPlanRmk(String planRmk) {
        this.planRmk = planRmk;
    }

    public String getTopClass() {
        return topClass;
    }

    public void setTopClass(String topClass) {
        this.topClass = topClass;
    }

    public String getSecClass() {
        return secClass;
    }

    public void setSecClass(String secClass) {
        this.secClass = secClass;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getReceiveUnit() {
        return receiveUnit;
    }

    public void setReceiveUnit(String receiveUnit) {
        this.receiveUnit = receiveUnit;
    }

    public String getBudgetBase() {
        return budgetBase;
    }

    public void setBudgetBase(String budgetBase) {
        this.budgetBase = budgetBase;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCheckMoney() {
        return checkMoney;
    }

    public void setCheckMoney(String checkMoney) {
        this.checkMoney = checkMoney;
    }

    public String getSubtractMoney() {
        return subtractMoney;
    }

    public void setSubtractMoney(String subtractMoney) {
        this.subtractMoney = subtractMoney;
    }
}
