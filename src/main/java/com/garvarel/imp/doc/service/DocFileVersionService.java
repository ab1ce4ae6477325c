/*
 * Serves file versions. It follows a version to its DocFile and that file's baseline version, and
 * lists versions per file or per archive with dictionary formatting. It also checks archive room
 * and box numbers for duplicates, pages versions for administration, and runs two keyword
 * searches. Both searches merge full-text hits, a map from uuid to excerpt text, into native SQL
 * results. The uuid keys pull extra rows in through an IN clause, and their text values are copied
 * onto matching rows after paging.
 */
package com.garvarel.imp.doc.service;

import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.doc.dao.DocFileDao;
import com.garvarel.imp.doc.dao.DocFileVersionDao;
import com.garvarel.imp.doc.entity.DocFile;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.util.DateUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocFileVersionService{
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private FileService fileService;
	@Autowired
	private DocFileVersionDao docfileversionDao;
	@Autowired
	private DocFileDao docfileDao;

	/**
	 * Walks from the version to its DocFile, then to DocFile.baseVersionId, then to that version.
	 * Returns null when the version is missing, has no file id, the file has no base version, or
	 * the base version row is absent. The DocFile lookup calls get() directly, so a file id with
	 * no DocFile row throws NoSuchElementException.
	 */
	public DocFileVersion findBaseVersionByVersionid(Long versionid){
		Optional<DocFileVersion> optional = docfileversionDao.findById(versionid);
		DocFileVersion version=null;
		if(optional!=null && optional.isPresent()){
			version = optional.get();
		}
		if(version!=null && version.getFileId()!=null){
			DocFile docfile = docfileDao.findById(version.getFileId()).get();
			if(docfile.getBaseVersionId()!=null){ //存在基线文件ID
				Optional<DocFileVersion> findById = docfileversionDao.findById(docfile.getBaseVersionId());
				DocFileVersion baseversion = findById.isPresent() ? findById.get(): null;
				return baseversion;
			}
		}
		return null;
	}

	/**
	 * Returns active versions of one file, newest first. The left join keeps versions whose
	 * creator has no account row, leaving ACCOUNT_NAME null.
	 */
	public List<Object> listVersionByFileId(Long fileId){
		String sql= "select t.version_id,\n" +
				"       t.uuid,\n" +
				"       t.create_account,\n" +
				"       t.create_time,\n" +
				"       t.original_name,\n" +
				"       t.version_no,\n" +
				"       a.account_name\n" +
				"  from DOC_FILE_VERSION t\n" +
				"  left join bas_emp_account a\n" +
				"    on t.create_account = a.account_id\n" +
				" where t.file_id = ?1\n" +
				"   and t.is_use = ?2\n" +
				" order by t.create_time desc";
		return sqlHelper.queryByNativeSQL(sql,new Object[] { fileId,"Y" });
	}

	/**
	 * Lists the archive-file entries of one archive together with their version and form-file
	 * name. Each scalar subquery walks from the version's room or type up through parent ids with
	 * START WITH/CONNECT BY. listagg ordered by level desc puts the root first: a room under a
	 * floor under a building yields "building/floor/room".
	 */
	public List listVersionByArchiveId(Long ArchiveId){
		String sql = "select t.archive_file_id,b.file_name,t.remark,"+
		"\t\t(select listagg(x.position_name,'/') within GROUP (order by level desc) from B_ARCHIVES_POSITION x \n"+
		"\t\t         start with x.POSITION_ID = a.archives_room \n"+
		"\t\t        CONNECT BY PRIOR x.POSITION_PID = x.POSITION_ID  ) as ARCHIVES_ROOM_TEXT_, \n"+
		"\t\t(select listagg(x.archives_type_name,'/') within GROUP (order by level desc) from B_ARCHIVES_TYPE x \n"+
		"\t\t         start with x.archives_type_id = a.archives_type \n"+
		"\t\t        CONNECT BY PRIOR x.archives_type_pid = x.archives_type_id  ) as ARCHIVES_TYPE_TEXT_, \n"+
		" a.*\n"+
		"            from b_archive_file t\n"+
		"            left join doc_file_version a\n"+
		"              on t.file_version_id = a.version_id\n"+
		"              left join doc_form_file b\n"+
		"              on t.form_file_id=b.form_file_id\n"+
		"           where t.archive_id=?1";
		List list = sqlHelper.queryByNativeSQL(sql, new Object[] { ArchiveId });
		Map<String, String> dicmapper = new HashMap<String, String>();
		// Formats the paper flag and the retention term through the dictionary mapping before the
		// list is returned.
		dicmapper.put("IS_PAPER", "IS_PAPER");
		dicmapper.put("SAVETERM", "SAVE_TERM");
		commonService.fmtListWithDic(list, dicmapper);
		return list;
	}

	/**
	 * Selects by version id and returns the raw list. If that version sits in several form files
	 * with different names, the distinct subquery keeps each name, and the version appears once
	 * per name.
	 */
	public Object listVersionByArchiveIdEdit(Long versionid){
		String sql = "select\n" +
				"       p.file_name,\n" +
				"       (select listagg(x.position_name, '/') within GROUP(order by level desc)\n" +
				"          from B_ARCHIVES_POSITION x\n" +
				"         start with x.POSITION_ID = t.archives_room\n" +
				"        CONNECT BY PRIOR x.POSITION_PID = x.POSITION_ID) as ARCHIVES_ROOM_TEXT_,\n" +
				"       (select listagg(x.archives_type_name, '/') within GROUP(order by level desc)\n" +
				"          from B_ARCHIVES_TYPE x\n" +
				"         start with x.archives_type_id = t.archives_type\n" +
				"        CONNECT BY PRIOR x.archives_type_pid = x.archives_type_id) as ARCHIVES_TYPE_TEXT_,\n" +
				"       t.*\n" +
				"  from doc_file_version t\n" +
				"  left join (select distinct a.file_version_id, b.file_name\n" +
				"  from  b_archive_file a\n" +
				"  left join doc_form_file b\n" +
				"    on a.form_file_id = b.form_file_id) p on p.file_version_id=t.version_id\n" +
				"    where t.version_id=?1";
		List list = sqlHelper.queryByNativeSQL(sql, new Object[] { versionid });

		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("IS_PAPER", "IS_PAPER");
		dicmapper.put("SAVETERM", "SAVE_TERM");
		commonService.fmtListWithDic(list, dicmapper);
		return list;
	}

	/**
	 * Returns null for an unknown version; like findBaseVersionByVersionid, it throws when the
	 * referenced DocFile row does not exist.
	 */
	public DocFile findFileByVersionId(Long versionid) {
		Optional<DocFileVersion> optionalDocFileVersion = docfileversionDao.findById(versionid);
		if(!optionalDocFileVersion.isPresent()){
			return  null;
		}
		return docfileDao.findById(optionalDocFileVersion.get().getFileId()).get();
	}


	/**
	 * Reports a clash when another active version, one with a different versionId, already uses
	 * the same archives room and box number. When either value is blank, no query runs and false
	 * is returned.
	 */
	public boolean hasrepeat(DocFileVersion entity) {
		if (StrKit.notBlank(entity.getArchivesRoom()) && StrKit.notBlank(entity.getBoxNo())) {
			List<DocFileVersion> list = docfileversionDao.findByArchivesRoomAndBoxNoAndIsUseAndVersionIdNot(entity.getArchivesRoom(), entity.getBoxNo(), "Y", entity.getVersionId());
			if (list!=null && list.size()>0) {
				return true;
			}
			return false;
		}
		return false;
	}
	/**
	 * Never returns null: an unknown id yields a fresh DocFileVersion.
	 */
	public DocFileVersion findDocFileVersion(Long id){
		Optional<DocFileVersion> optional = docfileversionDao.findById(id);
		DocFileVersion version=null;
		if(optional!=null && optional.isPresent()){
			version = optional.get();
		}else{
			version=new DocFileVersion();
		}
		return version;
	}
	
	public void saveDocFileVersion(DocFileVersion entity){
		docfileversionDao.save(entity);
	}
	public void delDocFileVersion(Long id){//物理删除
		docfileversionDao.deleteById(id);
	}
	/**
	 * Pages all versions ordered by FILE_ID. The search pattern is matched against the upper-cased
	 * text of every listed column, ids and CREATE_TIME included; the formatting call receives an
	 * empty mapping.
	 */
	public PageObject PageAll(String search,int page,int rows){
		PageObject pageobject = new PageObject();
		String sql="select * from DOC_FILE_VERSION t  order by t.FILE_ID";
		if(!StringUtils.isEmpty(search)){
		
		sql="select * from DOC_FILE_VERSION t where   upper(t.VERSION_ID) like ?1  or upper(t.VERSION_NO) like ?1  or upper(t.FILE_ID) like ?1  or upper(t.ORIGINAL_NAME) like ?1  or upper(t.FILE_SUFFIX) like ?1  or upper(t.CREATE_ACCOUNT) like ?1  or upper(t.CREATE_TIME) like ?1  or upper(t.IS_USE) like ?1  order by t.FILE_ID";
		pageobject=sqlHelper.pagerNativeSQL(sql, new Object[]{"%"+search.toUpperCase()+"%"}, page,rows);
		}else{
			pageobject=sqlHelper.pagerNativeSQL(sql, page,rows);
		}
		Map<String, String> dicmapper = new HashMap<String, String>();
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
		return pageobject;
	}


	/**
	 * 检索文件，命中全文检索的结果附带摘要
	 * @param searchkey
	 * @param page
	 * @param rows
	 * @return
	 */
	public PageObject docQuery(String searchkey,int page,int rows) throws FileStoreException {
		// The full-text lookup runs first, even for an empty searchkey. Its keys are version uuids
		// and its values are excerpts.
		Map<String,String> fileServicelist = fileService.retrieveWithExcerpt(searchkey);
		StringBuffer sql=new StringBuffer();
		PageObject pageobject = new PageObject();
		// This query binds the named parameters :search and :fileserviceids through a map, unlike
		// the positional ?n arrays used elsewhere.
		Map<String,Object> params=new HashMap<String,Object>();
		sql.append("select t.file_no,\n" +
				"       t.file_name,\n" +
				"       a.version_id,\n" +
				"       a.uuid,\n" +
				"       a.original_name,\n" +
				"       a.version_no,\n" +
				"       a.create_account,\n" +
				"       b.account_name,\n" +
				"       DATE_FORMAT(a.create_time,'%Y-%m-%d %H:%i:%s') as create_time,\n" +
				"       t.memo \n" +
				"  from Doc_Form_File t\n" +
				"  left join doc_file_version a\n" +
				"    on t.file_version_id = a.version_id\n" +
				"  left join bas_emp_account b \n" +
				"    on a.create_account = b.account_id \n" +
				" where t.is_use = 'Y' ");
		// Without a keyword, every active form file is paged. With one, a row matches if any of
		// the four columns contains the upper-cased key or if its version uuid is a full-text hit;
		// the IN clause is added only when the hit map is non-empty.
		if(!StringUtils.isEmpty(searchkey)){
			sql.append("and  (");
			sql.append("   upper(t.file_no) like :search ");
			sql.append("or upper(t.file_name) like :search ");
			sql.append("or upper(a.original_name) like :search ");
			sql.append("or upper(t.memo) like :search ");
			if(fileServicelist!=null && fileServicelist.size()>0){
				sql.append("or a.uuid in (:fileserviceids) ");
				params.put("fileserviceids",fileServicelist.keySet());
			}
			sql.append(") ");
			params.put("search","%"+searchkey.toUpperCase()+"%");
		}
		sql.append(" order by a.create_time desc");
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
		// After paging, each row whose UUID is a full-text hit gets that excerpt under EXCERPT;
		// rows matched only by LIKE get none.
		for (Object row : pageobject.getRows()) {
			Map rowmap = (Map)row;
			String uuid = rowmap.get("UUID")==null ? "" :rowmap.get("UUID").toString();
			if(StrKit.notBlank(uuid) && fileServicelist.containsKey(uuid)){
				rowmap.put("EXCERPT",fileServicelist.get(uuid));
			}
		}
		return pageobject;
	}

	/**
	 * Searches one catalog for active versions whose file name contains keyword, as given and not
	 * upper-cased, or whose uuid is a key of uuids. The uuid list is written into the SQL text
	 * through StringUtil.getStrsplit, while the catalog and keyword are bound as ?1 and ?2. c is
	 * left-joined but d is inner-joined on c.catalog_id, so a row appears only when it has a
	 * gm_doc_file entry.
	 */
	public PageObject searchFile(
			String catalogid,
			String keyword,
			Map<String, String> uuids,
			int page,
			int rows
	) {
		List<String> uuidList = uuids.keySet().stream().collect(Collectors.toList());
		String sql = "SELECT a.ORIGINAL_NAME, a.VERSION_ID, a.CREATE_ACCOUNT, a.CREATE_TIME, a.UUID, d.CATALOG_NAME from \n" +
				"doc_file_version a \n" +
				"join doc_file b on a.FILE_ID = b.FILE_ID\n" +
				"left join gm_doc_file c on a.VERSION_ID = c.VERSION_ID\n" +
				"join gm_doc_catalog d on c.catalog_id = d.catalog_id\n" +
				"where a.IS_USE = 'Y'\n" +
				"and b.CATALOG_ID = ?1\n" +
				"and (b.FILE_NAME like ?2\n" +
				"or a.UUID in " + StringUtil.getStrsplit(uuidList) + ")";
		PageObject pageObject = sqlHelper.pagerNativeSQL(sql, new Object[]{catalogid, "%" + keyword + "%"}, page, rows);
		// Rows are rewritten in place: CREATE_ACCOUNT becomes the account name from MemCache and
		// CREATE_TIME a formatted string, and a non-empty text for the row's uuid is added under
		// the lowercase key content.
		for (Object row : pageObject.getRows()) {
			Map rowmap = (Map)row;
			rowmap.put("CREATE_ACCOUNT", MemCache.getEmpAccountName(StringUtil.strToLong(rowmap.get("CREATE_ACCOUNT"))));
			rowmap.put("CREATE_TIME", DateUtil.formatDateTime(rowmap.get("CREATE_TIME")));
			Object uuid = rowmap.get("UUID");
			String content = uuids.get(uuid);
			if (StringUtil.isNotEmpty(content)) {
				rowmap.put("content", content);
			}
		}
		return pageObject;
	}

	/**
	 * Returns every version row with the given md5, as the DAO finds them.
	 */
	public List<DocFileVersion> findByMd5(String md5){
		return docfileversionDao.findByMd5(md5);
	}

}
