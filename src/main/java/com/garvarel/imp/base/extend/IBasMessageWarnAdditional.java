package com.garvarel.imp.base.extend;

import com.garvarel.imp.base.entity.BasMessage;

import java.util.List;

/**
 * 预警类型
 */
public interface IBasMessageWarnAdditional {
    /**
     * 返回对象信息
     */
    List<BasMessage> getWarnList();
}
