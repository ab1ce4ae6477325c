/*
 * Repository for QR code settings; the lookup by form code and isUse returns one entity.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasQrcode;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasQrcodeDao extends JpaRepository<BasQrcode, Long> {

	/**
	 * 按表单编码查二维码配置，无则返回 null
	 */
	public BasQrcode findByFormCodeAndIsUse(String formCode, String isUse);
}
