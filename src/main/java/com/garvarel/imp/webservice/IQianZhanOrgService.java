/*
 * Web-service contract that looks up organisation information by a fuzzy match on the organisation
 * name.
 */
package com.garvarel.imp.webservice;

/**
 * 钱站webservice接口
 */
public interface IQianZhanOrgService {

    String listOrgInfoByName(String orgName);//按单位名称，模糊查询单位信息

}
