/*
 * Serves form-file endpoints under /DocFormFile through DocFormFileService. Listing forwards date
 * range, applicant, invoice type, nature, reimbursement and sort filters. Saving rejects a
 * duplicate invoice when a bill type is present. It then stamps the modifier and modify time on
 * every save, and the creator and create time only when the record has no id yet. Deletion takes a
 * string of ids, and a lookup by form code and primary key returns a form's file list to outside
 * callers.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFormFileService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFormFile")
public class DocFormFileController extends BaseController {

    @Autowired
    private DocFormFileService docFormFileService;


    /**
     * 分页列表(含检索)数据
     */
    @RequestMapping(value = "/pageDocFormFile", method = RequestMethod.POST)
    @ResponseBody
    public Object pageDocFormFile(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
                                  @RequestParam(value = "page", defaultValue = "1") int page,
                                  @RequestParam(value = "rows", defaultValue = "50") int rows,
                                  String startDate, String endDate, String applyPerson, String invoceType, String fileNature, String reimbursed,
                                  String sort, String order) {
        // All filters arrive as optional strings and are passed in this fixed order; none is
        // parsed or checked here.
        return docFormFileService.PageAll(fileNature, reimbursed, search, startDate, endDate, applyPerson, invoceType, page, rows, sort, order);
    }

    /**
     * 保存前查询
     */
    @RequestMapping("/findDocFormFile")
    @ResponseBody
    public Object findDocFormFile(Long id) {
        // Returned bare, not wrapped in a JsonMsg.
        DocFormFile entity = docFormFileService.findDocFormFile(id);
        return entity;
    }

    /**
     * 保存
     */
    @RequestMapping("/saveDocFormFile")
    @ResponseBody
    public Object saveDocFormFile(HttpServletRequest request, DocFormFile entity) {
        JsonMsg msg = new JsonMsg();
        //有发票类型时才判断发票号码是否重复
        if (StringUtils.isNotBlank(entity.getBillType())) {
            /*  判断该发票号码是否已经存在，如果已经存在且有效则不能新建
             */
            boolean repeat = docFormFileService.checkInvoiceRepeat(entity.getBillNo(), entity.getBillCode(), entity.getFormFileId());
            // On a duplicate the handler returns at once with success false, so no audit fields
            // are set and nothing is saved.
            if (repeat) {
                msg.setMsg("发票[" + entity.getBillNo() + ", " + entity.getBillCode() + "]已经存在，请检查后重新上传");
                msg.setSuccess(false);
                return msg;
            }
        }
        /*
         * 记录最后操作人和最后操作时间
         */
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        // isUse is forced to "Y" on each save that passes the invoice check.
        entity.setIsUse("Y");
        //如果id为空表示是新建，需要保存创建人和创建日期
        if (entity.getFormFileId() == null) {
            // Creator fields are set only for new records; for existing ones whatever the request
            // bound is saved.
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            // A second new Date() is taken, so createTime can be a few milliseconds later than
            // modifyTime.
            entity.setCreateTime(new Date());
        }
        docFormFileService.saveDocFormFile(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除，ids可传多个值
     */
    @RequestMapping("/delDocFormFile")
    @ResponseBody
    public Object delDocFormFile(String ids) {
        // The ids string is handed over unsplit; how multiple values are separated is up to the
        // service.
        docFormFileService.delDocFormFile(ids);
        return new JsonMsg();
    }
    /**
     * 提供从外部根据表单编码和综合主键查询文件清单
     */
    @RequestMapping("/findByFormCodeAndPrimaryKey")
    @ResponseBody
    public Object findByFormCodeAndPrimaryKey(String formcode, String primaryKey) {
        // The service result is returned bare.
        return docFormFileService.findByFormCodeAndPrimaryKey(formcode, primaryKey);
    }

}
