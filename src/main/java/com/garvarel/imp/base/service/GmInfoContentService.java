/*
 * Reads, saves, versions and lists information content records. Writes go through a repository
 * DAO, and queries run named BeetlSQL templates through bSqlHelper. Listing methods put only the
 * filters that were supplied into a parameter map, so each template can leave out absent
 * conditions; most then call serachPage with a page request. Loading one record also attaches its
 * active files. Saving can also store an uploaded file bean and flow relations keyed by the new
 * record's id, and publishing messages the accounts that the scope query returns. Versioning
 * copies the stored row into a history row that points back at its root, and the caller saves the
 * edit afterwards.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.GmInfoContentDao;
import com.garvarel.imp.base.dao.GmInfoPublishScopeDao;
import com.garvarel.imp.base.entity.GmInfoContent;
import com.garvarel.imp.base.entity.GmInfoRead;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.dao.DocFormFileDao;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.service.PubFlowRelateService;
import com.garvarel.imp.webservice.sms.ISmsManagerService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoContentService {

    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasMessageService msgService;
    @Autowired
    private GmInfoContentDao gminfocontentDao;
    @Autowired
    private GmInfoTypeService gmInfoTypeService;
    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
    private DocFormFileDao docformfileDao;
    @Autowired
    private GmInfoPublishScopeDao gminfopublishscopeDao;
    @Autowired
    private FileService fileService;
    @Autowired
	private PubFlowRelateService pubFlowRelateService;
    /**
     * With required = false this field stays null when no such bean is registered.
     */
    @Autowired(required = false)
    private ISmsManagerService smsManagerService;
    @Autowired
	private GmInfoReadService gmInfoReadService;
    
    /**
     * Loads the record through the getEntityById template and copies its writer text into the
     * display field. It then attaches the active files whose form id and file type id are both "0"
     * and whose primary key is this id as a string, ordered by display number.
     */
    public GmInfoContent findGmInfoContent(Long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", id);
        GmInfoContent entity = bSqlHelper.getEntity("base.GmInfoContent.getEntityById", params, GmInfoContent.class);
        entity.setWriterBy_TEXT_(entity.getWriterByText());
        List<String> pklist = new ArrayList<>();
        pklist.add(String.valueOf(id));
        List<DocFormFile> fileList = docformfileDao.findByFormIdAndFileTypeIdAndPrimaryKeyInAndIsUseOrderByDisplayNo(
                "0", "0", pklist, "Y");
        for (DocFormFile doc : fileList) {
            String fileName = doc.getFileName();
            // A file name with no dot keeps whatever fileType was stored with it.
            int l = fileName.lastIndexOf(".");
            if (l != -1) {
                // Takes the text after the last dot, e.g. report.v2.docx gives docx, which the
                // next step shortens to doc, while pdf stays pdf.
                String fileType = fileName.substring(l + 1, fileName.length());
                // strip a trailing "x" (docx -> doc, xlsx -> xls)
                if(fileType.endsWith("x")){
                    fileType = fileType.substring(0,fileType.length() - 1);
                }
                doc.setFileType(fileType);
            }
        }
        entity.setPanelfilelist(fileList);
        return entity;
    }

    /**
     * Saves and flushes at once, so generated values and constraint errors surface inside this
     * call; saveHistoryData stores its snapshot rows with this overload.
     */
    public GmInfoContent saveGmInfoContent(GmInfoContent entity) {
        gminfocontentDao.save(entity);
        gminfocontentDao.flush();
        return entity;
    }
    
    /**
     * The record is saved first because its infoId becomes the primary key of the file bean and
     * the owner id of the flow relations. When formfile is null, only the record and its
     * getPfrList relations, under the given form code, are stored.
     */
    public GmInfoContent saveGmInfoContent(GmInfoContent entity, FormFileBean formfile, String formcode) {
        gminfocontentDao.save(entity);
        gminfocontentDao.flush();        
        if(formfile!=null){
			formfile.setPrimaryKey(entity.getInfoId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
        pubFlowRelateService.savePubFlowRelateList(entity.getPfrList(),entity.getInfoId(),formcode);
        return entity;
    }

    /**
     * Soft delete: marks the record unused and stamps the modify time, then removes the
     * pending-deal messages tied to its process instance and id. findById(...).get() throws
     * NoSuchElementException when no row has this id.
     */
    public void delGmInfoContent(Long id) {
        GmInfoContent entity = gminfocontentDao.findById(id).get();
        entity.setIsUse("N");
        entity.setModifyTime(new Date());
        gminfocontentDao.save(entity);
        msgService.delMydealByProcessinstid(entity.getProcessinstid(),id.toString());
    }

    /**
     * Sends a type "3" MESSAGE to each account id that getScopeAccountId returns for this record.
     * The message uses the title as its subject and in its JSON body, and links to the preview
     * page for this id.
     */
    public void publishEvent(Long id){
        GmInfoContent entity = gminfocontentDao.findById(id).get();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        List<Long> reciveIds = bSqlHelper.getList("base.GmInfoContent.getScopeAccountId", params, java.lang.Long.class);
        JSONObject json = new JSONObject();
        json.put("发布标题",entity.getContentTitle());
        msgService.saveMessage(entity.getProcessinstid(), entity.getContentTitle(), json, reciveIds, "/GmInfoContent/previewGmInfoContent?id="+id, "3", "MESSAGE", "GmInfoContent",id.toString());
    }

    /**
     * Filters that are null or empty are not put, so the select template drops those conditions.
     * Sort is used only if it matches the identifier pattern, and it is then turned into an
     * underscore column name. Order passes only as asc or desc, in any letter case.
     */
    public PageObject PageAll(Long flowDone, String search, String query, int page, int rows, String sort,
            String order, Long accountId, Long infoTypeId, String contentTitle, String publishPerson,
            String publishStart, String publishEnd, String keyWord,Boolean myPublish,String infomationType,Long typeId) {
    	
        Map<String, Object> params = new HashMap<>();
        LoginUser user = SysUtils.getLoginUser();
        if (!StringUtils.isEmpty(search)) {//模糊搜索
            // Upper-cases the term and puts / before each literal %, so "5%" becomes "%5/%%".
            params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {  //排序
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)){
        	params.put("order", order);        	
        }
        if (!StringUtils.isEmpty(query)) {
        	params.put("query", query);
        }
        if(!StringUtils.isEmpty(keyWord)) {
        	params.put("keyWord", "%"+keyWord+"%");
        }
        if(typeId!=null) {
        	params.put("typeId", typeId);
        }
        // flowDone 0 selects workflow status 1 (pending), and 1 selects status 3. Null (the
        // received view) also selects status 3, while any other value adds no status condition.
        if (flowDone != null) {  //判断是否是已办结、已发布
            if (flowDone == 0){//代办
            	params.put("flowsql", " and t.workflow_status='1' \n");
            } else if(flowDone==1){//已办
            	params.put("flowsql", " and t.workflow_status='3' \n");
            }
        }else{//接收
            params.put("flowsql", " and t.workflow_status='3' \n");
        }
        // accountId is always put, even when it is null.
        params.put("accountId", accountId);
        if(infoTypeId!=null){
            params.put("infoTypeId",infoTypeId);
        }
        if(!StringUtils.isEmpty(contentTitle)){
            params.put("contentTitle","%"+contentTitle+"%");
        }
        if(!StringUtils.isEmpty(publishPerson)){
            params.put("publishPerson","%"+publishPerson+"%");
        }
        if(!StringUtils.isEmpty(publishStart)){
            params.put("publishStart",publishStart);
        }
        if(!StringUtils.isEmpty(publishEnd)){
            params.put("publishEnd",publishEnd);
        }
        // The login user fetched above is dereferenced only in this branch, to build the
        // publishing-account condition from its account id.
        if(myPublish!=null && myPublish){
        	params.put("myPublish", " and t.PUBLISH_ACCONT_ID ="+user.getAccountid()+"\n");	
        }
        if(!StringUtils.isEmpty(infomationType)) {
        	params.put("infomationType", infomationType);
        }
        return  bSqlHelper.serachPage("base.GmInfoContent.select", params, PageRequest.of(page, rows));
    }

    /**
     * When the loaded record has a rootId the query uses that root instead, e.g. a history copy 7
     * with rootId 3 is listed as 3. A null infoId sets no id filter at all.
     */
    public PageObject PageHistory(String search, String query, int page, int rows, String sort,
            String order, Long infoId) {
        Map<String, Object> params = new HashMap<>();
       
        if (infoId != null) {
            GmInfoContent infoContent = findGmInfoContent(infoId);
            if (infoContent!=null && infoContent.getRootId()!=null) {
                params.put("infoId", infoContent.getRootId());
            }else {
                params.put("infoId", infoId);
            }
        }
        return  bSqlHelper.serachPage("base.GmInfoContent.selectHistory", params, PageRequest.of(page, rows));
    }
    
    /**
     * Returns one record as a map; the logged-in user's account id goes to the template alongside
     * the record id.
     */
    public Map<String, Object> findGmInfoContentInfo(Long id) {
    	Map<String, Object> params = new HashMap<>();    	
    	LoginUser user = SysUtils.getLoginUser();
    	params.put("accountId", user.getAccountid());
    	params.put("id", id);
    	return bSqlHelper.getMap("base.GmInfoContent.findGmInfoContentInfo", params);
    }


	/**
	 * typeId must not be null: it is split on commas, so "2,5" filters by types 2 and 5.
	 * hidenContent and hideExtra are always set, while account, org and dept are optional.
	 */
	public List<Map<String, Object>> findContentById(String typeId,Long accountid,Long org,Long dept,int page, int rows,String search) {
		Map<String, Object> params = new HashMap<>();
		params.put("typeId",typeId.split(","));
		if (accountid!=null) {
			params.put("accountid", accountid);
		}
		if (org!=null) {
			params.put("org",org);
		}
		if(dept!=null) {
			params.put("dept", dept);
		}
        if (!StringUtils.isEmpty(search)) {//模糊搜索
            params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
        }
        params.put("hidenContent","Y");
        params.put("hideExtra", "Y");//不显示无权限的信息
		PageObject<Map<String, Object>> obj = bSqlHelper.serachPage("base.GmInfoContent.findContent", params, PageRequest.of(page, rows));
		List<Map<String, Object>> list = obj.getRows();
		// The page total travels in the first row's total key, so an empty page returns an empty
		// list with no total.
		if(list.size()>0) {
			//把总数放入第一个对象
			list.get(0).put("total", obj.getTotal());
		}
		return list;
	}

    /**
     * Uses the same findContent template with noread set and asks for page 1 with 9999999 rows.
     * For each returned row it saves a PC read record with the current time and the login user's
     * org, then returns the rows it marked.
     */
    public List<Map<String, Object>> markAllRead(String typeId, Long accountid, Long org, Long dept) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId.split(","));
        if (accountid != null) {
            params.put("accountid", accountid);
        }
        if (org != null) {
            params.put("org", org);
        }
        if (dept!=null) {
            params.put("dept", dept);
        }
        params.put("hidenContent","Y");
        params.put("hideExtra", "Y");//不显示无权限的信息
        // 先获取所有未读信息 进行已读操作
        params.put("noread","Y");
        PageObject<Map<String, Object>> obj = bSqlHelper.serachPage("base.GmInfoContent.findContent", params, PageRequest.of(1, 9999999));
        List<Map<String, Object>> list = obj.getRows();
        list.forEach(map -> {
            GmInfoRead read = new GmInfoRead();
            read.setAccountId(accountid);
            // Each row must carry an infoId, which is parsed from its string form.
            read.setInfoId(Long.parseLong(map.get("infoId").toString()));
            read.setInfoSource("PC");
            read.setOrgId(SysUtils.getLoginUser().getOrgid());
            read.setReadDate(new Date());
            gmInfoReadService.saveGmInfoRead(read);
        });
        return list;
    }
	
	/**
	 * Same query as findContentById, but hideExtra is not set and a null org or dept is sent as
	 * the string "0". It asks for page 1 with 11 rows and returns the rows without a total.
	 */
	public List<Map<String, Object>> findTenContentById(String typeId,Long accountid,Long org,Long dept) {
		Map<String, Object> params = new HashMap<>();
		params.put("typeId",typeId.split(","));
		if (accountid!=null) {
			params.put("accountid", accountid);
		}
		if (org!=null) {
			params.put("org",org);
		}else {
			params.put("org", "0");
		}
		if(dept!=null) {
			params.put("dept", dept);
		}else {
			params.put("dept", "0");
		}
        params.put("hidenContent","Y");
		return bSqlHelper.serachPage("base.GmInfoContent.findContent", params, PageRequest.of(1, 11)).getRows();
	}



	/**
	 * Paged form of findTenContentById in which typeId is optional. contentTitle is upper-cased,
	 * escaped and wrapped like search, and a null org or dept again becomes "0".
	 */
	public PageObject<Map<String, Object>> pageTenContentById(String typeId,String search,
                                                              String contentTitle, Long accountid, Long org, Long dept,
                                                              int page, int rows) {
		Map<String, Object> params = new HashMap<>();
		if (ObjectUtil.isNotEmpty(typeId)){
            params.put("typeId",typeId.split(","));
        }
        if (ObjectUtil.isNotEmpty(search)) {//模糊搜索
            params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
        }
        if (ObjectUtil.isNotEmpty(contentTitle)){//标题搜索
            params.put("contentTitle", "%" + contentTitle.toUpperCase().replace("%", "/%") + "%");
        }
		if (accountid!=null) {
			params.put("accountid", accountid);
		}
		if (org!=null) {
			params.put("org",org);
		}else {
			params.put("org", "0");
		}
		if(dept!=null) {
			params.put("dept", dept);
		}else {
			params.put("dept", "0");
		}
        params.put("hidenContent","Y");
		return bSqlHelper.serachPage("base.GmInfoContent.findContent", params, PageRequest.of(page, rows));
	}

    /**
     * Picture-news rows scoped to the logged-in user's account, org and dept, read as page 1 with
     * limit rows. typeIds is split on commas only when it is not blank.
     */
    public List<Map<String, Object>> findImgContent(String typeIds, int limit) {
        Map<String, Object> params = new HashMap<>();
        if (StringUtils.isNotBlank(typeIds)) {
            params.put("typeId",typeIds.split(","));
        }
        LoginUser user = SysUtils.getLoginUser();
        params.put("accountid", user.getAccountid());
        params.put("org", user.getOrgid());
        params.put("dept", user.getDeptid());
        params.put("isPicNews", "Y");
        params.put("hidenContent","Y");
        return bSqlHelper.serachPage("base.GmInfoContent.findContent", params, PageRequest.of(1, limit)).getRows();
    }

    /**
     * Same user scope as findImgContent, but through the findPicNews template and with paging
     * chosen by the caller.
     */
    public PageObject<Map<String,Object>> findPicNewsContent(String typeIds,  int page, int rows) {
        Map<String, Object> params = new HashMap<>();
        LoginUser user = SysUtils.getLoginUser();
        params.put("accountid", user.getAccountid());
        params.put("org", user.getOrgid());
        params.put("dept", user.getDeptid());
        params.put("hidenContent","Y");
        if (StringUtils.isNotBlank(typeIds)) {
            params.put("typeId",typeIds.split(","));
        }
        return bSqlHelper.serachPage("base.GmInfoContent.findPicNews", params, PageRequest.of(page, rows));
    }

    /**
     * A null id leaves bussinessId out of the parameters, so the template decides what it then
     * matches.
     */
    public GmInfoContent findGmInfoContentBussiness(Long id) {
        Map<String, Object> params = new HashMap<>();
        if (id != null) {
            params.put("bussinessId",id);
        }
        return bSqlHelper.getEntity("base.GmInfoContent.findContentBybussinessId",params,GmInfoContent.class);
    }
    
    /**
     * Counts by loading the matching records and taking the list size, and a null list counts as
     * 0. findCheckByAccountId works the same way on its own template.
     */
    public Integer findCreateByAccountId(Long accountId) {
    	Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        List<GmInfoContent> list = bSqlHelper.getList("base.GmInfoContent.findCreateByAccountId",params,GmInfoContent.class);
        if (list != null) {
        	return list.size();
        }
        return 0;
    }
    
    public Integer findCheckByAccountId(Long accountId) {
    	Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        List<GmInfoContent> list = bSqlHelper.getList("base.GmInfoContent.findCheckByAccountId",params,GmInfoContent.class);
        if (list != null) {
        	return list.size();
        }
        return 0;
    }
    
    /**
     * versionNo becomes count + 1 as a decimal string, e.g. count 2 gives "3.0" and count 0 gives
     * "1.0". When count is above 0, the stored state is reloaded and copied without its infoId
     * into a new row marked as history, with the edited id as root. The edited entity itself is
     * returned unsaved.
     */
    public GmInfoContent saveHistoryData(GmInfoContent entity) {
    	GmInfoContent history = new GmInfoContent();
    	GmInfoContent infoContent = findGmInfoContent(entity.getInfoId());
    	Integer count = findDataCountByInfoId(entity.getInfoId());
    	entity.setVersionNo(String.valueOf(count+1.0));
    	if (count > 0) {
    		BeanUtils.copyProperties(infoContent, history, "infoId");
    		history.setIsHistory("Y");
        	history.setRootId(entity.getInfoId());
        	saveGmInfoContent(history);
    	}
    	return  entity;
    }
    
    
    /**
     * Returns the template's count for this id, or 0 when the template yields null.
     */
    public Integer findDataCountByInfoId(Long infoId) {
    	Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        Integer count = bSqlHelper.getIntValue("base.GmInfoContent.findDataCountByInfoId", params);
        if (count != null) {
        	return count;
        }
        return 0;
    }
    
    /**
     * Loads the child type rows under parent pid as maps, and CommTreeUtils turns them into
     * combo-box tree nodes.
     */
    public List<ComBoxTreeNode>findGmInfoTypeData(Long pid){
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        List list = bSqlHelper.getMapList("base.GmInfoContent.findGmInfoTypeData",params);
        return CommTreeUtils.buildTreeNode(list);
    }
    
}
