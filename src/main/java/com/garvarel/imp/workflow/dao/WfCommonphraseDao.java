/*
 * Repository for WfCommonphrase rows; the finder requires both the phrase text and the isUse flag
 * to equal the given values.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfCommonphrase;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 常用语信息
 */

public interface WfCommonphraseDao extends JpaRepository<WfCommonphrase, Long> {
    public List<WfCommonphrase> findByCommonPhraseAndIsUse(String commonphrase, String isUse);
}
