/*
 * Carries the settings and data for handling one workflow activity's work item. These cover its
 * dynamic form values, title, instance ids, permission and confirmation flags, second-check
 * settings, split mode, copy and free-activity options, lines and free activity elements. It is a
 * plain mutable holder with no persistence mapping. Primitive flags start with fixed defaults,
 * while most Boolean wrappers and the list fields start null.
 */
package com.garvarel.imp.workflow.entity;

import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点工作项取值实体
 *
 */
public class WfActivityParams {

    /**
     * Starts as an empty HashMap, so getParams is non-null until setParams replaces it.
     */
    private Map<String, Object> params = new HashMap<String, Object>();//环节动态表单
    private String title;//标题
    private Long processInstId;
    private Long businessMainId;
    private String formCode;//动态表单code
    /**
     * True by default, as is allWorkDone, unlike needConfirm and secondCheck, which start false.
     */
    private boolean validate = true;//权限检查
    private boolean allWorkDone = true;
    private Boolean isAllowFile = false;//是否允许上传附件
    private Boolean secondCheck = false;//二次验证
    private String secondCheckType = "captcha";//验证类型:captcha类型为验证码;
    /**
     * Static and final, so every instance reports the same parameter name through getCaptchaCode,
     * and there is no setter.
     */
    public static final String captchaCode = "flowCaptcha";//验证码参数;
    private String unvalidateMsg = "您没有权限进行该操作";
    private boolean needConfirm = false;//确认
    private String cofirmMsg = "您确定发送流程";
    private WorkItem workItem;
    private String splitMode = "XOR";//分隔模式
    /**
     * These Boolean wrappers start null rather than false, so unboxing one without a null check
     * throws NullPointerException.
     */
    private Boolean canCopy;//是否可复制
    private Boolean chooseCopy;//前台选人
    private Boolean isFreeActivity;//是否自由活动
    private String actClass;
    private String disablebackoptions;//禁用退回
    private String disagreeChoose;//不同意处理方式
    private String chooseOptions;//选择项
    private String actAttitude;//签批意见
    private Boolean allowWorkitemTransfer;//是否允许转发;
    private boolean TH = false;
    private String actId;
    /**
     * Package-private with no initializer, so the list is null until setLines runs and can be
     * reached directly from within this package.
     */
    List<Object[]> lines;//线条
    /**
     * Null until setFreeacts is called.
     */
    private List<FreeActElement> freeacts;

    public Boolean getAllowWorkitemTransfer() {
        return allowWorkitemTransfer;
    }

    public void setAllowWorkitemTransfer(Boolean allowWorkitemTransfer) {
        this.allowWorkitemTransfer = allowWorkitemTransfer;
    }

    public String getActClass() {
        return actClass;
    }

    public void setActClass(String actClass) {
        this.actClass = actClass;
    }

    /**
     * Returns the live map, so entries a caller puts into it change this object's parameters.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps the given map itself, not a copy, and accepts null.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getProcessInstId() {
        return processInstId;
    }

    public void setProcessInstId(Long processInstId) {
        this.processInstId = processInstId;
    }

    public Long getBusinessMainId() {
        return businessMainId;
    }

    public void setBusinessMainId(Long businessMainId) {
        this.businessMainId = businessMainId;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    /**
     * Rows are Object[] values, the element type that ComparatorLine is written to compare.
     */
    public List<Object[]> getLines() {
        return lines;
    }

    public void setLines(List<Object[]> lines) {
        this.lines = lines;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getUnvalidateMsg() {
        return unvalidateMsg;
    }

    public void setUnvalidateMsg(String unvalidateMsg) {
        this.unvalidateMsg = unvalidateMsg;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getCofirmMsg() {
        return cofirmMsg;
    }

    public void setCofirmMsg(String cofirmMsg) {
        this.cofirmMsg = cofirmMsg;
    }

    /**
     * Holds the engine's WorkItem reference exactly as given; no copy is made.
     */
    public WorkItem getWorkItem() {
        return workItem;
    }

    public void setWorkItem(WorkItem workItem) {
        this.workItem = workItem;
    }

    public String getSplitMode() {
        return splitMode;
    }

    /**
     * Replaces the "XOR" default; no check limits the value.
     */
    public void setSplitMode(String splitMode) {
        this.splitMode = splitMode;
    }

    public boolean isAllWorkDone() {
        return allWorkDone;
    }

    public void setAllWorkDone(boolean allWorkDone) {
        this.allWorkDone = allWorkDone;
    }

    public Boolean getCanCopy() {
        return canCopy;
    }

    public void setCanCopy(Boolean canCopy) {
        this.canCopy = canCopy;
    }

    public Boolean getChooseCopy() {
        return chooseCopy;
    }

    public void setChooseCopy(Boolean chooseCopy) {
        this.chooseCopy = chooseCopy;
    }

    public Boolean getIsFreeActivity() {
        return isFreeActivity;
    }

    public void setIsFreeActivity(Boolean isFreeActivity) {
        this.isFreeActivity = isFreeActivity;
    }

    public List<FreeActElement> getFreeacts() {
        return freeacts;
    }

    public void setFreeacts(List<FreeActElement> freeacts) {
        this.freeacts = freeacts;
    }

    public Boolean getIsAllowFile() {
        return isAllowFile;
    }

    /**
     * Writes isAllowFile, the field that getIsAllowFile reads.
     */
    public void setAllowFile(Boolean isAllowFile) {
        this.isAllowFile = isAllowFile;
    }

    public String getDisagreeChoose() {
        return disagreeChoose;
    }

    public void setDisagreeChoose(String disagreeChoose) {
        this.disagreeChoose = disagreeChoose;
    }

    public String getChooseOptions() {
        return chooseOptions;
    }

    public void setChooseOptions(String chooseOptions) {
        this.chooseOptions = chooseOptions;
    }

    public String getActAttitude() {
        return actAttitude;
    }

    public void setActAttitude(String actAttitude) {
        this.actAttitude = actAttitude;
    }

    public Boolean getSecondCheck() {
        return secondCheck;
    }

    public void setSecondCheck(Boolean secondCheck) {
        this.secondCheck = secondCheck;
    }

    public String getSecondCheckType() {
        return secondCheckType;
    }

    public void setSecondCheckType(String secondCheckType) {
        this.secondCheckType = secondCheckType;
    }

    /**
     * An instance getter for the static constant, so bean-style readers see a captchaCode
     * property.
     */
    public String getCaptchaCode() {
        return captchaCode;
    }

    public String getDisablebackoptions() {
        return disablebackoptions;
    }

    public void setDisablebackoptions(String disablebackoptions) {
        this.disablebackoptions = disablebackoptions;
    }

    public boolean isTH() {
        return TH;
    }

    /**
     * The parameter tH differs in case from the field TH, so the bare assignment targets the
     * field.
     */
    public void setTH(boolean tH) {
        TH = tH;
    }
}
