/*
 * Spring Data repository for GmInfoPraise rows keyed by Long, adding two derived finders whose
 * queries Spring builds from the method names.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoPraise;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 点赞/收藏DAO。A single-result finder throws when several rows match.
 */
public interface GmInfoPraiseDao extends JpaRepository<GmInfoPraise, Long>{

	/**
	 * Returns null when no row matches all four values.
	 */
	public GmInfoPraise findByInfoIdAndAccountIdAndPraiseTypeAndIsUse(Long infoId, Long accountId, String praiseType, String isUse);

	/**
	 * Returns an empty list, not null, when no row matches.
	 */
	public List<GmInfoPraise> findByInfoIdAndPraiseTypeAndIsPraiseAndIsUse(Long infoId, String praiseType, String isPraise, String isUse);

}
