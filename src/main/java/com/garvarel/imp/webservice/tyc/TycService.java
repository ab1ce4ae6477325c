/*
 * Supplies the configured key and a per-user signature, which is the MD5 of the logged-in
 * employee's name followed by the configured sign.
 */
package com.garvarel.imp.webservice.tyc;

import com.garvarel.imp.base.common.util.SysUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TycService {

	@Value("${tyckey}")
	private String key;
	@Value("${tycsign}")
	private String sign;
	
	public String getSignKey() {
		String userName = SysUtils.getLoginUser().getEmp().getEmpName();
		return SysUtils.MD5(userName + sign);
	}
	public String getKey() {
		return key;
	}
}
