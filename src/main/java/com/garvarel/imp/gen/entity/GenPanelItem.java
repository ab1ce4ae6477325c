/*
 * A JPA entity for one item on a generated panel, mapped to GEN_PANEL_ITEM with every column
 * annotation placed on a getter. Because @Id sits on getItemId, Hibernate uses property access: it
 * reads and writes state through the getter/setter pairs, and annotations on the fields themselves
 * are not read for mapping. The numeric flag fields start at 0L, so a freshly built item already
 * carries values for its flag columns. dicType is carried only in memory alongside the mapped
 * state, and modifyTime additionally carries formatting rules for request binding and fastjson
 * output.
 */
package com.garvarel.imp.gen.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.entity.BasDicType;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "GEN_PANEL_ITEM")
public class GenPanelItem implements Serializable {
	private Long displayNo;
	private String itemId;
	private String panelId;
	private String itemHtmlid;
	private String itemHtmlname;
	private String itemLabel;
	private String itemType;
	/**
	 * Starting at 0L means an insert of a new item writes 0 into SINGLEROW rather than NULL.
	 * SINGLEROW and HIDDEN are declared non-nullable, so calling setSinglerow or setHidden with
	 * null leaves a value that the mapping forbids on insert.
	 */
	private Long singlerow = 0L;
	private Long hidden = 0L;
	private String itemUnit;
	private Long itemLength;
	private Long itemDecimal;
	private String dicCode;
	private String comboUrl;
	private String dataoptions;
	private String htmlAttr;
	private Long required = 0L;
	private Long editable = 0L;
	private Long disable = 0L;
	private String isUse;
	private String gencode;
	/**
	 * These two annotations only affect Spring request binding and fastjson serialization, not the
	 * column. Both use day precision, so a bound value like 2-digit-month text parses to midnight
	 * of that day, while the TIMESTAMP column can store a full time.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;
	private String prompt;
	private Long detailAsHref = 0L;
	private String clickFunc;
	private Long appShow = 0L;
	private String editableAct;
	private String defaultValue;
	private String formCode;
	private String displayField;
	private String isTitle;
	private String referPanel;
	private Long itemCol;
	private String hiddenAct;
	private String groupId;
	private String appoptions;
	
	@Column(name = "APPOPTIONS", nullable = true, length = 500)
	public String getAppoptions() {
		return appoptions;
	}

	public void setAppoptions(String appoptions) {
		this.appoptions = appoptions;
	}

	@Column(name = "DISPLAY_NO", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getDisplayNo() {
		return displayNo;
	}
	private BasDicType dicType;
	@Transient
	public BasDicType getDicType() {
		return dicType;
	}
	public void setDicType(BasDicType dicType) {
		this.dicType = dicType;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	/**
	 * Hibernate's "uuid" strategy produces a 32-character hex string, which fits the length-32
	 * column. The generator fills itemId only when the entity is persisted without an id; a
	 * caller-supplied id is kept.
	 */
	@Id
	@GenericGenerator(name = "GEN_PANEL_ITEM", strategy = "uuid")
	@GeneratedValue(generator = "GEN_PANEL_ITEM")
	@Column(name = "ITEM_ID", nullable = false, length = 32)
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Column(name = "PANEL_ID", nullable = false, length = 32)
	public String getPanelId() {
		return panelId;
	}

	public void setPanelId(String panelId) {
		this.panelId = panelId;
	}
	@Column(name = "REFER_PANEL", nullable = true, length = 32)
	public String getReferPanel() {
		return referPanel;
	}

	public void setReferPanel(String referPanel) {
		this.referPanel = referPanel;
	}
	@Column(name = "ITEM_HTMLID", nullable = true, length = 50)
	public String getItemHtmlid() {
		return itemHtmlid;
	}

	public void setItemHtmlid(String itemHtmlid) {
		this.itemHtmlid = itemHtmlid;
	}

	/**
	 * The HTML name is required while the HTML id column is nullable, so an item can be saved
	 * without an id but not without a name.
	 */
	@Column(name = "ITEM_HTMLNAME", nullable = false, length = 50)
	public String getItemHtmlname() {
		return itemHtmlname;
	}

	public void setItemHtmlname(String itemHtmlname) {
		this.itemHtmlname = itemHtmlname;
	}

	@Column(name = "ITEM_LABEL", nullable = true, length = 200)
	public String getItemLabel() {
		return itemLabel;
	}

	public void setItemLabel(String itemLabel) {
		this.itemLabel = itemLabel;
	}

	/**
	 * ITEM_TYPE is required and capped at 10 characters; a null or longer value breaks the insert.
	 */
	@Column(name = "ITEM_TYPE", nullable = false, length = 10)
	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * precision = 1 with scale 0 allows only single-digit values, e.g. 0 or 1, for this flag.
	 */
	@Column(name = "SINGLEROW", nullable = false, precision = 1, scale = 0, length = 22)
	public Long getSinglerow() {
		return singlerow;
	}

	public void setSinglerow(Long singlerow) {
		this.singlerow = singlerow;
	}

	@Column(name = "HIDDEN", nullable = false, precision = 1, scale = 0, length = 22)
	public Long getHidden() {
		return hidden;
	}

	public void setHidden(Long hidden) {
		this.hidden = hidden;
	}

	@Column(name = "ITEM_UNIT", nullable = true, length = 10)
	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	@Column(name = "ITEM_LENGTH", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getItemLength() {
		return itemLength;
	}

	public void setItemLength(Long itemLength) {
		this.itemLength = itemLength;
	}

	@Column(name = "ITEM_DECIMAL", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getItemDecimal() {
		return itemDecimal;
	}

	public void setItemDecimal(Long itemDecimal) {
		this.itemDecimal = itemDecimal;
	}
	
	@Column(name = "DATAOPTIONS", nullable = true, length = 500)
	public String getDataoptions() {
		return dataoptions;
	}

	public void setDataoptions(String dataoptions) {
		this.dataoptions = dataoptions;
	}

	@Column(name = "HTML_ATTR", nullable = true, length = 200)
	public String getHtmlAttr() {
		return htmlAttr;
	}

	public void setHtmlAttr(String htmlAttr) {
		this.htmlAttr = htmlAttr;
	}

	/**
	 * REQUIRED, EDITABLE and DISABLE are nullable, unlike SINGLEROW and HIDDEN, even though their
	 * fields also start at 0L.
	 */
	@Column(name = "REQUIRED", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	@Column(name = "EDITABLE", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	@Column(name = "DISABLE", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getDisable() {
		return disable;
	}

	public void setDisable(Long disable) {
		this.disable = disable;
	}

	/**
	 * IS_USE is non-nullable, and the class gives isUse no default, so it has to be set before an
	 * insert.
	 */
	@Column(name = "IS_USE", nullable = false, length = 1)
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "DIC_CODE", nullable = true, length = 50)
	public String getDicCode() {
		return dicCode;
	}

	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	@Column(name = "COMBO_URL", nullable = true, length = 200)
	public String getComboUrl() {
		return comboUrl;
	}

	public void setComboUrl(String comboUrl) {
		this.comboUrl = comboUrl;
	}

	@Column(name = "GENCODE", nullable = true, length = 50)
	public String getGencode() {
		return gencode;
	}

	public void setGencode(String gencode) {
		this.gencode = gencode;
	}

	/**
	 * TemporalType.TIMESTAMP stores date and time, whatever precision the binding annotations on
	 * the field use.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME", nullable = true, length = 7)
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Column(name = "PROMPT", nullable = true, length = 200)
	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	@Column(name = "DETAIL_AS_HREF", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getDetailAsHref() {
		return detailAsHref;
	}

	public void setDetailAsHref(Long detailAsHref) {
		this.detailAsHref = detailAsHref;
	}

	/**
	 * CLICK_FUNC allows 1000 characters, the widest string column in this entity.
	 */
	@Column(name = "CLICK_FUNC", nullable = true, length = 1000)
	public String getClickFunc() {
		return clickFunc;
	}

	public void setClickFunc(String clickFunc) {
		this.clickFunc = clickFunc;
	}

	@Column(name = "APP_SHOW", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getAppShow() {
		return appShow;
	}

	public void setAppShow(Long appShow) {
		this.appShow = appShow;
	}

	/**
	 * The 'Act_1' default lives only in the generated DDL. Hibernate
	 * writes every mapped column on insert, so a null field stores NULL, not the default.
	 */
	@Column(name = "EDITABLE_ACT", nullable = true, length = 200,	columnDefinition = "varchar(200) default 'Act_1'")
	public String getEditableAct() {
		return editableAct;
	}

	public void setEditableAct(String editableAct) {
		this.editableAct = editableAct;
	}
	
	@Column(name = "DEFAULT_VALUE", nullable = true, length = 200)
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	@Column(name = "FORM_CODE", nullable = true, length =200)
	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
	@Column(name = "DISPLAY_FIELD", nullable = true, length =200)
	public String getDisplayField() {
		return displayField;
	}

	public void setDisplayField(String displayField) {
		this.displayField = displayField;
	}
	@Column(name = "IS_TITLE", nullable = true, length =1)
	public String getIsTitle() {
		return isTitle;
	}

	public void setIsTitle(String isTitle) {
		this.isTitle = isTitle;
	}
	@Column(name = "ITEM_COL", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getItemCol() {
		return itemCol;
	}

	public void setItemCol(Long itemCol) {
		this.itemCol = itemCol;
	}
	@Column(name = "HIDDEN_ACT", nullable = true, precision = 1, scale = 0, length = 22)
	public String getHiddenAct() {
		return hiddenAct;
	}

	public void setHiddenAct(String hiddenAct) {
		this.hiddenAct = hiddenAct;
	}

	@Column(name = "GROUP_ID", nullable = true, length = 32)
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
