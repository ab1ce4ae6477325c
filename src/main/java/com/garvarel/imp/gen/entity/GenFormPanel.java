/*
 * Maps one panel of a generated form to a row of GEN_FORM_PANEL through JPA property access.
 * Because the id mapping sits on getPanelId, the provider reads and writes every column through
 * the getters and setters, so mapping annotations belong on the getters. formId ties each panel to
 * its form. The items, groups and files lists are transient, so the provider never stores or loads
 * them, and they stay null until other code fills them after a query.
 */
package com.garvarel.imp.gen.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "GEN_FORM_PANEL")
public class GenFormPanel implements Serializable {
    private Long displayNo;
    private String panelId;//唯一标识
    private String formId;//所属表单
    private String panelTitle;//面板标题
    private String panelType;//面板类型 (表单/文件上传)
    private String panelHtmlid;//面板的html id ,用于关联 formId:panelHtmlId,panelHtmlId
    private String panelUrl;//面板自定义加载的html页面url
    private Long formColnum;//表单列数,单列2列,2列4列
    private String isUse;
    /**
     * Starts at 0 only for objects built in Java. When a row is loaded, the provider calls
     * setHideWhenEdit with the stored value, and that value may be null because the column is
     * nullable.
     */
    private Long hideWhenEdit = 0L;//是否编辑退回等操作下隐藏
    private String panelGorupid;//面板分组id
    private String panelGoruptitle;//面板分组title
    private String labelAlign;//标签文字对齐方式,left,right,center
    private String orgItem;//组织机构树panelItem,历史数据字段
    private String orgCombourl;//组织机构列表url，如/user/group?deptid
    private String editableAct;//可编辑活动
    private String hiddenAct;//隐藏活动

    private List<GenPanelItem> items;//所有表单项
    private List<GenPanelGroup> groups;//所有分组
    private List<GenPanelFile> files;//所有文件

    @Column(name = "DISPLAY_NO", nullable = true, scale = 0, precision = 10, length = 22)
    public Long getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(Long displayNo) {
        this.displayNo = displayNo;
    }
    /**
     * Transient keeps this list out of GEN_FORM_PANEL. Each GenPanelFile row points back to its
     * panel through its own panelId instead, so saving a panel never writes its files.
     */
    @Transient
    public List<GenPanelFile> getFiles() {
        return files;
    }

    public void setFiles(List<GenPanelFile> files) {
        this.files = files;
    }
    /**
     * Transient like getFiles, so saving a panel neither writes nor cascades to its items; they
     * must be stored on their own.
     */
    @Transient
    public List<GenPanelItem> getItems() {
        return items;
    }

    public void setItems(List<GenPanelItem> items) {
        this.items = items;
    }
    @Transient
    public List<GenPanelGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<GenPanelGroup> groups) {
        this.groups = groups;
    }

    /**
     * Hibernate's uuid generator fills the id on persist with a 32-character string, which matches
     * length 32, so a new panel has a null id until it is saved.
     */
    @Id
    @GenericGenerator(name = "GEN_FORM_PANEL", strategy = "uuid")
    @GeneratedValue(generator = "GEN_FORM_PANEL")
    @Column(name = "PANEL_ID", nullable = false, length = 32)
    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    /**
     * The column is declared NOT NULL, so the owning form's id must be set before saving.
     */
    @Column(name = "FORM_ID", nullable = false, length = 32)
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    @Column(name = "PANEL_TITLE", nullable = true, length = 100)
    public String getPanelTitle() {
        return panelTitle;
    }

    public void setPanelTitle(String panelTitle) {
        this.panelTitle = panelTitle;
    }

    @Column(name = "PANEL_TYPE", nullable = true, length = 10)
    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    @Column(name = "PANEL_URL", nullable = true, length = 200)
    public String getPanelUrl() {
        return panelUrl;
    }

    public void setPanelUrl(String panelUrl) {
        this.panelUrl = panelUrl;
    }

    /**
     * Precision 1 limits the stored value to one digit. Following the field note, a two-column
     * form stores 4 because each form column counts a label and a field.
     */
    @Column(name = "FORM_COLNUM", nullable = true, scale = 0, precision = 1, length = 22)
    public Long getFormColnum() {
        return formColnum;
    }

    public void setFormColnum(Long formColnum) {
        this.formColnum = formColnum;
    }

    /**
     * NOT NULL one-character flag with no default given here, so it must be set before a new panel
     * is saved.
     */
    @Column(name = "IS_USE", nullable = false, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    @Column(name = "PANEL_HTMLID", nullable = true, length = 30)
    public String getPanelHtmlid() {
        return panelHtmlid;
    }

    public void setPanelHtmlid(String panelHtmlid) {
        this.panelHtmlid = panelHtmlid;
    }

    @Column(name = "HIDE_WHEN_EDIT", nullable = true, scale = 0, precision = 1, length = 1)
    public Long getHideWhenEdit() {
        return hideWhenEdit;
    }

    public void setHideWhenEdit(Long hideWhenEdit) {
        this.hideWhenEdit = hideWhenEdit;
    }

    /**
     * The explicit column name keeps the table spelling GROUPID, while HQL and JSON use the
     * property name panelGorupid as written.
     */
    @Column(name = "PANEL_GROUPID", nullable = true, length = 30)
    public String getPanelGorupid() {
        return panelGorupid;
    }

    public void setPanelGorupid(String panelGorupid) {
        this.panelGorupid = panelGorupid;
    }

    @Column(name = "PANEL_GROUPTITLE", nullable = true, length = 100)
    public String getPanelGoruptitle() {
        return panelGoruptitle;
    }

    public void setPanelGoruptitle(String panelGoruptitle) {
        this.panelGoruptitle = panelGoruptitle;
    }

    @Column(name = "LABEL_ALIGN", nullable = true, length = 32)
    public String getLabelAlign() {
        return labelAlign;
    }

    public void setLabelAlign(String labelAlign) {
        this.labelAlign = labelAlign;
    }

    @Column(name = "ORG_ITEM", nullable = true, length = 50)
    public String getOrgItem() {
        return orgItem;
    }

    public void setOrgItem(String orgItem) {
        this.orgItem = orgItem;
    }

    @Column(name = "ORG_COMBOURL", nullable = true, length = 256)
    public String getOrgCombourl() {
        return orgCombourl;
    }

    public void setOrgCombourl(String orgCombourl) {
        this.orgCombourl = orgCombourl;
    }



    /**
     * The default in columnDefinition takes effect only when the schema is generated from this
     * mapping. The database applies it only to inserts that leave the column out.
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
