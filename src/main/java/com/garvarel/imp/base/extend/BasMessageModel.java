/*
 * Holds one message as a Lombok-generated bean whose defaults are set when the object is created:
 * type, business type, level and overtime start at 0, the sender name has a fixed value, and both
 * send-time fields take the creation moment, the string one from DateUtils.getNow().
 */
package com.garvarel.imp.base.extend;

import com.garvarel.imp.base.common.util.DateUtils;
import lombok.Data;

import java.util.Date;

/**
 * 消息
 */
@Data
public class BasMessageModel {
    /**
     * ID
     */
    private Long msgId;
    /**
     * 标题
     */
    private String msgTitle;
    /**
     * 消息地址
     */
    private String msgUrl;
    /**
     * 消息类型
     */
    private Long msgType = 0L;
    /**
     * 业务类型
     */
    private Long busiType = 0L;
    /**
     * 发送人
     */
    private String accountName = "系统";
    private Long orgId;
    /**
     * 发送时间
     */
    private Date sendtime = new Date();
    /**
     * 发送时间（字符串）
     */
    private String sendtimestr = DateUtils.getNow();
    /**
     * 主表Id
     */
    private String busiMainId;
    /**
     * 单据类型
     */
    private String formCode;
    /**
     * 消息等级
     */
    private Long msgLevel = 0L;
    /**
     * 是否已读
     */
    private String isRead;
    private Long overtime = 0L;
}
