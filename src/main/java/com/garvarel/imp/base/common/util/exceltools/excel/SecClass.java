/*
 * Middle level of the expense export tree: one secClass label plus the ExcelEntity rows under it.
 * Easypoi writes those rows as sub-rows of the 详细信息 collection, and TopClass holds a list of these
 * objects.
 */
package com.garvarel.imp.base.common.util.exceltools.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelCollection;
import cn.afterturn.easypoi.excel.annotation.ExcelTarget;

import java.io.Serializable;
import java.util.List;

@ExcelTarget("SecClass")
public class SecClass implements Serializable {

    @Excel(name = "支出项目", width = 30,height = 20)
    private String secClass;

    /**
     * The list elements become the sub-rows. With three entities, this object spans three detail
     * rows, and orderNum 6 positions the collection among the sibling columns.
     */
    @ExcelCollection(name = "详细信息", orderNum = "6")
    private List<ExcelEntity> entities;

    public String getSecClass() {
        return secClass;
    }

    public void setSecClass(String secClass) {
        this.secClass = secClass;
    }

    public List<ExcelEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<ExcelEntity> entities) {
        this.entities = entities;
    }
}
