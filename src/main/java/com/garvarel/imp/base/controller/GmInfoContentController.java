/*
 * Spring MVC controller for information content records. JSON endpoints page, find, save and
 * delete content, while view endpoints fill a Model and return a template path. Saving is the
 * central flow: it stamps audit fields and takes create data from the login user for a new record
 * or from the stored record for an existing one. It may then route through saveHistoryData,
 * persists the record, can start a workflow process, rewrites the publish-scope rows and may fire
 * a publish event. Preview stores a read record for the current user, then loads counts and reader
 * lists.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.GmInfoReadDao;
import com.garvarel.imp.base.entity.GmInfoContent;
import com.garvarel.imp.base.entity.GmInfoPraise;
import com.garvarel.imp.base.entity.GmInfoPublishScope;
import com.garvarel.imp.base.entity.GmInfoRead;
import com.garvarel.imp.base.entity.GmInfoType;
import com.garvarel.imp.base.service.GmInfoCommentService;
import com.garvarel.imp.base.service.GmInfoContentService;
import com.garvarel.imp.base.service.GmInfoPraiseService;
import com.garvarel.imp.base.service.GmInfoPublishScopeService;
import com.garvarel.imp.base.service.GmInfoReadService;
import com.garvarel.imp.base.service.GmInfoTypeService;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All mappings sit under /GmInfoContent; getLoginUser, inherited from BaseController, supplies
 * account, org and dept ids for each request.
 */
@Controller
@RequestMapping(value = "/GmInfoContent")
public class GmInfoContentController extends BaseController {
    /**
     * Used on save and delete to remove all scope rows of a record, and on save to add them back
     * one by one.
     */
    @Autowired
    private GmInfoPublishScopeService gmInfoPublishScopeService;

    /**
     * Main content service; every endpoint except toContentFormView, the type-list endpoints and
     * gmInfoContentSearch goes through it.
     */
    @Autowired
    private GmInfoContentService gminfocontentService;
    /**
     * Starts a workflow process on save when approval is requested.
     */
    @Autowired
    private FlowUtilService flowUtilService;
    /**
     * Stores one read record per preview and supplies the reader lists and the connect-flow count.
     */
    @Autowired
    private GmInfoReadService gmInfoReadService;
    /**
     * Used only in preview, where flush is called between saving the read record and querying the
     * read lists.
     */
    @Autowired
    private GmInfoReadDao gmInfoReadDao;
    /**
     * Gives the isPush flag checked before a publish event, and the type lists for the search and
     * type-list endpoints.
     */
    @Autowired
    private GmInfoTypeService gminfotypeService;
    /**
     * Turns a picUrl, parsed as a file version id, into the original file name shown in the form.
     */
    @Autowired
    private DocFileVersionService docFileVersionService;
    @Autowired
    private FileService fileService;
    /**
     * Looked up with type argument "1" for the praise attribute and "2" for the collect attribute,
     * as the model names in preview show.
     */
    @Autowired
    private GmInfoPraiseService gmInfoPraiseService;
    @Autowired
    private GmInfoCommentService gmInfoCommentService;

    /**
     * Adds the login account id and the raw infomationType request parameter to the bound filters.
     * Page defaults to 1, rows to 50, and search, title and person to empty strings; other filters
     * are null when absent.
     */
    @RequestMapping(value = "/pageGmInfoContent", method = RequestMethod.POST)
    @ResponseBody
    public Object pageGmInfoContent(HttpServletRequest req, Long flowDone,String keyWord,Boolean myPublish, @RequestParam(value = "search", defaultValue = "") String search,
                                    @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order, Long infoTypeId,
                                    @RequestParam(value = "contentTitle", defaultValue = "") String contentTitle, @RequestParam(value = "publishPerson", defaultValue = "") String publishPerson, String publishStart,
                                    String publishEnd, String query,Long typeId) {
        Long accountid = getLoginUser(req).getAccountid();
        // infomationType is not a method parameter, so it is read from the request by its name as
        // spelled.
        String infomationType = req.getParameter("infomationType");
        return gminfocontentService.PageAll(flowDone, search, query, page, rows, sort, order, accountid, infoTypeId, contentTitle,
                publishPerson, publishStart, publishEnd,keyWord,myPublish,infomationType,typeId);
    }


    @RequestMapping(value = "/pageHistoryGmInfoContent", method = RequestMethod.POST)
    @ResponseBody
    public Object pageHistoryGmInfoContent(HttpServletRequest req, Long infoId,@RequestParam(value = "search", defaultValue = "") String search,
                                    @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order, Long infoTypeId,
                                    @RequestParam(value = "contentTitle", defaultValue = "") String contentTitle, @RequestParam(value = "publishPerson", defaultValue = "") String publishPerson, String publishStart,
                                    String publishEnd, String query) {

        getLoginUser(req).getAccountid();
        // Pages the history versions of the record given by infoId, using the search, query,
        // paging and sort arguments.
        return gminfocontentService.PageHistory(search, query, page, rows, sort, order, infoId);
    }

    @RequestMapping(value = "/findGmInfoContent")
    @ResponseBody
    public Object findGmInfoContent(Long id) {
        GmInfoContent entity = gminfocontentService.findGmInfoContent(id);
        return entity;
    }

    @RequestMapping(value = "/saveGmInfoContent")
    @ResponseBody
    public Object saveGmInfoContent(HttpServletRequest req, GmInfoContent entity, FormFileBean formfile, String formcode,
                                    String isApprove, String flowCode, Long bussinessId) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // 已发布且非预览、尚无发布时间时，设置发布时间为当前时间
        if (entity.getWorkflowStatus() != null && entity.getWorkflowStatus() == 3L
                && (entity.getIsYulan()==null || "N".equals(entity.getIsYulan())||"".equals(entity.getIsYulan())) && entity.getPublishDate() == null) {
            entity.setPublishDate(new Date());
        }
        // A non-empty "text" parameter replaces the bound content; a missing or empty one leaves
        // the bound value.
        String text = req.getParameter("text");
        if (StringUtils.isNotEmpty(text)) {
            entity.setContent(text);
        }
        // The modify fields are stamped on every save, and isUse is forced to "Y" whatever the
        // client sent.
        entity.setModifyAccount(getLoginUser(req).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");

        // The business id is overwritten only when supplied; otherwise the bound value stays.
        if(bussinessId!=null) {
        	entity.setBussinessid(bussinessId);
        }
        // A null infoId means a new record: it starts as non-history, and at workflow status 3 it
        // gets version "1.0".
        if (entity.getInfoId() == null) {
            entity.setIsHistory("N");
            if (entity.getWorkflowStatus() != null && entity.getWorkflowStatus() == 3) {
                entity.setVersionNo("1.0");
                // Needed when IsYulan is set, for example "Y": the check above skipped such a
                // record, so a new status-3 record still gets a publish date here.
                if (entity.getPublishDate() == null) {
                    entity.setPublishDate(new Date());
                }
            }

            // Create, publisher account and publisher dept all come from the login user, not from
            // the request.
            entity.setCreateAccount(getLoginUser(req).getAccountid());
            entity.setCreateTime(new Date());
            entity.setPublishAccontId(getLoginUser(req).getAccountid());
            entity.setPublishDeptId(getLoginUser(req).getDeptid());
            if (entity.getWorkflowStatus() == null) {
                // A new record with no status gets SysContent.DEFAULT_STATUS.
                entity.setWorkflowStatus(SysContent.DEFAULT_STATUS);
            }
        } else {
            // For an existing record the create fields are copied from the stored row, so a save
            // cannot change them; a missing publish date falls back to the stored one.
            GmInfoContent oe = gminfocontentService.findGmInfoContent(entity.getInfoId());
            entity.setCreateAccount(oe.getCreateAccount());
            entity.setCreateTime(oe.getCreateTime());
            if (entity.getPublishDate() == null) {
                entity.setPublishDate(oe.getPublishDate());
            }
        }

        // An existing record at status 3 with IsYulan null or "N" goes through saveHistoryData
        // first; an empty IsYulan does not qualify here. Its returned entity replaces the local
        // one for all later steps.
        if (entity.getInfoId() != null && entity.getWorkflowStatus() != null && entity.getWorkflowStatus() == 3 && (entity.getIsYulan() ==null
                ||"N".equals(entity.getIsYulan()))) {
            //保存历史版本数据,从所有的数据中排除历史数据
            entity = gminfocontentService.saveHistoryData(entity);
        }
        // Later steps read infoId from the returned entity; for a new record this is the id issued
        // by this save.
        entity = gminfocontentService.saveGmInfoContent(entity, formfile, formcode);

        if ("Y".equals(isApprove)) {
            // A process starts only when the record has no process instance yet, so saving again
            // after approval does not start a second one. It runs under table key
            // "GM_INFO_CONTENT".
            if (entity.getProcessinstid() == null) {
                flowUtilService.createAndStartProcess(getLoginUser(req).getAccountid(), flowCode, "GM_INFO_CONTENT", entity.getInfoId());
            }
        }

        // Scope rows are replaced as a whole: all old rows for the record are deleted even when
        // the new scope is empty.
        gmInfoPublishScopeService.deleteByInfoId(entity.getInfoId());
        if(!StringUtils.isEmpty(entity.getPublishScope())){
            // publishScope is a comma list of type:id pairs, for example "A:15,B:3", which gives
            // rows (A,15) and (B,3). Each entry needs a colon and a numeric id, or parsing throws
            // after the old rows are gone.
            for(String id : entity.getPublishScope().split(",")){
                GmInfoPublishScope info = new GmInfoPublishScope();
                String[] idArray = id.split(":");
                info.setInfoId(entity.getInfoId());
                info.setUserType(idArray[0]);
                info.setUserId(Long.parseLong(idArray[1]));
                info.setModifyAccount(SysUtils.getLoginUser().getAccountid());
                info.setModifyTime(new Date());
                info.setIsUse("Y");
                info.setCreateAccount(SysUtils.getLoginUser().getAccountid());
                info.setCreateTime(new Date());
                gmInfoPublishScopeService.saveGmInfoPublishScope(info);
            }
        }

        // An event is sent only at status 3 with isNotice "Y", and only if no listed type has
        // isPush "N".
        if (entity.getWorkflowStatus() != null && entity.getWorkflowStatus() == 3 && "Y".equals(entity.getIsNotice())) {
        	//发送后台消息
            Boolean isP = true;
            if(entity.getTypeId()!=null){
                // typeId is a comma list; empty parts and ids with no stored type are skipped. For
                // "5,,7", if type 7 has isPush "N", no event is sent. A non-numeric part throws
                // from Long.valueOf.
                String[] typeIds = entity.getTypeId().split(",");
                for (String typeId : typeIds) {
                    if(!StringUtils.isEmpty(typeId)){
                        GmInfoType infoType = gminfotypeService.findGmInfoType(Long.valueOf(typeId));
                        if(infoType !=null){
                            if ("N".equals(infoType.getIsPush())){
                                isP = false;
                            }
                        }
                    }
                }
            }
            if(isP){
                gminfocontentService.publishEvent(entity.getInfoId());
            }
        }

        // The content key is removed, so the JSON reply carries the record's fields without its
        // body.
        Map<String, Object> map = gminfocontentService.findGmInfoContentInfo(entity.getInfoId());
        map.remove("content");
        msg.setO(map);

        return msg;
    }

    @RequestMapping(value = "/delGmInfoContent")
    @ResponseBody
    public Object delGmInfoContent(Long id) {
        // Scope rows are removed before the content row itself.
        gmInfoPublishScopeService.deleteByInfoId(id);
        gminfocontentService.delGmInfoContent(id);
        return new JsonMsg();
    }

    @RequestMapping("/toContentFormView")
    public Object toContentFormView(HttpServletRequest req, Model model, Long id, String type) {

        // Only WPS and WORD get the Word editor view; any other type gets an empty view name.
        if ("WPS".equals(type) || "WORD".equals(type)) {
            return "/doc/iweboffice/OpenAndSave_Word";
        }
        return "";
    }

    @RequestMapping("/viewGmInfoContent")
    public Object viewGmInfoContent(HttpServletRequest req, Model model, Long id, Boolean isdetail) {

        // With no id the form opens on a blank entity that allows praise and comment by default.
        GmInfoContent gmInfoContent = new GmInfoContent();
        gmInfoContent.setCanPraise("Y");
        gmInfoContent.setCanComment("Y");

        if (id != null) {
            gmInfoContent = gminfocontentService.findGmInfoContent(id);
            Map<String, Object> map = gminfocontentService.findGmInfoContentInfo(id);

            model.addAttribute("map", map);

            if (StringUtils.isNotEmpty(gmInfoContent.getPicUrl())) {
                // picUrl holds a file version id as text; it is parsed to look up the original
                // file name.
                model.addAttribute("picName", docFileVersionService.findDocFileVersion(Long.parseLong(gmInfoContent.getPicUrl())).getOriginalName());
            }
        }

        model.addAttribute("entity", gmInfoContent);
        model.addAttribute("isdetail", isdetail);

        // Any non-null isdetail, including false, selects the detail template.
        if (isdetail != null) {

            return "/business/gm/GmInfoContentformDtl";
        }

        return "/business/gm/GmInfoContentform";

    }

    @RequestMapping("/previewGmInfoContent")
    public Object previewGmInfoContent(HttpServletRequest req, Model model, Long id) {

        GmInfoContent gmInfoContent = new GmInfoContent();
        // The preview server address is added even when no id is given.
        model.addAttribute("previewServer", fileService.getPreviewserver());

        if (id != null) {
            gmInfoContent = gminfocontentService.findGmInfoContent(id);
            //增加浏览人数
            GmInfoRead read = new GmInfoRead();
            // The read is stored before the URL check, so link-type items are counted too.
            read.setAccountId(getLoginUser(req).getAccountid());
            read.setInfoId(gmInfoContent.getInfoId());
            read.setInfoSource("PC");
            read.setOrgId(getLoginUser(req).getOrgid());
            read.setReadDate(new Date());
            gmInfoReadService.saveGmInfoRead(read);

            if ("URL".equals(gmInfoContent.getContentFormat())) {
                if (gmInfoContent.getContent().contains("http")) {
                    return "redirect:" + gmInfoContent.getContent().replace("<p>", "").replace("</p>", "");
                } else {
                    return "redirect:http://" + gmInfoContent.getContent().replace("<p>", "").replace("</p>", "");
                }
            }

            Map<String, Object> map = gminfocontentService.findGmInfoContentInfo(id);

            // The file list attribute is set only when the record has attached files.
            if (!gmInfoContent.getPanelfilelist().isEmpty()) {
                model.addAttribute("fileList", gmInfoContent.getPanelfilelist());
            }

            // Missing isReadingPeople and isReleasePeople values default to "Y", since
            // Objects.toString returns the default for null.
            map.put("isReadingPeople", Objects.toString(map.get("isReadingPeople"), "Y"));
            map.put("isReleasePeople", Objects.toString(map.get("isReleasePeople"), "Y"));

            model.addAttribute("entity", map);
            GmInfoPraise praise = gmInfoPraiseService.findPraiseDataByInfoId(getLoginUser(req).getAccountid(), id, "1");
            model.addAttribute("praise", praise);
            GmInfoPraise collect = gmInfoPraiseService.findPraiseDataByInfoId(getLoginUser(req).getAccountid(), id, "2");
            model.addAttribute("collect", collect);
            // Counts of all praises and comments for the record, not only the current user's.
            int praiseCount = gmInfoPraiseService.findPraiseCountByInfoId(id);
            model.addAttribute("praiseCount", praiseCount);
            int commentCount = gmInfoCommentService.findCommentCount(id);
            model.addAttribute("commentCount", commentCount);

            if ("Y".equals(gmInfoContent.getExternalOa())) {

            }
            // The flush sits between saving this read and querying the read lists below.
            gmInfoReadDao.flush();
            List<Map<String, Object>> list = gmInfoReadService.getReadList(gmInfoContent.getInfoId());
            List<Map<String, Object>> listPerson = gmInfoReadService.getReadPersonList(gmInfoContent.getInfoId());
            model.addAttribute("readList", list);
            // The counts are the list sizes, so they match the lists shown.
            model.addAttribute("readNum", list.size());
            model.addAttribute("listPerson", listPerson);
            model.addAttribute("listPersonNum", listPerson.size());
            // The connect-flow count uses the key "GmInfoContent" for this record.
            int connectFlowCount = gmInfoReadService.findConnectFlowCount(gmInfoContent.getInfoId(), "GmInfoContent");
            model.addAttribute("connectFlowCount", connectFlowCount);
        }
        return "/business/gm/content";
    }

    @RequestMapping("/previewList")
    public Object previewList(HttpServletRequest req, Model model, Long typeId, String typeIds) {
        Long accountId = getLoginUser(req).getAccountid();
        getLoginUser(req).getEmp().getHrEmpId();
        // typeId, typeIds and searchContent go to the list page as given.
        model.addAttribute("typeId", typeId);
        model.addAttribute("typeIds", typeIds);
        model.addAttribute("searchContent", req.getParameter("searchContent"));
        //待我发布的数量
        Integer createCount = gminfocontentService.findCreateByAccountId(accountId);
        model.addAttribute("createCount", createCount);
        // Count for the current account, shown on the list page next to the create count.
        Integer checkCount = gminfocontentService.findCheckByAccountId(accountId);
        model.addAttribute("checkCount", checkCount);

        return "/business/gm/list";
    }

    @RequestMapping("/gmInfoContentSearch")
    public Object gmInfoContentSearch(HttpServletRequest req, Model model) {
        Long accountId = getLoginUser(req).getAccountid();
        List<Map<String, Object>> infoTypeList = new ArrayList<Map<String, Object>>();
        Long orgid = getLoginUser(req).getOrgid();
        // The type list for search is scoped by the login user's org only.
        infoTypeList = gminfotypeService.getInfoTypeListForSearch(orgid);

        model.addAttribute("infoTypeList", infoTypeList);

        return "/business/gm/gmInfoContentSearch";
    }

    @RequestMapping("/findTypeList")
    @ResponseBody
    public Object findTypeList(HttpServletRequest req, String typeId, String showUnread) {
        JsonMsg msg = new JsonMsg();
        Long accountId = getLoginUser(req).getAccountid();
        // Types are filtered by type, account, org and dept; showUnread is passed through
        // unchanged.
        List<Map<String, Object>> list = gminfotypeService.getInfoTypeList(typeId, accountId, getLoginUser(req).getOrgid(), getLoginUser(req).getDeptid(), showUnread);
        msg.setO(list);
        return msg;
    }

    @RequestMapping("/findContentById")
    @ResponseBody
    public Object findContentById(HttpServletRequest req, String typeId,
                                  @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String search) {
        JsonMsg msg = new JsonMsg();
        // The result is a plain list wrapped in JsonMsg, not a PageObject, although page and rows
        // are used.
        List<Map<String, Object>> conList = gminfocontentService.findContentById(typeId, getLoginUser(req).getAccountid(),
                getLoginUser(req).getOrgid(), getLoginUser(req).getDeptid(), page, rows, search);
        msg.setO(conList);
        return msg;
    }

    @RequestMapping("/markAllRead")
    @ResponseBody
    public Object markAllRead(HttpServletRequest req, String typeId) {
        JsonMsg msg = new JsonMsg();
        // Read marking is scoped to the same account, org and dept used for listing.
        List<Map<String, Object>> conList = gminfocontentService.markAllRead(typeId, getLoginUser(req).getAccountid(),
                getLoginUser(req).getOrgid(), getLoginUser(req).getDeptid());

        msg.setO(conList);
        return msg;
    }

    @RequestMapping("/viewContentListByIds")
    public Object viewContentListByIds(Model model, HttpServletRequest request, String typeIds, String title) {
        String contentHeight = request.getParameter("contentHeight");
        // A blank height defaults to "300px".
        if (StringUtils.isBlank(contentHeight)) {
            contentHeight = "300px";
        }
        model.addAttribute("contentHeight", contentHeight);
        // maxsize is the height in px divided by 46 with integer division: "300px" gives 6. A
        // height that is not a number once "px" is removed, such as "50%", makes parseInt throw.
        model.addAttribute("maxsize", Integer.parseInt(contentHeight.replaceAll("px", "")) / 46);
        if (StringUtils.isNotBlank(typeIds)) {
            // The prefix is a 32-character UUID without dashes, so each render gets a new value;
            // it is set only when typeIds is non-blank.
            model.addAttribute("prefix", UUID.randomUUID().toString().replaceAll("-", ""));
            model.addAttribute("contentHeight", contentHeight);
            model.addAttribute("typeIds", typeIds);
        }
        return "/space/model/newsAndNotice";
    }

    @RequestMapping("/pageTenContent")
    @ResponseBody
    public Object pageTenContent(HttpServletRequest request, Model model, String search, String contentTitle,
                                 String typeIds, int page, int rows) {
        return gminfocontentService.pageTenContentById(typeIds, search, contentTitle, this.getLoginUser(request).getAccountid(),
                this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid(), page, rows);
    }

    @RequestMapping("/pageTenContentApp")
    @ResponseBody
    public Object pageTenContentApp(HttpServletRequest request, Model model, String search, String contentTitle,
                                    String infoTypeId, int page, int rows) {

        // Same service call as pageTenContent; only the name of the type parameter differs.
        return gminfocontentService.pageTenContentById(infoTypeId, search, contentTitle, this.getLoginUser(request).getAccountid(),
                this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid(), page, rows);
    }

    /**
     * 查找图片新闻组件,显示新闻
     *
     * @param model
     * @param typeIds
     * @param componentId
     * @param contentHeight
     * @return
     */
    @RequestMapping("/findImgContent")
    public Object findImgContent(Model model, String typeIds, String componentId, String contentHeight) {

        // Fixed cap of 100, the same argument that findPicNewsContent fills with its limit.
        List<Map<String, Object>> imgs = gminfocontentService.findImgContent(typeIds, 100);
        model.addAttribute("infoList", imgs);
        if (StringUtils.isBlank(contentHeight)) {
            contentHeight = "300px";
        }
        // 组件id
        model.addAttribute("componentId", componentId);
        // 展示高度
        model.addAttribute("contentHeight", contentHeight);
        return "/space/model/picNews";
    }

    /**
     * 查找图片新闻内容  分页查找
     *
     * @param model
     * @param typeIds
     * @param page
     * @param rows
     * @return
     */
    @RequestMapping("/pagePicNewsContent")
    @ResponseBody
    public Object pagePicNewsContent(Model model, String typeIds, int page, int rows) {
        // The PageObject from the service is returned as the JSON body.
        return gminfocontentService.findPicNewsContent(typeIds, page, rows);
    }

    @RequestMapping("/findPicNewsContent")
    public Object findPicNewsContent(Model model, String typeIds, String componentId, String contentHeight) {
        if (StringUtils.isBlank(contentHeight)) {
            contentHeight = "300px";
        }
        // limit stays 10 only when the height is not numeric.
        int limit = 10;
        try {
            // One row per 40px after 30px: "300px" gives (300-30)/40 = 6. Heights below 70px give
            // 0.
            limit = (Integer.parseInt(contentHeight.replace("px", "")) - 30) / 40;
        } catch (Exception e) {

        }
        // The text list takes the first page of size limit; the picture list uses the same limit.
        PageObject<Map<String, Object>> page = gminfocontentService.findPicNewsContent(typeIds, 1, limit);
        List<Map<String, Object>> imgs = page.getRows();
        List<Map<String, Object>> picNews = gminfocontentService.findImgContent(typeIds, limit);
        model.addAttribute("infoList", imgs);
        model.addAttribute("infoPicList", picNews);
        model.addAttribute("limit", limit);
        model.addAttribute("typeIds", typeIds);
        model.addAttribute("componentId", componentId);
        // The prefix is the current time in milliseconds, so it differs between renders made in
        // different milliseconds.
        model.addAttribute("prefix", System.currentTimeMillis());
        model.addAttribute("total", page.getTotal());
        model.addAttribute("contentHeight", contentHeight);
        return "/space/model/picNewsContent";
    }

    //编辑新闻信息
    @RequestMapping("/viewEdit")
    public Object viewEdit(HttpServletRequest req, Model model, Long id, Boolean isdetail) {
        // With no id the editor opens on a blank entity.
        GmInfoContent gmInfoContent = new GmInfoContent();
        if (id != null) {
            gmInfoContent = gminfocontentService.findGmInfoContent(id);
        }
        model.addAttribute("entity", gmInfoContent);
        model.addAttribute("isdetail", isdetail);
        return "/business/gm/editor";
    }

    @RequestMapping(value = "/findAllBussinessId")
    @ResponseBody
    public Object findAllBussinessId(Long id) {
        JsonMsg msg = new JsonMsg();
        GmInfoContent entity = gminfocontentService.findGmInfoContentBussiness(id);
        // The entity goes into the msg field via setMsg, not into the o field used elsewhere.
        msg.setMsg(entity);
        return msg;
    }

    @RequestMapping(value = "/updateGmInfoContent")
    @ResponseBody
    public Object updateGmInfoContent(Long businessMainId) {
        // Sets status 3 and saves without publish-scope or publish-event handling.
        GmInfoContent entity = gminfocontentService.findGmInfoContent(businessMainId);
        entity.setWorkflowStatus(3l);
        // With no publish date this is the first publish: version "1.0" and the current time.
        // Otherwise saveHistoryData runs on the record first.
        if (entity.getPublishDate() == null) {
            entity.setVersionNo("1.0");
            entity.setPublishDate(new Date());
        } else {

            //保存历史版本数据
            entity = gminfocontentService.saveHistoryData(entity);
        }
        // Uses the single-argument save, so no form file or form code is passed.
        gminfocontentService.saveGmInfoContent(entity);
        return new JsonMsg(true, "提交成功");
    }

    @RequestMapping(value = "/findGmInfoTypeData")
    @ResponseBody
    public Object findGmInfoTypeData(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();

        // The result is always a single unchecked root node with id "0", holding the types under
        // pid as children.
        ComBoxTreeNode root = new ComBoxTreeNode();
        List<ComBoxTreeNode> treelist = gminfocontentService.findGmInfoTypeData(pid);
        root.setId("0");
        root.setText("所有信息");
        root.setChecked(false);
        root.setChildren(treelist);

        list.add(root);

        return list;
    }
}
