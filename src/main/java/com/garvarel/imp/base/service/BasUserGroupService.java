/*
 * Manages user groups: it loads one by id, lists and pages rows through a named BeetlSQL query,
 * saves a batch with audit fields, soft-deletes a group along with its member rows, and builds
 * combo-box options from the active groups. Writes go through the JPA repository or native SQL,
 * and reads go through the BeetlSQL helper or native SQL. The class-level annotation runs each
 * public method in a Spring transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasUserGroupDao;
import com.garvarel.imp.base.entity.BasUserGroup;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasUserGroupService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasUserGroupDao basusergroupDao; 
	@Autowired
	private NativeSqlHelper sqlHelper;

	public BasUserGroup findBasUserGroup(Long id) {
		// getOne returns a lazy reference, so an unknown id fails only when a field of the result
		// is first read.
		BasUserGroup entity=(BasUserGroup) this.basusergroupDao.getOne(id);
		return entity;
		
	}
	
	
	public List<Map<String, Object>> findByForeignId(Long id) {
		Map<String, Object> params = new HashMap<>(2);
		params.put("id", id);
		return this.bSqlHelper.getMapList("base.BasUserGroup.select", params);
	}
	
	public void saveBasUserGroup( List<BasUserGroup> list, LoginUser loginUser ) {
		for(BasUserGroup entity : list){
			// Every saved entity is marked active, so saving a group that was flagged 'N' makes it
			// active again.
			entity.setIsUse("Y");
			// A null id marks a new row, which gets the create fields; any other row gets the
			// modify fields.
			if(entity.getUserGroupId()==null){
				entity.setCreateAccount(loginUser.getAccountid());
				entity.setCreateTime(new Date());
				this.basusergroupDao.save(entity);
			}else{
				entity.setModifyAccount(loginUser.getAccountid());
				entity.setModifyTime(new Date());
				this.basusergroupDao.save(entity);
			}
		}
	}
	
	/**
	 * 删除
	 * 
	 * @param ids
	 */
	public void delBasUserGroup( Long ids ) {
		// The group row and its member rows are flagged 'N' rather than removed, so queries
		// filtering on IS_USE = 'Y' drop both.
		String sql="update BAS_USER_GROUP set IS_USE = 'N' where USER_GROUP_ID in (" + ids + ")";
		String sql1="update BAS_USER_GROUP_MEMBER set IS_USE = 'N' where USER_GROUP_ID in (" + ids + ")";
		this.sqlHelper.exeNativeSQL( sql );
		this.sqlHelper.exeNativeSQL( sql1 );
	}

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	public PageObject PageAll( Long flowDone, String search, int page, int rows, String sort, String order ) {
		Map<String, Object> params = new HashMap<>();
		if ( !StringUtils.isEmpty( search ) ) {
			// The term is upper-cased and wrapped for a LIKE match, so "abc" is sent as "%ABC%".
			params.put( "search", "%" + search.toUpperCase() + "%" );
		}


		if ( !StringUtils.isEmpty( sort ) ) {
			params.put( "sort", DBPropertyUtil.underscoreName( sort ) );
		}
		if ( !StringUtils.isEmpty( order ) ) {
			params.put( "order", order );
		}

		// PageRequest.of takes a zero-based page and throws if page is negative or rows is below
		// 1.
		return this.bSqlHelper.searchPage( "base.BasUserGroup.select", params, PageRequest.of( page, rows ) );
	}
	
	public Object getUserGroup() {
		StringBuilder sql = new StringBuilder();
		// Lists active groups with the id as both ID and VALUE and the name as TEXT, ordered by
		// id, and passes those columns to buildComboxNodes.
		sql.append( "WITH aa AS (\n" +
			"\tSELECT DISTINCT\n" +
			"\t\tT.USER_GROUP_ID ID,\n" +
			"\t\tT.USER_GROUP_NAME TEXT,\n" +
			"\t\tT.USER_GROUP_ID VALUE\n" +
			"\tFROM\n" +
			"\t\tBAS_USER_GROUP t \n" +
			"\tWHERE\n" +
			"\t\tt.is_use = 'Y'\n" +
			"\t) SELECT aa.* FROM aa ORDER BY aa.VALUE" );
		List list = sqlHelper.queryByNativeSQL( sql.toString() );
		return ComboxUtils.buildComboxNodes( list );
	}
	

}
