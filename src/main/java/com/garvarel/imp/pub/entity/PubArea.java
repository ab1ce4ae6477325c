/*
 * Maps the PUB_AREA table, a tree of regions in which each row names its parent through pareaId
 * and carries codes, names, pinyin spellings and flags used for lookup. The annotations sit on the
 * getters, and with @Id on getAreaId JPA reads and writes through these accessors. PubAreaDao
 * queries this entity by areaCode and isUse, and ids come from a table generator that allocates 20
 * at a time.
 */
package com.garvarel.imp.pub.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * No relationships are mapped, so each row loads alone without joins, and related areas are
 * fetched separately by their ids.
 */
@Entity
@Table(name = "PUB_AREA")
public class PubArea implements Serializable {
    private String areaType;//	AREA_TYPE	VARCHAR2(1)					地区 类型
    /**
     * A bare id rather than an association, resolved by a separate lookup.
     */
    private Long countryId;//COUNTRY_ID	NUMBER(10)					国家/地区 id
    private Long areaId;//	AREA_ID	NUMBER(10)	N		地区 id
    private String areaCode;//	AREA_CODE	VARCHAR2(30)					地区 编码
    private String areaName;//	AREA_NAME	VARCHAR2(100)					地区 名称
    /**
     * The parent link is kept as a bare id, not a mapped association, so walking up the tree costs
     * one lookup per level.
     */
    private Long pareaId;//	PAREA_ID	NUMBER(10)					上级 地区 id
    private String inOutsideCode;//	IN_OUTSIDE_CODE	VARCHAR2(30)					国内 国外编码
    private String inOutside;//	IN_OUTSIDE	VARCHAR2(30)					国内 国外
    private String deltaAreaCode;//	DELTA_AREA_CODE	VARCHAR2(30)					省份 编码
    private String deltaAreaName;//	DELTA_AREA_NAME	VARCHAR2(100)					省份 名称
    /**
     * Text, unlike the numeric countryId, so comparing the two needs a conversion.
     */
    private String countryProvinceId;//	COUNTRY_PROVINCE_ID	VARCHAR2(30)					国家/地区 id
    private String countryProvinceCode;//	COUNTRY_PROVINCE_CODE	VARCHAR2(30)					国家/地区 编码
    private String countryProvinceName;//	COUNTRY_PROVINCE_NAME	VARCHAR2(100)					国家/地区 名称
    private String unionCode;//	UNION_CODE	VARCHAR2(30)					城市 编码
    private String unionName;//	UNION_NAME	VARCHAR2(100)					城市 名称
    private String isUse;//	IS_USE	VARCHAR2(1)	N				是否 启用
    private String areaFullName;//	AREA_FULL_NAME	VARCHAR2(100)					区域 全名
    private String tag;//	TAG	VARCHAR2(1)					标签
    private Long cityLevelId;//	CITY_LEVEL_ID	NUMBER(10)					所属 城市 级别
    private String fullPinyin;//	FULL_PINYIN	VARCHAR2(100)					全拼
    private String simplePinyin;//	SIMPLE_PINYIN	VARCHAR2(100)					简拼
    private String isHot;//	IS_HOT	VARCHAR2(1)					是否 热门

    @Column(name = "AREA_TYPE", nullable = true, length = 1)
    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    @Column(name = "COUNTRY_ID", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_AREA")
    @TableGenerator(name = "PUB_AREA", allocationSize = 20)
    @Id
    @Column(name = "AREA_ID", nullable = false, precision = 10, scale = 0, length = 22)
    public Long getAreaId() {
        return areaId;
    }

    /**
     * A non-null id makes Spring Data's save merge rather than insert, so new areas keep this
     * null.
     */
    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    /**
     * No unique constraint is declared, so several rows may share a code, and PubAreaDao's finder
     * returns them all as a list.
     */
    @Column(name = "AREA_CODE", nullable = true, length = 30)
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Column(name = "AREA_NAME", nullable = true, length = 100)
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Column(name = "PAREA_ID", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getPareaId() {
        return pareaId;
    }

    public void setPareaId(Long pareaId) {
        this.pareaId = pareaId;
    }

    /**
     * Like the province, country/province and city pairs below, the code and its name are separate
     * columns, so changing one leaves the other untouched.
     */
    @Column(name = "IN_OUTSIDE_CODE", nullable = true, length = 30)
    public String getInOutsideCode() {
        return inOutsideCode;
    }

    public void setInOutsideCode(String inOutsideCode) {
        this.inOutsideCode = inOutsideCode;
    }

    @Column(name = "IN_OUTSIDE", nullable = true, length = 30)
    public String getInOutside() {
        return inOutside;
    }

    public void setInOutside(String inOutside) {
        this.inOutside = inOutside;
    }

    @Column(name = "DELTA_AREA_CODE", nullable = true, length = 30)
    public String getDeltaAreaCode() {
        return deltaAreaCode;
    }

    public void setDeltaAreaCode(String deltaAreaCode) {
        this.deltaAreaCode = deltaAreaCode;
    }

    @Column(name = "DELTA_AREA_NAME", nullable = true, length = 100)
    public String getDeltaAreaName() {
        return deltaAreaName;
    }

    public void setDeltaAreaName(String deltaAreaName) {
        this.deltaAreaName = deltaAreaName;
    }

    @Column(name = "COUNTRY_PROVINCE_ID", nullable = true, length = 30)
    public String getCountryProvinceId() {
        return countryProvinceId;
    }

    public void setCountryProvinceId(String countryProvinceId) {
        this.countryProvinceId = countryProvinceId;
    }

    @Column(name = "COUNTRY_PROVINCE_CODE", nullable = true, length = 30)
    public String getCountryProvinceCode() {
        return countryProvinceCode;
    }

    public void setCountryProvinceCode(String countryProvinceCode) {
        this.countryProvinceCode = countryProvinceCode;
    }

    @Column(name = "COUNTRY_PROVINCE_NAME", nullable = true, length = 100)
    public String getCountryProvinceName() {
        return countryProvinceName;
    }

    public void setCountryProvinceName(String countryProvinceName) {
        this.countryProvinceName = countryProvinceName;
    }

    @Column(name = "UNION_CODE", nullable = true, length = 30)
    public String getUnionCode() {
        return unionCode;
    }

    public void setUnionCode(String unionCode) {
        this.unionCode = unionCode;
    }

    @Column(name = "UNION_NAME", nullable = true, length = 100)
    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    /**
     * The only non-nullable column besides the id; generated DDL adds NOT NULL, and because
     * PubAreaDao filters on this flag by equality, every area needs a flag to be found.
     */
    @Column(name = "IS_USE", nullable = false, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    /**
     * Sized like areaName at 100 characters; nothing in Java shortens longer text.
     */
    @Column(name = "AREA_FULL_NAME", nullable = true, length = 100)
    public String getAreaFullName() {
        return areaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    @Column(name = "TAG", nullable = true, length = 1)
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Another bare id with no mapped association.
     */
    @Column(name = "CITY_LEVEL_ID", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getCityLevelId() {
        return cityLevelId;
    }

    public void setCityLevelId(Long cityLevelId) {
        this.cityLevelId = cityLevelId;
    }

    /**
     * Both pinyin columns hold stored values that are not computed from areaName, so renaming an
     * area leaves them stale until they are set again.
     */
    @Column(name = "FULL_PINYIN", nullable = true, length = 100)
    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    @Column(name = "SIMPLE_PINYIN", nullable = true, length = 100)
    public String getSimplePinyin() {
        return simplePinyin;
    }

    public void setSimplePinyin(String simplePinyin) {
        this.simplePinyin = simplePinyin;
    }

    /**
     * Like areaType and tag, a one-character text column; nothing maps it to a boolean, so callers
     * compare strings.
     */
    @Column(name = "IS_HOT", nullable = true, length = 1)
    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }
}
