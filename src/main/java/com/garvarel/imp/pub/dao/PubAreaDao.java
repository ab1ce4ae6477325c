/*
 * Repository for PubArea rows that adds one derived query to the inherited CRUD operations.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubArea;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubAreaDao  extends JpaRepository<PubArea, Long> {

    /**
     * Returns an empty list, not null, when no area has both the code and the flag.
     */
    public List<PubArea> findByAreaCodeAndIsUse(String areaCode, String isUse);
}
