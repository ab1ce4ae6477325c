/*
 * Saves and loads quit-commit records through the DAO, and when a form file comes with a save,
 * stores that file keyed to the record. The class-level transaction wraps each public method, so
 * both writes in the two-argument save run in one call's transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.dao.GmInfoQuitcommitDao;
import com.garvarel.imp.base.entity.GmInfoQuitcommit;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoQuitcommitService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasMessageService msgService;
	
	@Autowired
	private GmInfoQuitcommitDao gminfoquitcommitDao;

	@Autowired
	private DocFormFileService docFormFileService;

	public GmInfoQuitcommit findGmInfoQuitcommit(Long id){
		// get() throws NoSuchElementException when no row has this id; it never returns null.
		GmInfoQuitcommit entity = gminfoquitcommitDao.findById(id).get();
		return entity;
	}	

	public void saveGmInfoQuitcommit(GmInfoQuitcommit entity){
		gminfoquitcommitDao.save(entity);
	}

	public void saveGmInfoQuitcommit(GmInfoQuitcommit entity, FormFileBean formfile){
		gminfoquitcommitDao.save(entity);
		if (formfile != null) {
			// The key is read after the save above. A null form file skips this block, and only
			// the entity is stored.
			formfile.setPrimaryKey(entity.getGmInfoQuitId());
			this.docFormFileService.SaveFormFileBean(formfile);
		}
	}
	
}
