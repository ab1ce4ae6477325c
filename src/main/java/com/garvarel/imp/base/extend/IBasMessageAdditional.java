package com.garvarel.imp.base.extend;

import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasProcessForwarding;

import java.util.Collections;
import java.util.List;

/**
 * 接收首页待办类型
 */
public interface IBasMessageAdditional {
    /**
     * 返回对象信息
     */
    List<BasMessageModel> getMsgList();

    /**
     * 业务系统接收首页待办数据
     *
     * @param itemTypeId 类型ID
     * @param search     查询条件
     */
    default List<BasMessageAppModel> getAppMsgList(String itemTypeId, String search) {
        // Implementations that don't override this give no app items. Callers must not add to this
        // list, because the empty list returned here cannot be changed.
        return Collections.emptyList();
    }

    /**
     * 转办处理
     *
     * @param forward 转办信息
     */
    default void onProcessForwarding(BasProcessForwarding forward) {
    }

    /**
     * 消息删除逻辑
     *
     * @param msgIds   消息ID
     * @param rollType 角色类型
     */
    default void onMessageDel(List<Long> msgIds, String... rollType) {
    }

    /**
     * 消息接收逻辑
     *
     * @param message    消息对象
     * @param receiveIds 接收对象ID
     */
    default void onMessageSave(BasMessage message, List<Long> receiveIds) {
    }

}
