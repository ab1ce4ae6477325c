/*
 * Serves app update records: a paged admin list with dictionary text added, save, lookup and soft
 * delete, plus lookups that build the update payloads clients read. The payload methods run named
 * SQL through BeetlSQLHelper and shape the single returned row. The updateType code picks the
 * platforms: 1 covers both iOS and Android, 2 Android only, 3 iOS only and 4 desktop, as the type
 * lists in the device lookups and the branches in getAppUpdateJson show. Only saveBasAppUpdate is
 * marked transactional.
 */
package com.garvarel.imp.base.service;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasAppUpdateDao;
import com.garvarel.imp.base.entity.BasAppUpdate;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasAppUpdateService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasAppUpdateDao basAppUpdateDao;

    /**
     * Only non-empty sort, order and search are sent, so the SQL can skip each clause; sort goes
     * through DBPropertyUtil.underscoreName before it is used as a column name.
     */
    public PageObject pageAll(int page,int rows,String sort,String order,String search) {

        Map<String,Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(sort)) {
            params.put("sort",DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order)) {
            params.put("order",order);
        }
        if(!StringUtil.isEmpty(search)) {
            params.put("search",search);
        }
        PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("base.BasAppUpdate.pageAll",params, PageRequest.of(page, rows));

        // Adds updateTypeText to each row from the APP_UPDATE_TYPE dictionary, with updateType
        // turned into a string by null2String first.
        for (Map<String,Object> map : pageObject.getRows()) {
            map.put("updateTypeText", MemCache.getDicText("APP_UPDATE_TYPE",StringUtil.null2String(map.get("updateType"))));
        }
        return pageObject;

    }

    @Transactional
    public void saveBasAppUpdate(BasAppUpdate entity) {
        basAppUpdateDao.save(entity);
    }

    public BasAppUpdate findBasAppUpdate(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        BasAppUpdate entity = basAppUpdateDao.findById(id).get();
        return entity;
    }

    /**
     * Soft delete: the row stays and is marked isUse "N".
     */
    public void delBasAppUpdate(Long id) {
        BasAppUpdate entity = basAppUpdateDao.findById(id).get();
        entity.setIsUse("N");
        basAppUpdateDao.save(entity);
    }
    /**
     * 给自动升级组件获取app版本json数据
     * @return
     */
    public JSONObject getAppUpdateJson() {
        Map<String,Object> params = new HashMap<>();
        Map<String,Object> data = bSqlHelper.getMap("base.BasAppUpdate.getAppUpdateJson",params);
        JSONObject json = new JSONObject();
        // With no matching row the result is an empty JSON object.
        if(data!=null) {
            json.put("appid",data.get("appid"));
            json.put("appiosid",data.get("appiosid"));
            json.put("isForceUpdate",data.get("isForceUpdate"));
            JSONObject updateJson = new JSONObject();
            updateJson.put("version",data.get("version"));
            updateJson.put("title",data.get("title"));
            updateJson.put("note",data.get("note"));
            updateJson.put("url",data.get("fileUrl"));
            // Type 1 sends the same fields under both platform keys, and putAll copies them into a
            // separate object so iOS and Android are not the same JSONObject instance. Type 2 or 3
            // sets one key, and any other value sets neither.
            if("1".equals(data.get("updateType").toString())) {
                JSONObject iosJson = new JSONObject();
                iosJson.putAll(updateJson);
                json.put("iOS",iosJson);
                json.put("Android",updateJson);
            }else if("2".equals(data.get("updateType").toString())) {
                json.put("Android",updateJson);
            }else if("3".equals(data.get("updateType").toString())) {
                json.put("iOS",updateJson);
            }
        }
        return json;
    }

    /**
     * 通过设备类型获取升级软件版本信息
     * @param type
     * @return
     */
    public Map<String,Object> getDeviceUpdateJson(String type){

        // Only the exact strings "iOS" and "Android" select a mobile lookup; null or any other
        // value, such as "android", falls through to the desktop package.
        return "iOS".equals(type)?getIosUpdateInfo():"Android".equals(type)?getAndroidUpdateInfo():getDeskUpdateInfo();

    }


    /**
     * 获取ios设备升级的安装包信息
     * @return
     */
    public Map<String,Object> getIosUpdateInfo(){

        Map<String,Object> params = new HashMap<>();
        params.put("types", Arrays.asList(new String[]{"1","3"}));
        return bSqlHelper.getMap("base.BasAppUpdate.getDeviceUpdate",params);

    }


    /**
     * 获取android设备升级的安装包信息
     * @return
     */
    public Map<String,Object> getAndroidUpdateInfo() {
        Map<String,Object> params = new HashMap<>();
        params.put("types", Arrays.asList(new String[]{"1","2"}));
        // Both queries get the same types list of 1 and 2. The last APK's version, URL, title and
        // note are merged into the update row under apk-prefixed keys, so one map carries both.
        // With no APK the row is returned as queried.
        Map<String,Object> update = bSqlHelper.getMap("base.BasAppUpdate.getDeviceUpdate",params);
        Map<String,Object> apk = bSqlHelper.getMap("base.BasAppUpdate.getLastApk",params);
        if(apk!=null) {
            update.put("apkVersion",apk.get("version"));
            update.put("apkUrl",apk.get("fileUrl"));
            update.put("apkTitle",apk.get("title"));
            update.put("apkNote",apk.get("note"));
        }
        return update;
    }


    /**
     *  获取PC设备的升级安装包信息
     * @return
     */
    public Map<String,Object> getDeskUpdateInfo(){

        Map<String,Object> params = new HashMap<>();
        params.put("types", Arrays.asList(new String[]{"4"}));
        return bSqlHelper.getMap("base.BasAppUpdate.getDeviceUpdate",params);

    }


}
