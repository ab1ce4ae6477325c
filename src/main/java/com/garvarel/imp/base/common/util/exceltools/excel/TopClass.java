/*
 * Root of the expense export tree. Each instance is one top category whose secClasses, each
 * carrying its own ExcelEntity list, supply all the rows beneath that category.
 */
package com.garvarel.imp.base.common.util.exceltools.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelCollection;
import cn.afterturn.easypoi.excel.annotation.ExcelTarget;

import java.io.Serializable;
import java.util.List;

@ExcelTarget("TopClass")
public class TopClass implements Serializable {

    /**
     * needMerge stretches this cell down across every row the secClasses collection produces. For
     * example, two SecClass objects with 2 and 3 entities give one topClass cell spanning 5 rows.
     * The header name is empty.
     */
    @Excel(name = "",width = 10,height = 20,needMerge = true)
    private String topClass;

    @ExcelCollection(name = "支出项目",orderNum = "1")
    private List<SecClass> secClasses;

    public String getTopClass() {
        return topClass;
    }

    public void setTopClass(String topClass) {
        this.topClass = topClass;
    }

    public List<SecClass> getSecClasses() {
        return secClasses;
    }

    public void setSecClasses(List<SecClass> secClasses) {
        this.secClasses = secClasses;
    }
}
