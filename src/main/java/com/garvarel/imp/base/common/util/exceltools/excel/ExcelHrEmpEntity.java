/*
 * Holds one employee's row for an easypoi personnel export, filled through its setters. Unlike
 * ExcelEdocEntity, it does not implement Serializable. Every column sets mergeVertical with width
 * 10 and height 20, and no mergeRely is given, so each column merges adjacent equal values on its
 * own. For example, employees in rows 4 and 5 who share a deptName but have different empName
 * values get one merged department cell, while their names stay in separate cells.
 */
package com.garvarel.imp.base.common.util.exceltools.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

public class ExcelHrEmpEntity {

    /**
     * squence is the only Integer. Distinct sequence numbers keep one cell per row, but a repeated
     * number in adjacent rows would merge like any other column.
     */
    @Excel(name = "序号",width = 10,height = 20,mergeVertical = true)
    private Integer squence;

    @Excel(name = "姓名",width = 10,height = 20,mergeVertical = true)
    private String empName;

    /**
     * orgName and deptName merge only across consecutive rows. Sorting the list by orgName and
     * then deptName before export turns them into grouped blocks. Two rows with the same
     * department separated by another department stay as separate cells.
     */
    @Excel(name = "公司",width = 10,height = 20,mergeVertical = true)
    private String orgName;

    @Excel(name = "部门",width = 10,height = 20,mergeVertical = true)
    private String deptName;

    /**
     * sexText, nationText and maritalStatuText hold short, often repeated text. mergeVertical
     * joins these too whenever neighbours match, so two adjacent people of the same sex share one
     * cell.
     */
    @Excel(name = "性别",width = 10,height = 20,mergeVertical = true)
    private String sexText;

    @Excel(name = "民族",width = 10,height = 20,mergeVertical = true)
    private String nationText;

    @Excel(name = "籍贯",width = 10,height = 20,mergeVertical = true)
    private String nativePlace;

    /**
     * birthdayDate, joinTime, workDate and technicalTime are Strings, so each cell shows the text
     * exactly as set, with no date parsing or formatting from the annotation.
     */
    @Excel(name = "出生年月",width = 10,height = 20,mergeVertical = true)
    private String birthdayDate;

    @Excel(name = "出生地",width = 10,height = 20,mergeVertical = true)
    private String birthPalce;

    @Excel(name = "入党时间",width = 10,height = 20,mergeVertical = true)
    private String joinTime;

    @Excel(name = "参加工作时间",width = 10,height = 20,mergeVertical = true)
    private String workDate;

    /**
     * idCard is kept as a String so the whole digit run is written as text. An 18-digit value held
     * as a number would lose digits beyond the 15 significant digits that a spreadsheet number
     * keeps.
     */
    @Excel(name = "身份证号",width = 10,height = 20,mergeVertical = true)
    private String idCard;

    @Excel(name = "婚姻状况",width = 10,height = 20,mergeVertical = true)
    private String maritalStatuText;

    /**
     * mobilephone, sparePhone and crashTel are also Strings, so leading zeros and separators are
     * written as given rather than converted to numbers.
     */
    @Excel(name = "手机号码",width = 10,height = 20,mergeVertical = true)
    private String mobilephone;

    @Excel(name = "备用手机号码",width = 10,height = 20,mergeVertical = true)
    private String sparePhone;

    @Excel(name = "电子邮箱",width = 10,height = 20,mergeVertical = true)
    private String email;

    /**
     * rank and technicalTime sit side by side in the declared fields. If two neighbouring
     * employees hold the same rank text, that cell merges even when their technicalTime values
     * differ, because the columns merge independently.
     */
    @Excel(name = "职称",width = 10,height = 20,mergeVertical = true)
    private String rank;

    @Excel(name = "评定时间",width = 10,height = 20,mergeVertical = true)
    private String technicalTime;

    @Excel(name = "户籍所在地",width = 10,height = 20,mergeVertical = true)
    private String domicilePlace;

    /**
     * homeAddr and domicilePlace are free text that rarely repeats between rows, so mergeVertical
     * usually leaves one cell per row here.
     */
    @Excel(name = "家庭住址",width = 10,height = 20,mergeVertical = true)
    private String homeAddr;

    @Excel(name = "专业技术职务",width = 10,height = 20,mergeVertical = true)
    private String proTechPosition;

    @Excel(name = "熟悉专业有何特长",width = 10,height = 20,mergeVertical = true)
    private String proSpecialty;

    @Excel(name = "紧急联系人",width = 10,height = 20,mergeVertical = true)
    private String crashContact;

    @Excel(name = "紧急联系电话",width = 10,height = 20,mergeVertical = true)
    private String crashTel;

    @Excel(name = "最高学历",width = 10,height = 20,mergeVertical = true)
    private String topEducationText;

    @Excel(name = "毕业院校及专业",width = 10,height = 20,mergeVertical = true)
    private String graduate;

    @Excel(name = "简历",width = 10,height = 20,mergeVertical = true)
    private String hrEduWorkDetail;

    @Excel(name = "培训经历",width = 10,height = 20,mergeVertical = true)
    private String hrTraDetail;

    @Excel(name = "奖惩情况",width = 10,height = 20,mergeVertical = true)
    private String rewardPunish;

    /**
     * assessResult and rewardPunish are plain text. Identical results in adjacent rows, such as
     * the same rating for two consecutive employees, merge into one cell like any other column.
     */
    @Excel(name = "年度考核结果",width = 10,height = 20,mergeVertical = true)
    private String assessResult;

    @Excel(name = "主要家庭成员及重要社会关系",width = 10,height = 20,mergeVertical = true)
    private String hrFamilyDetail;

    public Integer getSquence() {
        return squence;
    }

    public void setSquence(Integer squence) {
        this.squence = squence;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getSexText() {
        return sexText;
    }

    public void setSexText(String sexText) {
        this.sexText = sexText;
    }

    public String getNationText() {
        return nationText;
    }

    public void setNationText(String nationText) {
        this.nationText = nationText;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(String birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public String getBirthPalce() {
        return birthPalce;
    }

    public void setBirthPalce(String birthPalce) {
        this.birthPalce = birthPalce;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMaritalStatuText() {
        return maritalStatuText;
    }

    public void setMaritalStatuText(String maritalStatuText) {
        this.maritalStatuText = maritalStatuText;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getSparePhone() {
        return sparePhone;
    }

    public void setSparePhone(String sparePhone) {
        this.sparePhone = sparePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTechnicalTime() {
        return technicalTime;
    }

    public void setTechnicalTime(String technicalTime) {
        this.technicalTime = technicalTime;
    }

    public String getDomicilePlace() {
        return domicilePlace;
    }

    public void setDomicilePlace(String domicilePlace) {
        this.domicilePlace = domicilePlace;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getProTechPosition() {
        return proTechPosition;
    }

    public void setProTechPosition(String proTechPosition) {
        this.proTechPosition = proTechPosition;
    }

    public String getProSpecialty() {
        return proSpecialty;
    }

    public void setProSpecialty(String proSpecialty) {
        this.proSpecialty = proSpecialty;
    }

    public String getCrashContact() {
        return crashContact;
    }

    public void setCrashContact(String crashContact) {
        this.crashContact = crashContact;
    }

    public String getCrashTel() {
        return crashTel;
    }

    public void setCrashTel(String crashTel) {
        this.crashTel = crashTel;
    }

    public String getTopEducationText() {
        return topEducationText;
    }

    public void setTopEducationText(String topEducationText) {
        this.topEducationText = topEducationText;
    }

    public String getGraduate() {
        return graduate;
    }

    public void setGraduate(String graduate) {
        this.graduate = graduate;
    }

    public String getRewardPunish() {
        return rewardPunish;
    }

    public void setRewardPunish(String rewardPunish) {
        this.rewardPunish = rewardPunish;
    }

    public String getAssessResult() {
        return assessResult;
    }

    public void setAssessResult(String assessResult) {
        this.assessResult = assessResult;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHrEduWorkDetail() {
        return hrEduWorkDetail;
    }

    public void setHrEduWorkDetail(String hrEduWorkDetail) {
        this.hrEduWorkDetail = hrEduWorkDetail;
    }

    public String getHrTraDetail() {
        return hrTraDetail;
    }

    public void setHrTraDetail(String hrTraDetail) {
        this.hrTraDetail = hrTraDetail;
    }

    public String getHrFamilyDetail() {
        return hrFamilyDetail;
    }

    public void setHrFamilyDetail(String hrFamilyDetail) {
        this.hrFamilyDetail = hrFamilyDetail;
    }
}
