/*
 * Plain result holder, not mapped by JPA, for one person in the login ranking: account id, display
 * names and login count.
 */
package com.garvarel.imp.base.entity;

/**
 * 登录次数前十的人员(统计区间内按登录次数倒序)
 * */
public class Top10 {

    // 账号
    private Long accountId;

    // 人员名称
    private String accountName;

    // 所属机构名称
    private String orgName;

    // 登录次数
    private Integer loginNum;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * An Integer, so a missing count is null rather than 0, and callers that sort or add these
     * values must handle null.
     */
    public Integer getLoginNum() {
        return loginNum;
    }

    public void setLoginNum(Integer loginNum) {
        this.loginNum = loginNum;
    }
}
