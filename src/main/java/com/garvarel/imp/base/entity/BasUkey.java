/*
 * Maps one row of BAS_UKEY onto a JPA entity: a device record with the two parts of a public key,
 * chip and MAC identifiers, maker details and an owner account id. Because @Id sits on a field,
 * the provider reads and writes fields directly. The audit columns inherited from BaseEntity are
 * stored in this same table. ownUserText is never loaded or stored, so the code that builds a
 * response must fill it.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * UKey设备信息表
 */
@Entity
@Table(name = "BAS_UKEY")
public class BasUkey extends BaseEntity{

    /**
     * The table generator reserves keys in blocks of 20, so ids rise in jumps and gaps between
     * them are normal.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.TABLE,generator="BAS_UKEY")
    @TableGenerator(name = "BAS_UKEY",allocationSize=20)
    @Column(name = "UKEY_ID")
    private Long ukeyId;

    /**
     * Holds only the owner's numeric account id with no mapped association, so loading a key never
     * loads the user and the mapping does not check that the id exists.
     */
    @Column(name = "OWN_USER")
    private Long ownUser;

    /**
     * The public key is split across two text columns, X and Y, so both must be written and read
     * together to rebuild one key.
     */
    @Column(name = "PUBLIC_KEY_X")
    private String publicKeyX;

    @Column(name = "PUBLIC_KEY_Y")
    private String publicKeyY;

    @Column(name = "DEVICE_CHIP_ID")
    private String deviceChipId;

    @Column(name = "MAC_ADDRESS")
    private String macAddress;

    /**
     * A String flag rather than a Boolean; the values it may take are not fixed by this mapping.
     */
    @Column(name = "IS_ENABLE")
    private String isEnable;

    @Column(name = "PIC_URL")
    private Long picUrl;

    @Column(name = "MANUFACTURER")
    private String manufacturer;

    @Column(name = "DEVICE_MODEL")
    private String deviceModel;

    /**
     * Stored with time of day, but form binding and fastjson both use yyyy-MM-dd, so the time part
     * is lost on a round trip through a request or JSON.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @JSONField(format="yyyy-MM-dd")
    @Column(name = "PRODUCE_DATE")
    private Date produceDate;

    @Column(name ="REMARK")
    private String remark;
    /**
     * 所属用户的名字
     */
    @Transient
    private String ownUserText;

    /**
     * The getters and setters are plain accessors with no checks, so null is accepted for every
     * property, including ukeyId before the first save.
     */
    public Long getUkeyId() {
        return this.ukeyId;
    }

    public Long getOwnUser() {
        return this.ownUser;
    }

    public String getPublicKeyX() {
        return this.publicKeyX;
    }

    public String getPublicKeyY() {
        return this.publicKeyY;
    }

    public String getDeviceChipId() {
        return this.deviceChipId;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getIsEnable() {
        return this.isEnable;
    }

    public Long getPicUrl() {
        return this.picUrl;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public Date getProduceDate() {
        return this.produceDate;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * 获取所属用户的名字
     */
    public String getOwnUserText() {
        return this.ownUserText;
    }

    public void setUkeyId(Long ukeyId) {
        this.ukeyId = ukeyId;
    }

    public void setOwnUser(Long ownUser) {
        this.ownUser = ownUser;
    }

    public void setPublicKeyX(String publicKeyX) {
        this.publicKeyX = publicKeyX;
    }

    public void setPublicKeyY(String publicKeyY) {
        this.publicKeyY = publicKeyY;
    }

    public void setDeviceChipId(String deviceChipId) {
        this.deviceChipId = deviceChipId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setPicUrl(Long picUrl) {
        this.picUrl = picUrl;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setProduceDate(Date produceDate) {
        this.produceDate = produceDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设置所属用户的名字
     */
    public void setOwnUserText(String ownUserText) {
        this.ownUserText = ownUserText;
    }
}
