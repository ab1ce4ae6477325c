/*
 * Spring Data repository for BasFlowActPrint. Its derived finder returns the single row matching a
 * process id and usage status, or null when none matches.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasFlowActPrint;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasFlowActPrintDao extends JpaRepository<BasFlowActPrint, Long> {

    /**
     * 通过流程标识获取打印配置
     * @param processdefid 流程标识
     * @param useStatus 打印配置状态
     */
    BasFlowActPrint findByProcessdefidAndIsUse(Long processdefid, String useStatus);

}
