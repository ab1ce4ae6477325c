/*
 * Reads and maintains the generator's item type records. Deletion is soft, through isUse, and
 * saves and deletes clear itemCache. Lookups by id go straight to GenPanleItemTypeDao, while the
 * page and combo lists run named BeetlSQL statements with parameter maps built here.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.dao.GenPanleItemTypeDao;
import com.garvarel.imp.gen.entity.GenPanleItemType;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenPanleItemTypeService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenPanleItemTypeDao genPanleItemTypeDao;

	public GenPanleItemType findGenPanleItemType(Long id) {
		// Optional.get throws NoSuchElementException when no type has this id, so callers never
		// get a null return.
		GenPanleItemType entity = genPanleItemTypeDao.findById(id).get();
		return entity;
	}

	@CacheEvict(value = "itemCache", allEntries = true)
	public void saveGenPanleItemType(GenPanleItemType entity) {
		genPanleItemTypeDao.save(entity);
	}

	@CacheEvict(value = "itemCache", allEntries = true)
	public void delGenPanleItemType(Long id) {
		GenPanleItemType entity = genPanleItemTypeDao.findById(id).get();
		// Deleting only sets isUse to "N". The row stays but drops out of findAll and findMapAll,
		// which read only types with isUse "Y".
		entity.setIsUse("N");
		genPanleItemTypeDao.save(entity);
	}

	@CacheEvict(value = "itemCache", allEntries = true)
	public List<GenPanleItemType> findAll() {
		return genPanleItemTypeDao.findByIsUse("Y");
	}

	@CacheEvict(value = "itemCache", allEntries = true)
	public Map<Long, GenPanleItemType> findMapAll() {
		List<GenPanleItemType> list = genPanleItemTypeDao.findByIsUse("Y");
		// Keyed by id, with an initial capacity of twice the list size. If two active rows shared
		// an id, the later one in list order would replace the earlier.
		final Map<Long, GenPanleItemType> map = new HashMap<>(list.size() * 2);
		list.forEach(type -> {
			GenPanleItemType type1 = map.put(type.getId(), type);
		});
		return map;
	}

	public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept,
			int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			// Filters are added only for non-empty inputs. The search term is upper-cased and
			// wrapped in %, and the start and end dates pass through as given strings.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			// Upper-cases applyPerson, turns each % into /% and wraps the result in %, so "ab%c"
			// becomes "%AB/%C%".
			params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
		}
		// applyDept is added whenever it is non-null, even when empty, while the other filters
		// need a non-empty value.
		if (applyDept != null) {
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("gen.GenPanleItemType.select", params, PageRequest.of(page, rows));
	}

	public List<Map<String, Object>> getItemTypeCombo(String search) {
		Map<String, Object> params = new HashMap<>();
		// With no search term the map stays empty, and the named statement runs with no
		// parameters.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		return bSqlHelper.getMapList("gen.GenPanleItemType.getItemTypeCombo", params);
	}
}
