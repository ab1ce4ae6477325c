/*
 * Manages ukey records, with admin checks through Shiro. Save, soft delete and enable return a
 * JsonMsg error instead of acting when the current subject lacks the "admin" role. Saving rejects
 * a device chip id that is already in use, checks it through a one-row paged query, and records
 * the creator on new rows. Listing adds a dictionary text for each row's enable flag. Only
 * saveBasUkey carries @Transactional; no other method has a transaction annotation of its own.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasUkeyDao;
import com.garvarel.imp.base.entity.BasUkey;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/***
 * ukey业务
 */
@Component
public class BasUkeyService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasUkeyDao basUkeyDao;

    @Autowired
    private BasEmpAccountService basEmpAccountService;

    /**
     * 分页查询ukey信息
     *
     * @param fuzzy            模糊搜索
     * @param produceDateStart 制造日期(起)
     * @param produceDateEnd   制造日期(止)
     */
    public PageObject pageAll(String fuzzy, String produceDateStart, String produceDateEnd, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(fuzzy)) {
            // The text is wrapped in % with no case change and no escaping of a % typed by the
            // user.
            params.put("fuzzy", '%' + fuzzy + '%');
        }
        if (!StringUtil.isEmpty(produceDateStart)) {
            params.put("produceDateStart", produceDateStart);
        }
        if (!StringUtil.isEmpty(produceDateEnd)) {
            params.put("produceDateEnd", produceDateEnd);
        }
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }

        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasUkey.pageAll", params, PageRequest.of(page, rows));

        // Rows are changed in place. isEnableText is looked up in the IS_OR_NOT dictionary, with
        // null2String applied to isEnable first.
        for (Map<String, Object> map : pageObject.getRows()) {
            //是否启用
            map.put("isEnableText", MemCache.getDicText("IS_OR_NOT", StringUtil.null2String(map.get("isEnable"))));
        }
        return pageObject;
    }


    /**
     * 保存ukey
     *
     * @param isChangeOwnUser 是否变更使用人
     */
    @Transactional
    public JsonMsg saveBasUkey(BasUkey entity, Boolean isChangeOwnUser) {
        Subject currentUser =  SecurityUtils.getSubject();
        // The role check comes first, so a non-admin call touches no data.
        if (!currentUser.hasRole("admin")) {
            return new JsonMsg(false,"需要管理员权限进行当前操作！");
        }

        String deviceChipId = entity.getDeviceChipId();
        //检查设备芯片id是否重复
        if (entity.getUkeyId() != null) {
            //编辑
            BasUkey basUkey = findBasUkey(entity.getUkeyId());
            String oldDeviceChipId = basUkey.getDeviceChipId();
            String newDeviceChipId = entity.getDeviceChipId();
            // Objects.equals makes this comparison null-safe. The duplicate query runs only when
            // the chip id changed, because an unchanged id would match the record's own row.
            if (!Objects.equals(oldDeviceChipId, newDeviceChipId)) {
                boolean isRepeat = deviceChipIdRepeat(deviceChipId);
                if (isRepeat) {
                    return new JsonMsg(false,"设备芯片id重复！");
                }
            }
        } else {
            //新增判断设备芯片id是否重复
            boolean isRepeat = deviceChipIdRepeat(deviceChipId);
            if (isRepeat) {
                return new JsonMsg(false,"设备芯片id重复！");
            }
            //记录创建者
            entity.setCreateAccount(SysUtils.getLoginAccountId());
            entity.setCreateTime(new Date());
        }

        // Every save sets isUse to "Y", so saving the id of a soft-deleted record makes it live
        // again.
        entity.setIsUse("Y");
        basUkeyDao.save(entity);


        return new JsonMsg();
    }

    /**
     * 获取ukey信息
     */
    public BasUkey findBasUkey(Long id) {
        BasUkey entity = basUkeyDao.findById(id).get();
        return entity;
    }


    /**
     * 删除ukey（逻辑删除）
     *
     * @param id ukeyId
     */
    public JsonMsg delBasUkey(Long id) {
        Subject currentUser =  SecurityUtils.getSubject();
        if (!currentUser.hasRole("admin")) {
            return new JsonMsg(false,"需要管理员权限进行当前操作！");
        }
        BasUkey entity = basUkeyDao.findById(id).get();
        entity.setIsUse("N");
        basUkeyDao.save(entity);
        return new JsonMsg();
    }

    /**
     * 检查设备芯片id 是否重复
     *
     * @return true-重复；false-不重复
     */
    public boolean deviceChipIdRepeat(String deviceChipId) {
        // An empty chip id never counts as repeated, so this check lets several ukeys share a
        // blank one.
        if (StringUtil.isEmpty(deviceChipId) ) {
            //设备芯片id为空，不重复
            return false;
        }

        //记录数不为0，卡片id重复
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deviceChipId", deviceChipId);
        // Asks for a single row of page 1. Any returned row means the id exists, and the query
        // does not exclude the record being edited.
        PageObject<BasUkey> basUkeyPageObject = bSqlHelper
                .searchPage("base.BasUkey.selectBydeviceChipId", map, BasUkey.class, PageRequest.of(1, 1));
        List<BasUkey> rows = basUkeyPageObject.getRows();
        return rows.size() > 0;
    }

    /**
     * 启用ukey
     */
    public JsonMsg enableUkey(Long uKeyId) {
        Subject currentUser =  SecurityUtils.getSubject();
        if (!currentUser.hasRole("admin")) {
            return new JsonMsg(false,"需要管理员权限进行当前操作！");
        }
        // A missing id makes get throw NoSuchElementException. The audit fields record who enabled
        // the key and when.
        Optional<BasUkey> byId = basUkeyDao.findById(uKeyId);
        BasUkey one = byId.get();
        one.setIsEnable("Y");
        one.setModifyAccount(SysUtils.getLoginAccountId());
        one.setModifyTime(new Date());
        basUkeyDao.save(one);
        return new JsonMsg();
    }

    /**
     * 通过硬件ID查询ukey
     */
    public BasUkey findBasUkeyByDeviceChipId(String deviceChipId) {
        // Passes "Y" for both the in-use and the enabled flag, so per the finder's name only
        // active, enabled keys match.
        BasUkey one = basUkeyDao.findBasUkeyByDeviceChipIdAndIsUseAndIsEnable(deviceChipId,"Y", "Y");
        return one;
    }

}
