/*
 * Maps one allowed file type on a form panel to GEN_PANEL_FILE. Each row is linked to its
 * GenFormPanel by panelId and to a file type by fileTypeId, with a type name kept in fileTypeName.
 * The required, local, online-edit and scan flags are stored as one-digit Long values, and
 * displayNo orders the entries. The DocFileType object is transient, so other code fills it after
 * loading and it is never saved. All columns are read through getters because the id mapping sits
 * on getPanelFileId.
 */
package com.garvarel.imp.gen.entity;

import com.garvarel.imp.doc.entity.DocFileType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "GEN_PANEL_FILE")
public class GenPanelFile implements Serializable {
    private String panelFileId;//唯一标识
    private String panelId;//所属表单面板
    private String fileTypeId;// 文件类型id,用于关联文件类型字典
    private String fileTypeName;//文件类型
    private String catalogId;//关联的文件目录 ,（控制文件上传后的访问权限，某文件类型放在某下目录中）
    private Long required;//是否必填
    private String isUse;
    private Long displayNo;//显示排序
    private String filterFunction;//上传后检查的函数（form，item），编辑失去焦点后检查的函数 (item)
    /**
     * These Java defaults apply only to new objects. A loaded row passes its stored value through
     * the setter, so a null column yields null here rather than the default.
     */
    private Long showLocal = 1L;//展示本地
    private Long showVisual = 0L;//显示在线 编辑
    private Long showScan = 0L;//显示扫描
    private String editableAct;//可编辑活动
    private String hiddenAct;//隐藏活动


    private DocFileType fileType;//文件类型对象，（需要关联查询）

    @Transient
    public DocFileType getFileType() {
        return fileType;
    }

    public void setFileType(DocFileType fileType) {
        this.fileType = fileType;
    }

    /**
     * Filled on persist by Hibernate's uuid generator with a 32-character string, and null before
     * that.
     */
    @Id
    @GenericGenerator(name = "GEN_PANEL_FILE", strategy = "uuid")
    @GeneratedValue(generator = "GEN_PANEL_FILE")
    @Column(name = "PANEL_FILE_ID", nullable = false, length = 32)
    public String getPanelFileId() {
        return panelFileId;
    }

    public void setPanelFileId(String panelFileId) {
        this.panelFileId = panelFileId;
    }

    /**
     * Holds a GenFormPanel id. That entity's uuid generator makes the id 32 characters long, which
     * matches this column's length.
     */
    @Column(name = "PANEL_ID", nullable = false, length = 32)
    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    @Column(name = "FILE_TYPE_ID", nullable = true, length = 32)
    public String getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(String fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    @Column(name = "FILE_TYPE_NAME", nullable = true, length = 100)
    public String getFileTypeName() {
        return fileTypeName;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    @Column(name = "REQUIRED", nullable = true, scale = 0, precision = 1, length = 22)
    public Long getRequired() {
        return required;
    }

    public void setRequired(Long required) {
        this.required = required;
    }

    /**
     * NOT NULL flag with no default given here, so it must be set before saving.
     */
    @Column(name = "IS_USE", nullable = false, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    @Column(name = "DISPLAY_NO", nullable = true, scale = 0, precision = 10, length = 22)
    public Long getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(Long displayNo) {
        this.displayNo = displayNo;
    }

    @Column(name = "CATALOG_ID", nullable = true, length = 32)
    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    @Column(name = "FILTER_FUNCTION", nullable = true, length = 200)
    public String getFilterFunction() {
        return filterFunction;
    }

    public void setFilterFunction(String filterFunction) {
        this.filterFunction = filterFunction;
    }

    @Column(name = "SHOW_LOCAL", nullable = true, scale = 0, precision = 1, length = 10)
    public Long getShowLocal() {
        return showLocal;
    }

    public void setShowLocal(Long showLocal) {
        this.showLocal = showLocal;
    }

    @Column(name = "SHOW_VISUAL", nullable = true, scale = 0, precision = 1, length = 10)
    public Long getShowVisual() {
        return showVisual;
    }

    public void setShowVisual(Long showVisual) {
        this.showVisual = showVisual;
    }

    @Column(name = "SHOW_SCAN", nullable = true, scale = 0, precision = 1, length = 10)
    public Long getShowScan() {
        return showScan;
    }

    public void setShowScan(Long showScan) {
        this.showScan = showScan;
    }


    /**
     * The default in columnDefinition applies only to schema generation from this mapping, and
     * only to inserts that leave the column out.
     */
    @Column(name = "EDITABLE_ACT", nullable = true, length = 200,
            columnDefinition = "varchar(200) default 'Act_1'")
    public String getEditableAct() {
        return editableAct;
    }

    public void setEditableAct(String editableAct) {
        this.editableAct = editableAct;
    }

    @Column(name = "HIDDEN_ACT", nullable = true, scale = 0, precision = 1, length = 22)
    public String getHiddenAct() {
        return hiddenAct;
    }

    public void setHiddenAct(String hiddenAct) {
        this.hiddenAct = hiddenAct;
    }
}
