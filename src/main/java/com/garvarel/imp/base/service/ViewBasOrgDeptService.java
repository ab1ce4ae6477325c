/*
 * Looks up a single org-department view row by id inside the class-level transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.dao.ViewBasOrgDeptDao;
import com.garvarel.imp.base.entity.ViewBasOrgDept;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ViewBasOrgDeptService {
	@Autowired
	private ViewBasOrgDeptDao viewbasorgdeptDao;
	@Autowired
	private CommonService commonService;

	public ViewBasOrgDept findById(Long id) {
		// get() throws NoSuchElementException when the id matches no row.
		ViewBasOrgDept entity = viewbasorgdeptDao.findById(id).get();		
		return entity;
	}

}
