/*
 * Mutable bean describing one panel of a generated form: a set of string attributes plus lists of
 * items, files and groups. It is filled in by calling setters and the add methods, and then read
 * back through getters, for example when rendering a template. addItem is the one method with
 * logic. It appends each item to the full items list and also to exactly one of the hidden or
 * shown lists. setItems replaces only the full list, so hiddenitems and showitems keep whatever
 * addItem put there.
 */
package com.garvarel.imp.gen.common;

import java.util.ArrayList;

/**
 * 面板
 */

public class BuildPanel {

	//单元格单元集合
	private ArrayList<BuildItem> items = new ArrayList<BuildItem>();
	
	//隐藏单元集合，用于模版渲染
	private ArrayList<BuildItem> hiddenitems = new ArrayList<BuildItem>();
	
	//显示单元集合，用于模版渲染
	private ArrayList<BuildItem> showitems = new ArrayList<BuildItem>();

	//面板附件
	private ArrayList<BuildFile> files = new ArrayList<BuildFile>();

	//面板id
	private String penelId;
	
	//面板标题
	private String paneltitle;
	
	//面板页面地址
	private String panelurl;
	
	//面板类型
	private String paneltype;
	
	//面板htmlID
	private String panelhtmlid;
	
	//列数字
	private Long colsize;
	
	//自定义内容HTML，用于固定表单面板
	private String content;
	
	//明细标识
	private boolean isdetail;
	
	//编辑时隐藏
	private boolean hideWhenEdit = false;
	
	//单元格合组ID
	private String panelgorupid;
	
    //单元组名对齐方式
    private String labelAlign;
	
	/**
	 * 原始单元
	 */
	private String orgItem;
	
	/**
	 * 原始单元中的内容
	 */
	private String orgText;

	//单元格组集合
	private ArrayList<BuildGroup> groups = new ArrayList<BuildGroup>();
	
	public BuildPanel() {
	}

	public String getPaneltitle() {
		return paneltitle;
	}

	public void setPaneltitle(String paneltitle) {
		this.paneltitle = paneltitle;
	}

	public String getPaneltype() {
		return paneltype;
	}

	public void setPaneltype(String paneltype) {
		this.paneltype = paneltype;
	}

	public Long getColsize() {
		return colsize;
	}

	public void setColsize(Long colsize) {
		this.colsize = colsize;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that adds to it directly skips the
	 * hidden/shown split that addItem performs.
	 */
	public ArrayList<BuildItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<BuildItem> items) {
		this.items = items;
	}

	public ArrayList<BuildFile> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<BuildFile> files) {
		this.files = files;
	}
	
	/**
	 * 添加单元格
	 * @param item
	 */
	public void addItem(BuildItem item){
		// The branch depends only on item.isHidden(). With addItem as the only writer,
		// items.size() equals hiddenitems.size() plus showitems.size(), and the relative order
		// within each list is kept. A null item throws NullPointerException before any list
		// changes.
		if(item.isHidden()){
			hiddenitems.add(item);
			items.add(item);
		}else{
			showitems.add(item);
			items.add(item);
		}
	}

	/**
	 * No setter exists for this list or for showitems; they can only grow through addItem.
	 */
	public ArrayList<BuildItem> getHiddenitems() {
		return hiddenitems;
	}

	public ArrayList<BuildItem> getShowitems() {
		return showitems;
	}

	/**
	 * 添加文件面板
	 * @param file
	 */
	public void addFile(BuildFile file){
		files.add(file);
	}

	public String getPanelurl() {
		return panelurl;
	}

	public void setPanelurl(String panelurl) {
		this.panelurl = panelurl;
	}

	public String getPanelhtmlid() {
		return panelhtmlid;
	}

	public void setPanelhtmlid(String panelhtmlid) {
		this.panelhtmlid = panelhtmlid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The field is a primitive boolean, so this getter boxes it and never returns null. The setter
	 * unboxes its argument, so passing null throws NullPointerException.
	 */
	public Boolean getIsdetail() {
		return isdetail;
	}

	public void setIsdetail(Boolean isdetail) {
		this.isdetail = isdetail;
	}

	public boolean isHideWhenEdit() {
		return hideWhenEdit;
	}

	public void setHideWhenEdit(boolean hideWhenEdit) {
		this.hideWhenEdit = hideWhenEdit;
	}

	public String getPenelId() {
		return penelId;
	}

	public void setPenelId(String penelId) {
		this.penelId = penelId;
	}

	public String getPanelgorupid() {
		return panelgorupid;
	}

	public void setPanelgorupid(String panelgorupid) {
		this.panelgorupid = panelgorupid;
	}

	public String getOrgItem() {
		return orgItem;
	}

	public void setOrgItem(String orgItem) {
		this.orgItem = orgItem;
	}

	public String getOrgText() {
		return orgText;
	}

	public void setOrgText(String orgText) {
		this.orgText = orgText;
	}

	public String getLabelAlign() {
		return labelAlign;
	}

	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	public ArrayList<BuildGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<BuildGroup> groups) {
		this.groups = groups;
	}
}
