/*
 * Mutable bean describing one file-type slot of a form: type id and name, catalog id, file nature,
 * the attached DocFormFile entries, and flags for whether a file is required, which upload routes
 * are offered and whether it can be edited. It has no logic; every accessor reads or writes its
 * field directly.
 */
package com.garvarel.imp.gen.common;

import com.garvarel.imp.doc.entity.DocFormFile;

import java.util.ArrayList;
import java.util.List;

public class BuildFile {
    private String fileTypeId;
    private String fileTypeName;
    private String catalogid;
    private Long fileNature;
    /**
     * Starts as an empty list, so the getter returns a list rather than null unless
     * setFormfilelist is given null.
     */
    private List<DocFormFile> formfilelist = new ArrayList<DocFormFile>();
    private boolean required=false;//是否必填
    private String filterFunction;//过滤函数
    /**
     * The three upload-route flags and editable default to true while required defaults to false,
     * so a new instance offers every route and demands nothing.
     */
    private boolean showLocal=true;//是否显示本地上传
    private boolean showVisual=true;//是否显示在线编辑
    private boolean showScan=true;//是否显示扫描上传
    private boolean editable=true;//是否可以编辑
    
    public boolean getRequired() {
        return required;
    }
    public void setRequired(boolean required) {
        this.required = required;
    }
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
    public String getCatalogid() {
        return catalogid;
    }
    public void setCatalogid(String catalogid) {
        this.catalogid = catalogid;
    }
    public List<DocFormFile> getFormfilelist() {
        return formfilelist;
    }
    public void setFormfilelist(List<DocFormFile> formfilelist) {
        this.formfilelist = formfilelist;
    }
    public Long getFileNature() {
        return fileNature;
    }
    public void setFileNature(Long fileNature) {
        this.fileNature = fileNature;
    }
    public String getFilterFunction() {
        return filterFunction;
    }
    public void setFilterFunction(String filterFunction) {
        this.filterFunction = filterFunction;
    }
    public boolean getShowLocal() {
        return showLocal;
    }
    public void setShowLocal(boolean showLocal) {
        this.showLocal = showLocal;
    }
    public boolean getShowVisual() {
        return showVisual;
    }
    public void setShowVisual(boolean showVisual) {
        this.showVisual = showVisual;
    }
    public boolean getShowScan() {
        return showScan;
    }
    public void setShowScan(boolean showScan) {
        this.showScan = showScan;
    }
    public boolean isEditable() {
        return editable;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
