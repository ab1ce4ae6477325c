/*
 * Mutable bean holding what is needed to render one form: identifiers and name, its panels, the
 * record data as a fastjson JSONObject, submit and script URLs, theme, primary key, panels and
 * items to leave out, display flags, process-stage code and whether the current user may edit.
 * Accessors only read or write fields; groupIds is an insertion-ordered map of the form's groups.
 */
package com.garvarel.imp.gen.common;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuildForm {
    private String formid;
    private String formcode;
    private String formname;
    private String formtype;
    private String queryString;
    /**
     * Initialized empty; as an ArrayList it keeps panels in the order they were added, and the
     * getter returns that same list.
     */
    private ArrayList<BuildPanel> panels=new ArrayList<>();
    /**
     * No default: stays null until setData is called.
     */
    private JSONObject data;
    /**
     * Exposed as getIsdetail/setIsdetail, so a bean-property reader sees the property name
     * 'isdetail'.
     */
    private boolean isdetail;
    private String loadformid;//metaData的id
    private String submiturl;//form表单提交的URL
    /**
     * A boxed Long, so an unset theme is null rather than 0.
     */
    private Long themeId;    
    /**
     * setPK can assign without 'this.' because its parameter pK differs in case from the field.
     */
    private String PK;//表单PK
    private String excludepanels;//不显示的面板
    private String excludeitems;//不显示的元素
    private String extraJsUrl;//可扩展的js地址
    /**
     * These boolean flags default to false until set.
     */
    private boolean showLogo;//是否显示logo
    private boolean showTitle;//是否显示标题
    private boolean showCode;//是否显示code
    private String bizCode;//流程段编码
    private String bizCodeText;//流程段编码名称
    private boolean hasEdit;//当前用户能否编辑当前数据

    /**
     * LinkedHashMap keeps group ids in the order they were put, so iteration follows insertion
     * order.
     */
    private LinkedHashMap<String,String> groupIds=new LinkedHashMap<String,String>();//所有group集合
    
    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getFormname() {
        return formname;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }

    public String getFormtype() {
        return formtype;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public ArrayList<BuildPanel> getPanels() {
        return panels;
    }

    public void setPanels(ArrayList<BuildPanel> panels) {
        this.panels = panels;
    }

    public String getFormcode() {
        return formcode;
    }

    public void setFormcode(String formcode) {
        this.formcode = formcode;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }
    
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getLoadformid() {
        return loadformid;
    }

    public void setLoadformid(String loadformid) {
        this.loadformid = loadformid;
    }

    public boolean getIsdetail() {
        return isdetail;
    }

    public void setIsdetail(boolean isdetail) {
        this.isdetail = isdetail;
    }

    public String getSubmiturl() {
        return submiturl;
    }

    public void setSubmiturl(String submiturl) {
        this.submiturl = submiturl;
    }

    public Long getThemeId() {
        return themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public String getPK() {
        return PK;
    }

    public void setPK(String pK) {
        PK = pK;
    }

    public String getExcludepanels() {
        return excludepanels;
    }

    public void setExcludepanels(String excludepanels) {
        this.excludepanels = excludepanels;
    }

    public String getExcludeitems() {
        return excludeitems;
    }

    public void setExcludeitems(String excludeitems) {
        this.excludeitems = excludeitems;
    }

    /**
     * Returns the live map, so a caller that puts into it changes this form's groups directly.
     */
    public LinkedHashMap<String,String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(LinkedHashMap<String,String> groupIds) {
        this.groupIds = groupIds;
    }

    public String getExtraJsUrl() {
        return extraJsUrl;
    }

    public void setExtraJsUrl(String extraJsUrl) {
        this.extraJsUrl = extraJsUrl;
    }

    public boolean getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean getShowCode() {
        return showCode;
    }

	public void setShowCode(boolean showCode) {
		this.showCode = showCode;
	}

	public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCodeText() {
        return bizCodeText;
    }

    public void setBizCodeText(String bizCodeText) {
        this.bizCodeText = bizCodeText;
    }

    /**
     * isHasEdit/setHasEdit give a bean property named 'hasEdit'.
     */
    public boolean isHasEdit() {
        return hasEdit;
    }

    public void setHasEdit(boolean hasEdit) {
        this.hasEdit = hasEdit;
    }
    
}
