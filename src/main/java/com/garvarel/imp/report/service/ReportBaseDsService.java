/*
 * Serves the data sources of a report and turns them into a two-level tree for a combo box.
 * treeReportBaseDs loads the in-use sources of one report and makes one collapsed node per source.
 * When a source has a SQL script, it asks DataSourceutil for the script's columns and adds one
 * child node per column name.
 */
package com.garvarel.imp.report.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.DataSourceutil;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.report.dao.ReportBaseDsDao;
import com.garvarel.imp.report.entity.ReportBaseDs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ReportBaseDsService {
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private ReportBaseDsDao reportbasedsDao;
    @Autowired
    private DataSourceutil dataSourceutil;

    private static final Logger logger = Logger.getLogger(ReportBaseDsService.class);

    /**
     * 根据ID查询
     *
     * @param id
     */
    public ReportBaseDs findReportBaseDs(Long id) {
        ReportBaseDs entity = reportbasedsDao.findById(id).get();
        return entity;
    }

    /**
     * 保存或更新
     *
     * @param entity
     */
    public void saveReportBaseDs(ReportBaseDs entity) {
        reportbasedsDao.save(entity);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void delReportBaseDs(Long id) {
        ReportBaseDs entity = reportbasedsDao.findById(id).get();
        // Soft delete: is_use becomes 'N', and treeReportBaseDs loads only sources marked 'Y'.
        entity.setIsUse("N");
        reportbasedsDao.save(entity);
    }


    /**
     * 返回 树 xxx.字段
     *
     * @param reportId
     */
    public List<ComBoxTreeNode> treeReportBaseDs(Long reportId) {
        List<ReportBaseDs> dslist = reportbasedsDao.findByReportIdAndIsUse(reportId, "Y");
        // Sized to the source count, since each source yields exactly one top-level node.
        List<ComBoxTreeNode> treeList = new ArrayList<>(dslist.size());
        for (ReportBaseDs ds : dslist) {
            ComBoxTreeNode node = new ComBoxTreeNode();
            // Parent ids are source ids as strings, while child ids are bare column names with no
            // source prefix. The same column name under two sources therefore gives equal child
            // ids.
            node.setId(ds.getId().toString());
            node.setText(ds.getDsName());
            // 'closed' leaves the node collapsed when the tree is first shown.
            node.setState("closed");
            node.setIconCls("icon-datasource");
            if (ds.getSqlScript() != null) {
                logger.info("[解析sql字段]：\n" + ds.getSqlScript());
                Map<String, Map<String, Object>> sqlcolumns = dataSourceutil.getColunms(ds.getSqlScript());
                // Children follow the key iteration order of the map that getColunms returns.
                for (String field : sqlcolumns.keySet()) {
                    ComBoxTreeNode child = new ComBoxTreeNode();
                    child.setId(field);
                    child.setText(field);
                    child.setIconCls("icon-field");
                    node.addChild(child);
                }
            }
            treeList.add(node);
        }
        return treeList;
    }
}
