/*
 * Stores a user's own copy of a space's column layout. It has the same columns and meanings as the
 * shared association table, but lives in a table of its own. Unlike the shared association entity,
 * it has no transient name or content fields, so a load returns only stored layout data.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 个人定制的空间栏目(创建人即定制人)，有记录时代替 BasSpaceComponentAssociated
 * componentType：1信息类型 2组件 3报表；componentId 为对应主键，多个以逗号分隔
 */
@Entity
@Table(name="BAS_SPACE_COMPONENT_CUSTOM")
public class BasSpaceComponentCustom extends BaseEntity {
	/**
	 * Also stored in a column named ASSOCIATED, but the keys come from this table's own generator,
	 * independent of the shared table's. Equal numbers in the two tables therefore say nothing
	 * about a link between their rows.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SPACE_COMPONENT_CUSTOM")
	@TableGenerator(name = "BAS_SPACE_COMPONENT_CUSTOM", allocationSize = 20)
	@Column(name="ASSOCIATED")
	private Long associated;
	@Column(name="SPACE_ID")
	private Long spaceId; // BAS_SPACE_DEFINE.SPACE_ID
	@Column(name="COMPONENT_TYPE")
	private String componentType;
	@Column(name="COMPONENT_ID")
	private String componentId;
	/**
	 * Orders the columns among this space's custom rows. It is a nullable Long, so a query that
	 * sorts on it must decide where null values fall.
	 */
	@Column(name="SQUENCE")
	private Long squence; // 排列顺序
	@Column(name="DISPLAY_NAME")
	private String displayName; // 栏目显示标题
	@Column(name="COMPONENT_WIDTH")
	private String componentWidth; // 宽度，如 33.30%
	@Column(name="COMPONENT_HEIGHT")
	private Long componentHeight; // 高度(px)

	public Long getAssociated() {
		return associated;
	}

	public void setAssociated(Long associated) {
		this.associated = associated;
	}

	public Long getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public Long getSquence() {
		return squence;
	}

	public void setSquence(Long squence) {
		this.squence = squence;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getComponentWidth() {
		return componentWidth;
	}

	public void setComponentWidth(String componentWidth) {
		this.componentWidth = componentWidth;
	}

	public Long getComponentHeight() {
		return componentHeight;
	}

	public void setComponentHeight(Long componentHeight) {
		this.componentHeight = componentHeight;
	}
}
