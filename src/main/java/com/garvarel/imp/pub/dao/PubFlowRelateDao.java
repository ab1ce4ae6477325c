/*
 * Repository for PubFlowRelate rows that lists the relations of one business id and form code
 * carrying the given isUse flag.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubFlowRelate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubFlowRelateDao extends JpaRepository<PubFlowRelate, Long> {
    List<PubFlowRelate> findByRelateBizIdAndRelateFormCodeAndIsUse(Long relateBizId, String relateFormCode, String isUse);
}
