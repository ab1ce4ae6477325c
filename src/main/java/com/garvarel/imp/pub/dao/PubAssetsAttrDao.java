/*
 * Repository for PubAssetsAttr rows that lists the attributes of one category carrying a given
 * isUse flag.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubAssetsAttr;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubAssetsAttrDao  extends JpaRepository<com.garvarel.imp.pub.entity.PubAssetsAttr, Long> {
    /**
     * Spring Data builds the WHERE clause from this method name, so renaming the method changes
     * the query.
     */
    List<PubAssetsAttr> findByCategoryIdAndIsUse(Long categoryId, String isUse);
}
