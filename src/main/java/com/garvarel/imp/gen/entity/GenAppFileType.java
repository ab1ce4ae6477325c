/*
 * Serializable bean describing one kind of attachment: its id, name, catalog, status flags,
 * display order and the files filed under it. The files list starts empty, so addFiles works on a
 * fresh object without setFiles. setFiles replaces that list outright, and addFiles then appends
 * to whatever list was given. The three show flags start at 1L, while the other Long fields start
 * as null.
 */
package com.garvarel.imp.gen.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenAppFileType implements Serializable{
	private String fileTypeId;
	private String fileTypeName;
	private String catalogId;
	private String nullable;
	private String editableAct;// 是否可修改
	/**
	 * Kept alongside the string editableAct. Neither setter touches the other field, so callers
	 * must set both if both are read.
	 */
	private Long editable;

	private String remark;
	private Long displayNo;
	private String isUse;

	private Long fileNature;
	
	private Long required;//是否需要上传

	/**
	 * Default to 1L, so a new object reports all three as 1 until a setter overrides them.
	 */
	private Long showLocal = 1L;	
	private Long showVisual = 1L;
	private Long showScan = 1L;
	
	private List<GenAppFile> files = new ArrayList<GenAppFile>();

	public String getFileTypeId() {
		return fileTypeId;
	}

	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}

	public String getFileTypeName() {
		return fileTypeName;
	}

	public void setFileTypeName(String fileTypeName) {
		this.fileTypeName = fileTypeName;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public Long getFileNature() {
		return fileNature;
	}

	public void setFileNature(Long fileNature) {
		this.fileNature = fileNature;
	}

	public String getEditableAct() {
		return editableAct;
	}

	public void setEditableAct(String editableAct) {
		this.editableAct = editableAct;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public List<GenAppFile> getFiles() {
		return files;
	}

	public void setFiles(List<GenAppFile> files) {
		this.files = files;
	}

	/**
	 * Appends to the current list. After setFiles(null) this throws NullPointerException, and
	 * after setFiles with a list that rejects add, that list's exception surfaces here.
	 */
	public void addFiles(GenAppFile file){
		files.add(file);
	}

	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public Long getShowLocal() {
		return showLocal;
	}

	public void setShowLocal(Long showLocal) {
		this.showLocal = showLocal;
	}

	public Long getShowVisual() {
		return showVisual;
	}

	public void setShowVisual(Long showVisual) {
		this.showVisual = showVisual;
	}

	public Long getShowScan() {
		return showScan;
	}

	public void setShowScan(Long showScan) {
		this.showScan = showScan;
	}
}
