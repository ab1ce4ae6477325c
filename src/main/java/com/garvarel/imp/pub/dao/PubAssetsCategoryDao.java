/*
 * Gives the inherited CRUD, paging and sorting operations to PubAssetsCategory rows keyed by Long
 * id.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubAssetsCategory;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubAssetsCategoryDao  extends JpaRepository<PubAssetsCategory, Long> {
}
