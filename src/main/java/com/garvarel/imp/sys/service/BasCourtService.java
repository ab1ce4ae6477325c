/*
 * Service for court records: it loads a court with its region's full name filled in, saves it,
 * soft-deletes it and returns filtered, sorted pages. Every method runs inside a Spring
 * transaction, so lazy references from getOne can be used before the method returns.
 */
package com.garvarel.imp.sys.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.entity.PubArea;
import com.garvarel.imp.pub.service.PubAreaService;
import com.garvarel.imp.sys.dao.BasCourtDao;
import com.garvarel.imp.sys.entity.BasCourt;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasCourtService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasCourtDao bascourtDao;
	@Autowired
	private PubAreaService pubAreaService;

	public BasCourt findBasCourt(Long id) {
		// findById(...).get() throws NoSuchElementException when no row has this id.
		BasCourt basCourt = bascourtDao.findById(id).get();
		if (basCourt.getRegionId() != null) {
			// The region name is looked up only when a region id is set; otherwise it is left as
			// loaded.
			PubArea pubArea = pubAreaService.findPubArea(basCourt.getRegionId());
			basCourt.setRegionName(pubArea.getAreaFullName());
		}
		return basCourt;
	}

	public void saveBasCourt(BasCourt entity) {
		bascourtDao.save(entity);
	}

	public void delBasCourt(Long id) {
		// getOne returns a lazy reference, so a missing id fails only when the entity is first
		// touched, at setIsUse.
		BasCourt entity = bascourtDao.getOne(id);
		entity.setIsUse("N");
		bascourtDao.save(entity);
	}

	/**
	 * Builds the parameters for the BeetlSQL template. The search text is upper-cased and wrapped
	 * in %, so "ab" becomes "%AB%". sort is used only if it has letters, digits or underscores,
	 * and is converted by DBPropertyUtil.underscoreName. order is kept only when it is asc or desc
	 * in any case; any other value is left out.
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
			params.put("order", order);
		}
		// PageRequest.of takes a zero-based page number and throws if page is negative or rows is
		// less than 1.
		return bSqlHelper.serachPage("sys.BasCourt.select", params, PageRequest.of(page, rows));
	}

}
