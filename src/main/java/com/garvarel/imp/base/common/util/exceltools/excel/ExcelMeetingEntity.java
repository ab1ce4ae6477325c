/*
 * Holds one meeting-agenda row for easypoi export. Every column merges equal values in adjacent
 * rows, with width 10 and height 20, and the class is not Serializable.
 */
package com.garvarel.imp.base.common.util.exceltools.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

public class ExcelMeetingEntity {

    @Excel(name = "序号",width = 10,height = 20,mergeVertical = true)
    private Integer squence;

    /**
     * reportTime is text. Two consecutive agenda items with the same time string show one merged
     * time cell while their agendaTitle cells stay separate.
     */
    @Excel(name = "时间",width = 10,height = 20,mergeVertical = true)
    private String reportTime;

    @Excel(name = "议题",width = 10,height = 20,mergeVertical = true)
    private String agendaTitle;

    @Excel(name = "汇报人",width = 10,height = 20,mergeVertical = true)
    private String proposedAccountName1;

    /**
     * userName and attendDeptName each hold a whole group of names as one string. They merge only
     * when the full text matches between adjacent rows, so any difference in order or spacing
     * keeps the cells apart.
     */
    @Excel(name = "参会领导",width = 10,height = 20,mergeVertical = true)
    private String userName;

    @Excel(name = "列席",width = 10,height = 20,mergeVertical = true)
    private String attendDeptName;

    @Excel(name = "会议性质",width = 10,height = 20,mergeVertical = true)
    private String meetingTypeName;

    public String getProposedAccountName1() {
        return proposedAccountName1;
    }

    public void setProposedAccountName1(String proposedAccountName1) {
        this.proposedAccountName1 = proposedAccountName1;
    }

    public String getMeetingTypeName() {
        return meetingTypeName;
    }

    public void setMeetingTypeName(String meetingTypeName) {
        this.meetingTypeName = meetingTypeName;
    }

    public Integer getSquence() {
        return squence;
    }

    public void setSquence(Integer squence) {
        this.squence = squence;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAttendDeptName() {
        return attendDeptName;
    }

    public void setAttendDeptName(String attendDeptName) {
        this.attendDeptName = attendDeptName;
    }
}
