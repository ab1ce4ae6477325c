/*
 * Serializable container for a form as assembled for display: identifiers, action and detail URLs,
 * primary key, a flow-info map, and lists of items, files, panels, groups and file types. Every
 * collection starts empty. AddItem, AddFiles and AddPanels append to whichever list is current, so
 * a setter given null makes the matching Add method throw NullPointerException.
 */
package com.garvarel.imp.gen.entity;

import com.garvarel.imp.gen.common.BuildGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenAppForm implements Serializable {
	private String formId;
	private String formName;
	private String catalogid;
	private String fileTypeId;
	private String appDetailUrl;
	private String actionUrl;
	private String pk;

	/**
	 * String-keyed map of arbitrary values. The setter swaps in the caller's map rather than
	 * merging it into this one.
	 */
	private Map<String, Object> flowInfo = new HashMap<String, Object>();

	private List<GenAppItem> items = new ArrayList<GenAppItem>();

	private List<GenAppFile> files = new ArrayList<GenAppFile>();
	
	private List<GenFormPanel> panels = new ArrayList<GenFormPanel>();
	
	/**
	 * Declared as ArrayList, and its getter and setter use that type too, so setGroups accepts
	 * only an ArrayList, not any List.
	 */
	private ArrayList<BuildGroup> groups = new ArrayList<BuildGroup>();

	private List<GenAppFileType> genAppFileTypes = new ArrayList<GenAppFileType>();


	public Map<String, Object> getFlowInfo() {
		return flowInfo;
	}

	public void setFlowInfo(Map<String, Object> flowInfo) {
		this.flowInfo = flowInfo;
	}

	public List<GenAppItem> getItems() {
		return items;
	}

	public void setItems(List<GenAppItem> items) {
		this.items = items;
	}

	public void AddItem(GenAppItem item) {
		this.items.add(item);
	}

	public List<GenAppFile> getFiles() {
		return files;
	}

	public void setFiles(List<GenAppFile> files) {
		this.files = files;
	}

	/**
	 * Adds to the form-level files list only. A file added here does not appear in any
	 * GenAppFileType's own files list, and vice versa.
	 */
	public void AddFiles(GenAppFile file) {
		this.files.add(file);
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getCatalogid() {
		return catalogid;
	}

	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}

	public String getFileTypeId() {
		return fileTypeId;
	}

	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}

	public String getAppDetailUrl() {
		return appDetailUrl;
	}

	public void setAppDetailUrl(String appDetailUrl) {
		this.appDetailUrl = appDetailUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public List<GenFormPanel> getPanels() {
		return panels;
	}

	public void setPanels(List<GenFormPanel> panels) {
		this.panels = panels;
	}
	
	public void AddPanels(GenFormPanel file) {
		this.panels.add(file);
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public ArrayList<BuildGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<BuildGroup> groups) {
		this.groups = groups;
	}

	public List<GenAppFileType> getGenAppFileTypes() {
		return genAppFileTypes;
	}

	public void setGenAppFileTypes(List<GenAppFileType> genAppFileTypes) {
		this.genAppFileTypes = genAppFileTypes;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
