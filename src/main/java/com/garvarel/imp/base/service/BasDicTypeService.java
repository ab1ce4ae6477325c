/*
 * Manages dictionary types (BasDicType): lookup by id or code, soft delete, paging, duplicate
 * checks, and JSON export and import of a type with its enabled entries. Calls that need caching
 * or transactions go through the injected self reference basDicTypeService, so the Spring proxy's
 * annotations apply to them. Export builds BasDicVirtual objects, which hold the type fields plus
 * a dics list, and writes them as a JSON download. Import reads the same shape and matches each
 * type by dicCode. It deletes an existing type's entries and saves the new ones through
 * BasDicService, so DicCache is evicted and rebuilt.
 */
package com.garvarel.imp.base.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasDicTypeDao;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasDicType;
import com.garvarel.imp.base.entity.BasDicVirtual;
import com.garvarel.imp.gen.service.GenFormService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Component
@Transactional
public class BasDicTypeService {
    private final static Logger logger = Logger.getLogger(GenFormService.class);
    @Autowired
	private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasDicTypeDao basdictypeDao;
    @Autowired
    private MemCacheService memCacheService;
    @Autowired
    private BasDicTypeService basDicTypeService;
    @Autowired
    private BasDicService basDicService;

    public BasDicType findBasDicType(Long id) {
        // Optional.get throws NoSuchElementException when the id is absent.
        BasDicType entity = basdictypeDao.findById(id).get();
        return entity;
    }

    public BasDicType findByDicCode(String dicCode) {
        // Only types marked in use ("Y") are found.
        return basdictypeDao.findByDicCodeAndIsUse(dicCode,"Y");
    }

    @CacheEvict(cacheNames = {"DicCache"},allEntries=true)
    public void saveBasDicType(BasDicType entity) {
        basdictypeDao.save(entity);
        memCacheService.setDicCache();

    }

    @CacheEvict(cacheNames = {"DicCache"}, allEntries = true)
    public void delBasDicType(Long id) {
        BasDicType entity = basdictypeDao.findById(id).get();
        entity.setIsUse("N");
        basdictypeDao.save(entity);
    }

    public PageObject PageAll(String search, Long businessTypeId, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        // The search text is upper-cased before it is wrapped in %. pageDicType below passes it
        // unchanged.
        if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase() + "%");
        if (businessTypeId != null) {
            params.put("businessTypeId", businessTypeId);
        }

        return bSqlHelper.serachPage("base.dic.pageAllType", params, PageRequest.of(page, rows));
    }

    /**
     * Same decision table as BasDicService.checkRepeat. list1 holds in-use types with the same
     * code and feeds the code messages; list2 holds those with the same name and feeds the name
     * messages. Example: a new type with a null id whose code matches one existing type, and no
     * name match, gets the code-duplicate message.
     */
    public JsonMsg checkRepeat(BasDicType entity){
        JsonMsg msg = new JsonMsg();
        List<BasDicType> list1 = basdictypeDao.findByDicCodeAndIsUseOrderByDicCode(entity.getDicCode(),"Y");  //相同编码
        List<BasDicType> list2 = basdictypeDao.findByDicNameAndIsUse(entity.getDicName(),"Y");
        if(list1.size()>1 && list2.size()>1){/*编码重复、名称重复 */
            msg.setSuccess(false);
            msg.setMsg("字典名称和编码重复,请核对后重新保存");
        }else if (list1.size()<=1 && list2.size()<=1) {/* 编码、名称至多各有一条 */
            if((list1.size()<=1&&list2.size()==1&&!list2.get(0).getId().equals(entity.getId()))//list2数量1，对方与自己不相同
            &&(list1.size()<1||(list1.size()==1&&list1.get(0).getId().equals(entity.getId())))
            ) {
                msg.setSuccess(false);
                msg.setMsg("字典名称重复,请核对后重新保存");
            }
            if ((list1.size() == 1 && list2.size() <= 1 && !list1.get(0).getId().equals(entity.getId()))//list1数量1，对方与自己不相同
            && (list2.size()<1||(list2.size()==1&&list2.get(0).getId().equals(entity.getId())))
            ) {
                msg.setSuccess(false);
                msg.setMsg("字典编码重复,请核对后重新保存");
            }
            if((list1.size() == 1 && list2.size() == 1 && !list1.get(0).getId().equals(entity.getId()))//list1数量1，对方与自己不相同
            &&!list2.get(0).getId().equals(entity.getId())//list2数量1，对方与自己不相同
            ){
                msg.setSuccess(false);
                msg.setMsg("字典名称和编码重复,请核对后重新保存");
            }
        } else if(list1.size()>1 && list2.size()<=1){/* 编码重复 */
        	if(list2.size()==1&&!list2.get(0).getId().equals(entity.getId())) {
	            msg.setSuccess(false);
	            msg.setMsg("字典名称和编码重复,请核对后重新保存");  
        }else {
            msg.setSuccess(false);
            msg.setMsg("字典编码重复,请核对后重新保存");
        }
    }else if(list2.size()>1 && list1.size()<=1) {/*名称重复 */
        	if(list1.size()== 1&&!list1.get(0).getId().equals(entity.getId())) {
	            msg.setSuccess(false);
	            msg.setMsg("字典名称和编码重复,请核对后重新保存");
        	}else {
        		 msg.setSuccess(false);
	             msg.setMsg("字典名称重复,请核对后重新保存");
	         
        	} 
     }
        return msg;

    }

    /**
     * 分页查询
     */
    public Object pageDicType(String search, int page, int rows) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search + "%");
        }

        return bSqlHelper.serachPage("base.dic.pageDicType",params, PageRequest.of(page, rows));
    }
    /**
     * 导出数据字典
     */
    public void exportDicTypeXml(String ids, HttpServletResponse response) {
        List<BasDicVirtual> list = new ArrayList();
        String title = "";
        String[] idList = ids.split(";");
        int num = idList.length;
        String suffix = "字典";
        if (num > 3) {
            num = 3;
            suffix = "等字典";
        }
        for(int i=0;i<idList.length;i++){
            BasDicVirtual basDicVirtual = this.getDicTypeAllInfo(idList[i]);
            list.add(basDicVirtual);
            if(i<num-1){
                title = title + basDicVirtual.getDicName()+"、";
            }
            if(i==num-1){
                title = title + basDicVirtual.getDicName() + suffix;
            }
        }
        JSONArray json = JSONUtil.parseArray(list);
        ServletOutputStream out = null;
        try {
            response.setContentType("text/plain;charset=utf-8");
            // The UTF-8 bytes of the title are reread as ISO-8859-1, so the header carries the raw
            // UTF-8 bytes of the Chinese name.
            response.setHeader("Content-Disposition", "attachment;filename="
                    + new String((title+".json").getBytes("utf-8"), "iso-8859-1"));
            out = response.getOutputStream();
            // The body uses UTF-8 with an indent of 1.
            out.write(json.toJSONString(1).getBytes("utf-8"));
        } catch (Exception ex) {
            // A message containing 软件中止, taken from the cause or else from the exception, means
            // the client stopped the download and is not logged. Other failures log only the ids,
            // not the exception.
            Throwable cause = ex.getCause();
            String msg = cause != null ? cause.getMessage() : ex.getMessage();
            if(msg!=null && msg.contains("软件中止")){
                // 客户端中止下载，不记录错误
            }else{
                logger.error("字典ID："+ids+"   导出失败！");
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    logger.error(ioe);
                }
            }
        }
    }

    /**
     * 根据Id查询字典及其属性项
     */
    public BasDicVirtual getDicTypeAllInfo(String id){
        // The id must parse as a long. Matching bean properties are copied into the BasDicVirtual,
        // and the type's enabled entries are attached by dicCode.
        BasDicType basDicType = basDicTypeService.findBasDicType(Long.parseLong(id));
        BasDicVirtual basDicVirtual = new BasDicVirtual();
        BeanUtils.copyProperties(basDicType,basDicVirtual);
        List<BasDic> basDicList = basDicService.findByDicCode(basDicType.getDicCode());
        basDicVirtual.setDics(basDicList);
        return basDicVirtual;
    }

    /**
     * 导入数据字典
     */
    public JsonMsg importDicType(String jsonStr){
        JsonMsg msg = new JsonMsg();

        // Each element is handled on its own. A failure is counted and its name recorded instead
        // of being thrown.
        List<BasDicVirtual> list = JSONObject.parseArray(jsonStr,BasDicVirtual.class);
        int falseNum = 0;
        ArrayList<String> namelist = new ArrayList<>();
        for (BasDicVirtual importDic : list) {
            // An entry with a null id or a blank id or code is counted as failed.
            if(importDic.getId()==null||org.apache.commons.lang3.StringUtils.isAnyBlank(importDic.getId().toString(),importDic.getDicCode())){
                falseNum++;
                namelist.add(importDic.getDicName());
            }else{
                try {
                    //将字典属性项批量删除后重入
                    BasDicType basDicType = new BasDicType();
                    BeanUtils.copyProperties(importDic,basDicType);
                    boolean flag = false;
                    Map<String, Object> params = new HashMap<>();
                    params.put("dicCode",basDicType.getDicCode());
                    // The imported id is dropped. An existing type with the same dicCode supplies
                    // the id, so the save updates that type. Otherwise the null id makes the save
                    // insert a new one.
                    basDicType.setId(null);
                    Map<String, Object> isExitEntity = bSqlHelper.getMap("base.dic.getBasDicTypeByParams", params);
                    if(!ObjectUtils.isEmpty(isExitEntity)){
                        flag = true;
                        basDicType.setId((Long) isExitEntity.get("ID"));
                    }
                    // Going through the proxy evicts DicCache and calls setDicCache.
                    basDicTypeService.saveBasDicType(basDicType);
                    List<BasDic> dics = importDic.getDics();
                    if (dics != null) {
                        // Old entries are deleted only for an existing type and only when the
                        // import carries a dics list. A null list keeps the existing entries.
                        if(flag){
                            bSqlHelper.updateOrDelete("base.dic.deleteBasDic",params);
                        }
                        for (BasDic b:dics) {
                            // Each entry is tied to the saved type's id, and its dicId is cleared
                            // so it is inserted. saveDic rebuilds the cache once per entry.
                            b.setTypeId(basDicType.getId());
                            b.setDicId(null);
                            basDicService.saveDic(b);
                        }
                    }
                } catch (Exception e) {
                    falseNum++;
                    namelist.add(importDic.getDicName());
                }
            }
        }
        // Example: five elements with two failures named A and B give success false and
        // "3个字典导入成功，2个字典导入失败，A,B导入失败". When every element succeeds, success keeps its default.
        if(falseNum==0){
            int successNum = list.size();
            msg.setMsg(successNum+"个字典导入成功");
        }else{
            msg.setSuccess(false);
            int successNum = list.size()-falseNum;
            String name = org.apache.commons.lang3.StringUtils.join(namelist,",");
            msg.setMsg(successNum+"个字典导入成功，"+falseNum+"个字典导入失败，"+name+"导入失败");
        }
        return msg;
    }
    
    
    
    
}
