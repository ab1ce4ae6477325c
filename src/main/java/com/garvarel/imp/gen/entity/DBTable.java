/*
 * Carries the settings a code generator needs for one database table: table and entity names,
 * primary key, tree columns, page type, template and view paths, and the column lists for the grid
 * and for exact and fuzzy queries. Apart from the package names, every accessor just stores or
 * returns a field. The four package getters build their names from bizpack at call time, so
 * setBizpack must run before them. Until it does, bizpack is "" and getBaspackDao, for example,
 * returns just ".dao".
 */
package com.garvarel.imp.gen.entity;

import java.util.List;

public class DBTable {

	private String tablename;

	private String entityName;

	private String description;

	private String date;
	
	/**
	 * Public, so code can assign it directly. getColumns and setColumns read and write this same
	 * reference, and it stays null until one of them assigns it.
	 */
	public List<DBColumn> columns;
	
	private String pk;
	
	/**
	 * Set independently of pk; nothing in this class derives one from the other, so callers must
	 * keep the two in step.
	 */
	private String pkHump;

	/**
	 * These suffixes have no setter and start with a dot, so each package getter returns bizpack
	 * plus suffix. For setBizpack("sys"), getBaspackEntity returns "com.garvarel.imp.sys.entity".
	 */
	private String baspackEntity = ".entity";
	private String baspackController = ".controller";
	private String baspackService = ".service";
	private String baspackDao = ".dao";

	private String bizpack = "";
	
	/**
	 * Defaults to "", like bizpack, while the other plain string fields start as null.
	 */
	private String viewpath = "";

	private String treeid;
	
	private String treepid;
	
	private String treetext;
	
	/**
	 * Like pkHump, stored as given and never derived from treetext here.
	 */
	private String treetextHump;
	
	private String pagetype;
	
	private String templatePath;

	private String domainAccount;

	/**
	 * These three lists start null, and their setters keep the caller's list itself, so later
	 * changes to that list show through the getters.
	 */
	private List<DBColumn> gridCols;
	
	private List<DBColumn> queryConditions;
	
	private List<DBColumn> fuzzyQueryConditions;

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<DBColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<DBColumn> columns) {
		this.columns = columns;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	/**
	 * Recomputed on each call, so a later setBizpack changes what all four package getters return.
	 */
	public String getBaspackEntity() {
		return bizpack + baspackEntity;
	}

	public String getBaspackController() {
		return bizpack + baspackController;
	}

	public String getBaspackService() {
		return bizpack + baspackService;
	}
	
	public String getBaspackDao() {
		return bizpack + baspackDao;
	}

	public String getBizpack() {
		return bizpack;
	}

	/**
	 * Stores the prefixed name, so getBizpack never returns what was passed in, and passing its
	 * result back here doubles the prefix. A null argument gives "com.garvarel.imp.null".
	 */
	public void setBizpack(String bizpack) {
		this.bizpack ="com.garvarel.imp."+ bizpack;
	}

	public String getViewpath() {
		return viewpath;
	}

	public void setViewpath(String viewpath) {
		this.viewpath = viewpath;
	}

	public String getTreeid() {
		return treeid;
	}

	public void setTreeid(String treeid) {
		this.treeid = treeid;
	}

	public String getTreetext() {
		return treetext;
	}

	public void setTreetext(String treetext) {
		this.treetext = treetext;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getTreepid() {
		return treepid;
	}

	public void setTreepid(String treepid) {
		this.treepid = treepid;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getPkHump() {
		return pkHump;
	}

	public void setPkHump(String pkHump) {
		this.pkHump = pkHump;
	}

	public String getDomainAccount() {
		return domainAccount;
	}

	public void setDomainAccount(String domainAccount) {
		this.domainAccount = domainAccount;
	}

	public List<DBColumn> getGridCols() {
		return gridCols;
	}

	public void setGridCols(List<DBColumn> gridCols) {
		this.gridCols = gridCols;
	}

	public List<DBColumn> getQueryConditions() {
		return queryConditions;
	}

	public void setQueryConditions(List<DBColumn> queryConditions) {
		this.queryConditions = queryConditions;
	}

	public String getTreetextHump() {
		return treetextHump;
	}

	public void setTreetextHump(String treetextHump) {
		this.treetextHump = treetextHump;
	}

	public List<DBColumn> getFuzzyQueryConditions() {
		return fuzzyQueryConditions;
	}

	public void setFuzzyQueryConditions(List<DBColumn> fuzzyQueryConditions) {
		this.fuzzyQueryConditions = fuzzyQueryConditions;
	}	
}
