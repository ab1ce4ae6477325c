/*
 * Spring Data repository for BasUkey rows keyed by Long, adding one derived lookup by chip id and
 * two flag columns.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasUkey;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUkeyDao extends JpaRepository<BasUkey, Long> {

	/**
	 * 按设备芯片号查UKey，无则返回 null
	 */
	public BasUkey findBasUkeyByDeviceChipIdAndIsUseAndIsEnable(String deviceChipId, String isUse, String isEnable);
}
