/*
 * Holds shared string constants for the workflow module. These are parameter and field names
 * exchanged with the process engine, button markers, notification message suffixes and a process
 * design name.
 */
package com.garvarel.imp.workflow.common;

public class WFConstant {
    /**
     * 业务需要流程引擎返回的流程状态
     */
    public static final String PRO_BUSINESS_STATUS = "WORKFLOW_STATUS";

    /**
     * 业务数据中保存流程实例ID的字段
     */
    public static final String PRO_BUSINESS_PROCESSINSTID = "processinstid";

    /**
     * 业务页面唯一标识 页面-流程权限设置中的样式ID
     */
    public static final String PROCESS_ACTION_PAGE_ID = "menuId";

    /**
     * 操作标记ID
     */
    public static final String PROCESS_OPER_ID = "OperID";

    /**
     * 流程退回按钮标识
     */
    public static final String PROCESS_ACTION_BACK = "TH";

    /**
     * 流程回收完成按钮标识
     */
    public static final String PROCESS_ACTION_FINISH = "act_finish";

    /**
     * Text meaning the item needs your review.
     */
    public static final String FLOW_MSG_MSD = "...需要您审核";
    
    /**
     * Text meaning the item has been returned.
     */
    public static final String FLOW_MSG_MSD_TH = "...已被退回";
    
    //前期项目流程
    public static final String PRE_PROJECT_PRESTUDY_FLOW_NAME = "flow.10";
    
    //模板应用库工具应用按钮实现方法传参
    public static final String PROCESS_ACTION_TOOL_APP = "toolApp";
}
