/*
 * JPA entity mapped to the GEN_FORM table that stores a form's definition: codes, names, URLs,
 * flow links, script text, display flags and print settings. Because @Id is placed on getId, JPA
 * uses property access, so the mapping lives on the getters and every getter not marked @Transient
 * is persisted. The @Transient getters (panels, queryString, loadformid, isdetail, isappro,
 * excludeitems, excludepanels, closeScript) hold values that exist only on the in-memory object
 * and are empty again after a reload. Every method only gets or sets a field.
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
@Table(name = "GEN_FORM")
public class GenForm implements Serializable {
    /**
     * These fields carry no annotations. JPA reads and writes them through the getters and
     * setters, so any logic added to an accessor also runs on load and flush.
     */
    private String id;
    private String formCode;
    private String busiTable;
    private String formName;
    private String formType;
    private String formUrl;
    private String catalogId;
    private String loaddataUrl;
    private String flowCode;
    private String memo;
    private String isUse;
    /**
     * isappro is initialised to false explicitly, which is also the default for isdetail, so both
     * read false on a new object.
     */
    private boolean isdetail;
    private boolean isappro = false;
    private Long themeId;
    private String submitUrl;

    private String isApp;

    private String disableStaging;

    private String queryString;
    private String loadformid;
    private String excludepanels;
    private String excludeitems;
    private String appDetailUrl;
    private String formScript; //form的文件脚本；
    private String loadScript;
    private String submitScript;
    private String closeScript;

    private Long flowCatId;


    /**
     * The four show flags start at 0L and are persisted, so a form saved without setting them
     * stores 0 in each column rather than null.
     */
    private Long showPrint = 0L;//是否需要打印功能
    private String printAddr;//打印的地址
    private String formStyle;
    private String icon;
    private String extraJsUrl;
    private Long showLogo = 0L;
    private Long showTitle = 0L;
    private Long showCode = 0L;
    private String bizCode;
    private String intelligentDetectionUrl;//智能提示
    private String isIntelligentDetection;//是否开启智能提示
    private List<GenFormPanel> panels;

    @Id
    @GenericGenerator(name = "GEN_FORM", strategy = "uuid")
    @GeneratedValue(generator = "GEN_FORM")
    @Column(name = "ID", unique = false, nullable = false, insertable = true, updatable = true, length = 32)
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Not persisted, so panels are never loaded with the form and stay null until a caller sets
     * them.
     */
    @Transient
    public List<GenFormPanel> getPanels() {
        return panels;
    }

    public void setPanels(List<GenFormPanel> panels) {
        this.panels = panels;
    }

    /**
     * Column lengths such as 50 here only size the column in a generated schema. The setters
     * accept strings of any length, and an over-long value fails only when the database enforces
     * the column size.
     */
    @Column(name = "FORM_CODE", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    @Column(name = "BUSI_TABLE", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
    public String getBusiTable() {
        return busiTable;
    }

    public void setBusiTable(String busiTable) {
        this.busiTable = busiTable;
    }

    @Column(name = "FORM_NAME", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    @Column(name = "FORM_TYPE", unique = false, nullable = true, insertable = true, updatable = true, length = 10)
    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    @Column(name = "FORM_URL", unique = false, nullable = true, insertable = true, updatable = true, length = 200)
    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    @Column(name = "CATALOG_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    @Column(name = "LOADDATA_URL", unique = false, nullable = true, insertable = true, updatable = true, length = 200)
    public String getLoaddataUrl() {
        return loaddataUrl;
    }

    public void setLoaddataUrl(String loaddataUrl) {
        this.loaddataUrl = loaddataUrl;
    }

    @Column(name = "MEMO", unique = false, nullable = true, insertable = true, updatable = true, length = 500)
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Declared nullable = false while the field has no default, so callers must set isUse before
     * saving; a schema generated from this mapping rejects null.
     */
    @Column(name = "IS_USE", unique = false, nullable = false, insertable = true, updatable = true, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    /**
     * Transient, like loadformid, excludeitems and excludepanels: these strings are not written to
     * GEN_FORM and are lost when the form is reloaded.
     */
    @Transient
    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    @Transient
    public String getLoadformid() {
        return loadformid;
    }

    public void setLoadformid(String loadformid) {
        this.loadformid = loadformid;
    }

    @Column(name = "FLOW_CODE", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
    public String getFlowCode() {
        return flowCode;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    /**
     * themeId and flowCatId are wrapper Longs with no default, so they read null until set and are
     * then stored as NULL.
     */
    @Column(name = "THEME_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public Long getThemeId() {
        return themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    /**
     * Transient primitive flag: it reads false on a new or reloaded form unless set, and it cannot
     * hold null.
     */
    @Transient
    public boolean getIsdetail() {
        return isdetail;
    }

    public void setIsdetail(boolean isdetail) {
        this.isdetail = isdetail;
    }

    @Transient
    public boolean getIsappro() {
        return isappro;
    }

    public void setIsappro(boolean isappro) {
        this.isappro = isappro;
    }

    /**
     * The Java property is submitUrl but the mapped column is spelled SUMBIT_URL, so native SQL
     * and schema scripts must use that spelling.
     */
    @Column(name = "SUMBIT_URL", unique = false, nullable = true, insertable = true, updatable = true, length = 200)
    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    @Transient
    public String getExcludeitems() {
        return excludeitems;
    }

    public void setExcludeitems(String excludeitems) {
        this.excludeitems = excludeitems;
    }

    @Transient
    public String getExcludepanels() {
        return excludepanels;
    }

    public void setExcludepanels(String excludepanels) {
        this.excludepanels = excludepanels;
    }

    /**
     * Stored here as a column. GenAppForm carries a field of the same name, but nothing in these
     * classes copies one into the other.
     */
    @Column(name = "APP_DETAIL_URL", unique = false, nullable = true, insertable = true, updatable = true, length = 200)
    public String getAppDetailUrl() {
        return appDetailUrl;
    }

    public void setAppDetailUrl(String appDetailUrl) {
        this.appDetailUrl = appDetailUrl;
    }

    @Column(name = "IS_APP", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
    public String getIsApp() {
        return isApp;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    /**
     * No length is given for this column or for the load and submit scripts, so schema generation
     * falls back to the JPA default length of 255.
     */
    @Column(name = "FORM_SCRIPT", unique = false, nullable = true, insertable = true, updatable = true)
    public String getFormScript() {
        return formScript;
    }

    public void setFormScript(String formScript) {
        this.formScript = formScript;
    }

    @Column(name = "LOAD_SCRIPT", unique = false, nullable = true, insertable = true, updatable = true)
    public String getLoadScript() {
        return loadScript;
    }

    public void setLoadScript(String loadScript) {
        this.loadScript = loadScript;
    }

    @Column(name = "SUBMIT_SCRIPT", unique = false, nullable = true, insertable = true, updatable = true)
    public String getSubmitScript() {
        return submitScript;
    }

    public void setSubmitScript(String submitScript) {
        this.submitScript = submitScript;
    }

    @Column(name = "FLOW_CAT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public Long getFlowCatId() {
        return flowCatId;
    }

    public void setFlowCatId(Long flowCatId) {
        this.flowCatId = flowCatId;
    }

    /**
     * Stored independently of showPrint; nothing here requires an address when printing is
     * switched on.
     */
    @Column(name = "PRINT_ADDR", length = 100)
    public String getPrintAddr() {
        return printAddr;
    }

    public void setPrintAddr(String printAddr) {
        this.printAddr = printAddr;
    }

    @Column(name = "FORM_STYLE", length = 32)
    public String getFormStyle() {
        return formStyle;
    }

    public void setFormStyle(String formStyle) {
        this.formStyle = formStyle;
    }

    @Column(name = "ICON", length = 64)
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Column(name = "EXTRA_JS_URL", length = 256)
    public String getExtraJsUrl() {
        return extraJsUrl;
    }

    public void setExtraJsUrl(String extraJsUrl) {
        this.extraJsUrl = extraJsUrl;
    }

    /**
     * Each show flag is a Long, so a caller may also set null, which is then stored as NULL
     * despite the 0L default.
     */
    @Column(name = "SHOW_LOGO", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public Long getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(Long showLogo) {
        this.showLogo = showLogo;
    }

    @Column(name = "SHOW_TITLE", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public Long getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(Long showTitle) {
        this.showTitle = showTitle;
    }

    @Column(name = "SHOW_CODE", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public Long getShowCode() {
        return showCode;
    }

    public void setShowCode(Long showCode) {
        this.showCode = showCode;
    }

    @Column(name = "BIZ_CODE", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * Unlike the form, load and submit scripts, the close script is transient and is never saved
     * to GEN_FORM.
     */
    @Transient
    public String getCloseScript() {
        return closeScript;
    }

    public void setCloseScript(String closeScript) {
        this.closeScript = closeScript;
    }

    /**
     * One-character flag column stored separately from intelligentDetectionUrl; nothing in this
     * class links the two.
     */
    @Column(name = "IS_INTELLIGENT_DETECTION", unique = false, nullable = true, insertable = true, updatable = true,  length = 1)
	public String getIsIntelligentDetection() {
		return isIntelligentDetection;
	}

	public void setIsIntelligentDetection(String isIntelligentDetection) {
		this.isIntelligentDetection = isIntelligentDetection;
	}
	
	@Column(name = "INTELLIGENT_DETECTION_URL", unique = false, nullable = true, insertable = true, updatable = true,  length = 255)
	public String getIntelligentDetectionUrl() {
		return intelligentDetectionUrl;
	}

	public void setIntelligentDetectionUrl(String intelligentDetectionUrl) {
		this.intelligentDetectionUrl = intelligentDetectionUrl;
	}

	@Column(name = "SHOW_PRINT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
    public Long getShowPrint() {
        return showPrint;
    }

    public void setShowPrint(Long showPrint) {
        this.showPrint = showPrint;
    }

    /**
     * Only the column name is set, so nullability and the default length of 255 come from JPA
     * defaults.
     */
    @Column(name = "DISABLE_STAGING" )
    public String getDisableStaging() {
        return disableStaging;
    }

    public void setDisableStaging(String disableStaging) {
        this.disableStaging = disableStaging;
    }
}
