/*
 * Mutable bean describing one form control: identity and labels, control type code, layout and
 * validation settings, data-source hints such as dictionary code, combo URL and item data, display
 * and click behaviour, and links to its panel and group. Apart from getButtonClickFun, every
 * accessor simply reads or writes its field.
 */
package com.garvarel.imp.gen.common;

import java.util.List;

public class BuildItem {
	private String id;
	private String name;
	private String label;
	private String itemtype; // 控件类型，取值见BuildItemEnum
	/**
	 * Primitive flags such as singlerow, hidden, required and editable default to false;
	 * singlerow's explicit false matches that default.
	 */
	private boolean singlerow=false;//是否独占一行
	private boolean hidden;
	private String unit;
	/**
	 * length and decimal are boxed Longs, so they are null until set rather than 0.
	 */
	private Long length;
	private Long decimal;
	private boolean required;// 是否必输
	private boolean editable;// 是否可编辑
	private String dataoptions;//自定义属性easyui格式的json
	private String htmlattr;//自定义属性html
	private String ftlname;// 模板名称
	private String dicCode;// 字典Code
	private String comboUrl;// 下拉框url
	private boolean disable;// 是否禁用
	/**
	 * itemdata is untyped, so whatever a caller stores comes back as Object and must be cast by
	 * the reader.
	 */
	private Object itemdata;
	private String defaultvalue;
	private String prompt;
	private String buttonClickFun;//按钮点击函数	
	private boolean detailAsHref;//明细以超链接展示
	private String clickFunc;//单击明细所调用的方法
	private boolean isdetail;//是否是明细
	/**
	 * opinions is a raw List with no element type.
	 */
	private List opinions;
	/**
	 * Back-reference to the owning panel; nothing here sets it, so it stays null until setPanel is
	 * called.
	 */
	private BuildPanel panel;
	/**
	 * itemcol is a boxed Long and may be null.
	 */
	private Long itemcol;
	private String value;
    private String groupId;//对应groupData中的ID
	private String groupName;
	private String actDesc;
	private String formCode;
    /**
     * Unlike the other flags, allowFile is a boxed Boolean with three states: true, false, and
     * null when never set; unboxing null throws NullPointerException.
     */
    private Boolean allowFile;

    
	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public BuildPanel getPanel() {
		return panel;
	}

	public void setPanel(BuildPanel panel) {
		this.panel = panel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public boolean isSinglerow() {
		return singlerow;
	}

	public void setSinglerow(boolean singlerow) {
		this.singlerow = singlerow;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Long getLength() {
		return length;
	}

	public void setLength(Long length) {
		this.length = length;
	}

	public Long getDecimal() {
		return decimal;
	}

	public void setDecimal(Long decimal) {
		this.decimal = decimal;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getDataoptions() {
		return dataoptions;
	}

	public void setDataoptions(String dataoptions) {
		this.dataoptions = dataoptions;
	}

	public String getHtmlattr() {
		return htmlattr;
	}

	public void setHtmlattr(String htmlattr) {
		this.htmlattr = htmlattr;
	}

	public String getFtlname() {
		return ftlname;
	}

	public void setFtlname(String ftlname) {
		this.ftlname = ftlname;
	}

	public String getDicCode() {
		return dicCode;
	}

	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	public String getComboUrl() {
		return comboUrl;
	}

	public void setComboUrl(String comboUrl) {
		this.comboUrl = comboUrl;
	}

	/**
	 * Uses get rather than is; for a primitive boolean both forms read as the property 'disable'.
	 */
	public boolean getDisable() {
		return disable;
	}

	/**
	 * The argument, though named enable, is stored as is in disable: passing true disables the
	 * item.
	 */
	public void setDisable(boolean enable) {
		this.disable = enable;
	}

	public Object getItemdata() {
		return itemdata;
	}

	public void setItemdata(Object itemdata) {
		this.itemdata = itemdata;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public boolean isDetailAsHref() {
		return detailAsHref;
	}

	public void setDetailAsHref(boolean detailAsHref) {
		this.detailAsHref = detailAsHref;
	}

	public String getClickFunc() {
		return clickFunc;
	}

	public void setClickFunc(String clickFunc) {
		this.clickFunc = clickFunc;
	}

	/**
	 * isIsdetail/setIsdetail give a bean property named 'isdetail'.
	 */
	public boolean isIsdetail() {
		return isdetail;
	}

	public void setIsdetail(boolean isdetail) {
		this.isdetail = isdetail;
	}

	/**
	 * Returns null while disable is true, so a disabled button exposes no click handler; the
	 * stored buttonClickFun is kept and comes back once disable is cleared.
	 */
	public String getButtonClickFun() {
		if(disable){
			return null;
		}
		return buttonClickFun;
	}

	public void setButtonClickFun(String buttonClickFun) {
		this.buttonClickFun = buttonClickFun;
	}

	public List getOpinions() {
		return opinions;
	}

	public void setOpinions(List opinions) {
		this.opinions = opinions;
	}
	public Long getItemcol() {
		return itemcol;
	}
	public void setItemcol(Long itemcol) {
		this.itemcol = itemcol;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getActDesc() {
		return actDesc;
	}

	public void setActDesc(String actDesc) {
		this.actDesc = actDesc;
	}

    public Boolean getAllowFile() {
        return allowFile;
    }

    public void setAllowFile(Boolean allowFile) {
        this.allowFile = allowFile;
    }

}
