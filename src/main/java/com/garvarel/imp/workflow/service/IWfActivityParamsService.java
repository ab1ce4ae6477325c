package com.garvarel.imp.workflow.service;

import com.garvarel.imp.workflow.entity.WfActivityParams;

/**
 * 活动参数表Service
 */
public interface IWfActivityParamsService {

    /**
     * 生成参数
     */
    WfActivityParams genActivityParams(WfActivityParams dto);
}
