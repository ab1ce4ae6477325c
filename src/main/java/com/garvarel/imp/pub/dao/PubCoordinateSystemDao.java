/*
 * Repository for PubCoordinateSystem rows that lists the systems attached to a business record by
 * its main id, optionally narrowed to one business table.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubCoordinateSystem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubCoordinateSystemDao extends JpaRepository<PubCoordinateSystem, Long> {

    /**
     * Arguments bind by position, so the value passed as projectId filters bizMainId.
     */
    public List<PubCoordinateSystem> findByBizMainIdAndBizTableAndIsUse(Long projectId, String bizTable, String isUse);

    public List<PubCoordinateSystem> findByBizMainIdAndIsUse(Long bizMainId, String isUse);
}
