package com.garvarel.imp.base.extend;

import com.garvarel.imp.base.common.util.DateUtils;
import lombok.Data;

@Data
public class BasMessageAppModel {


    /**
     * Field initialisers run on each construction, so sendtime is stamped at creation rather than
     * at sending. msgType, busiType, msgLevel and overtime start at 0, not null.
     */
    public BasMessageAppModel() {
    }

    //id
    private Long msgId;

    //标题-消息名称
    private String msgTitle;

    //下钻url
    private String msgUrl;

    //消息类型
    private Long msgType=0L;

    //业务子类型
    private Long busiType=0L;

    //发送者名称
    private String accountname="系统";

    //发送时间
    private String sendtime= DateUtils.getNow();

    //业务主表key
    private String busiMainId;

    //表单编号
    private String formCode;

    //消息等级
    private Long msgLevel=0L;

    //是否已读
    private String isRead;

    //提醒时间
    private Long overtime=0L;

    //app显示链接
    private String appUrl;

    //是否关注
    private String followType;

    //是否公开
    private String isPublic;

    //关联的有项流程类型
    private String itemType;

    //关联的有项流程类型id
    private Long itemTypeId;

    //消息标识
    private String msgFlag;

    //消息参数
    private String msgParams;

    //流程名
    private String processdefname;

    //发送者id
    private Long sender;

    //工作项id
    private Long workitemid;
}
